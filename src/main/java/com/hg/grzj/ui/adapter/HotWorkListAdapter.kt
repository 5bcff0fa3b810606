/*
 * Binds job-posting beans to list rows, filling in the title, address, relative update time,
 * optional distance, the poster's name and avatar, the wage range and unit, and a wrapping row of
 * tags. On each bind, convert builds a fresh tag list from several fields of the bean and hands it
 * to a new WorkerTagsAdapter, which is shown in the row's nested RecyclerView under a flexbox
 * layout. Taps on the call view are reported through the base adapter's child-click mechanism.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.HotWorkInfoApi
import com.hg.grzj.other.DateUtil

class HotWorkListAdapter(layoutResId: Int, data: MutableList<HotWorkInfoApi.Bean>) :
    BaseQuickAdapter<HotWorkInfoApi.Bean, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds only the tag list of the row bound last; every convert call replaces it, so it is not
     * tied to any one row.
     */
    private var mTagsList: ArrayList<String>? = null
    /**
     * Likewise replaced on every bind, so it refers to the nested adapter of the most recently
     * bound row only.
     */
    private var mWorkTagsAdapter: WorkerTagsAdapter? = null

    override fun convert(helper: BaseViewHolder?, item: HotWorkInfoApi.Bean?) {
        Log.e("index", helper!!.adapterPosition.toString())
        if (item == null) return
        helper.setText(R.id.tv_name, item.title)
            .setText(R.id.tv_address, item.addressName)
            .setText(R.id.tv_time, DateUtil.getTimeAgo(DateUtil.getLongTime(item.updateTime)))

        if (!TextUtils.isEmpty(item.distance)) {
            // In this holder API, setGone(id, true) makes the view visible and false hides it; for
            // example, a distance of "350" is shown as "350m".
            helper.setGone(R.id.tv_juli, true).setText(R.id.tv_juli, item.distance + "m")
        } else {
            helper.setGone(R.id.tv_juli, false)
        }

        val sysUser = item.sysUser
        if (sysUser != null) {
            helper.setText(R.id.tv_boss_name, sysUser.nickName)

            // The else branches clear Glide on the avatar view, so a recycled row does not keep
            // showing the previous poster's image or a load still pending for it.
            if (!TextUtils.isEmpty(sysUser.avatar))
                Glide.with(mContext)
                    .load(sysUser.avatar)
                    .circleCrop()
                    .into(helper.getView<ImageView>(R.id.img_usericon))
            else
                Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img_usericon))
        } else {
            helper.setText(R.id.tv_boss_name, "未知用户")
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img_usericon))
        }

        // The range is shown only when both bounds are non-empty; for example, "200" and "300"
        // display as "200-300", and a missing bound hides the view.
        if (!TextUtils.isEmpty(item.minWages) && !TextUtils.isEmpty(item.maxWages)) {
            helper.setGone(R.id.tv_price, true).setText(
                R.id.tv_price,
                item.minWages + "-" + item.maxWages
            )
        } else {
            helper.setGone(R.id.tv_price, false)
        }

        // An empty unit name falls back to the fixed "面议" text.
        if (TextUtils.isEmpty(item.unitValueName)) {
            helper.setText(R.id.tv_unit_name, "面议")
        } else {
            helper.setText(R.id.tv_unit_name, item.unitValueName)
        }

        // Tags keep this order: the fixed first tag, then business labels, then other
        // requirements, then pay methods, then recruit number, personnel structure and work
        // experience, each of the last three only if non-empty.
        mTagsList = ArrayList()
        mTagsList!!.add("企业认证")
        //业务标签
        item.businessLabel.forEach {
            mTagsList!!.add(it.threeLabelName)
        }
        //其他要求
        if (item.otherRequirementsValue != null && item.otherRequirementsValue.isNotEmpty())
            item.otherRequirementsValue.forEach {
                mTagsList!!.add(it.value)
            }
        //薪资结算
        if (item.payMethodValue != null && item.payMethodValue.isNotEmpty())
            item.payMethodValue.forEach {
                mTagsList!!.add(it.value)
            }

        if (!TextUtils.isEmpty(item.recruitNumValueName)) mTagsList!!.add(item.recruitNumValueName)
        if (!TextUtils.isEmpty(item.personnelStructureValueName)) mTagsList!!.add(item.personnelStructureValueName)
        if (!TextUtils.isEmpty(item.workExperienceValueName)) mTagsList!!.add(item.workExperienceValueName)
        //工友标签
        val layoutManager = FlexboxLayoutManager(mContext)
        // 设置是否换行，是换行
        layoutManager.flexWrap = FlexWrap.WRAP
        // 设置内容的对齐方式，水平居左
        layoutManager.flexDirection = FlexDirection.ROW
        // 设置拉伸对齐
        layoutManager.alignItems = AlignItems.STRETCH
        // 设置多个内容行，从一行内容存满产生换行情况到开始第二行展示的间距，此设置每个内容都靠 左 对齐
        layoutManager.justifyContent = JustifyContent.FLEX_START
        // A new layout manager and a new adapter are created on every bind, so a recycled row
        // never reuses the previous item's tags.
        helper.getView<RecyclerView>(R.id.rv_worker_tags).layoutManager = layoutManager
        mWorkTagsAdapter = WorkerTagsAdapter(mTagsList)
        helper.getView<RecyclerView>(R.id.rv_worker_tags).adapter = mWorkTagsAdapter

        // Taps on sv_call reach the owner's item-child click listener with this row's position.
        helper.addOnClickListener(R.id.sv_call)
    }

}
