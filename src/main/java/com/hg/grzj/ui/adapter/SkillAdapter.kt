/*
 * Binds skill beans to rows made of a name text and a WorkerSkillPreviewView, which is filled from
 * the whole bean through initData. The type passed at construction decides whether the edit view
 * appears. Taps on the edit view go to the adapter's child-click listener.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.SkillListApi
import com.hg.grzj.widget.WorkerSkillPreviewView

class SkillAdapter(data: MutableList<SkillListApi.Bean>?, type: Int) : BaseQuickAdapter<SkillListApi.Bean, BaseViewHolder>(R.layout.szgf_item_skill, data) {
    /**
     * Defaults to 1, but init always overwrites it with the constructor's type.
     */
    private var mType = 1

    init {
        mType = type
    }

    override fun convert(helper: BaseViewHolder?, bean: SkillListApi.Bean?) {
        val tv_skillName = helper?.getView<TextView>(R.id.tv_skillName)
        val wspv_skillImage = helper?.getView<WorkerSkillPreviewView>(R.id.wspv_skillImage)

        // bean and its name must be non-null, or !! throws. The text is cleared when the name is
        // empty.
        if (bean?.vocationalSkillsName?.length!! > 0) {
            tv_skillName?.text = bean?.vocationalSkillsName
        } else {
            tv_skillName?.text = ""
        }
        wspv_skillImage?.initData(bean)

        // setGone shows the view when its flag is true, so the edit view appears only for type 1
        // and is gone for every other type.
        helper?.setGone(R.id.tv_edit_selfintroduction, mType == 1)

        // Registers the edit view so its taps reach the listener set through
        // setOnItemChildClickListener. This happens on every bind, whether the view is shown or
        // gone.
        helper?.addOnClickListener(R.id.tv_edit_selfintroduction)

    }
}
