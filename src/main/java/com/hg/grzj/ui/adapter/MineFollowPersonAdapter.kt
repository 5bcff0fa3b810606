/*
 * Binds each followed worker into an item_follow_person row: nickname, years of service, a sex and
 * age badge, a worker-type badge, the avatar and a nested, wrapping list of business tags. On each
 * bind the tag names are copied out of businessLabelList. A fresh FlexboxLayoutManager and
 * WorkerTagsAdapter are then built and attached to the row's inner RecyclerView. The cancel button
 * is registered as a child click for the host screen to handle.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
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
import com.hg.grzj.http.oldapi.CollectPersonApi

class MineFollowPersonAdapter(data: List<CollectPersonApi.Record>) :
    BaseQuickAdapter<CollectPersonApi.Record, BaseViewHolder>(R.layout.item_follow_person, data) {
    /**
     * Both fields are overwritten on every convert call, so they only hold the list and adapter of
     * the most recently bound row.
     */
    private var mTagsList: ArrayList<String>? = null
    private var mWorkTagsAdapter: WorkerTagsAdapter? = null

    override fun convert(helper: BaseViewHolder?, item: CollectPersonApi.Record?) {
        if (item == null) return

        helper!!.setText(R.id.tv_name, item.workerCardBriefVo.nickName)
            .setText(R.id.follow_person_seniority_st, "${item.workerCardBriefVo.seniority}年工龄")
        // A seniority of 0 or less hides the badge. Its text was still set above, so 0 gives
        // "0年工龄", but the view stays gone.
        if (item.workerCardBriefVo.seniority <= 0) {
            helper.setGone(R.id.follow_person_seniority_st, false);
        } else {
            helper.setGone(R.id.follow_person_seniority_st, true);
        }

        // An old value of 0 means no age is shown, only the sex. Otherwise the age is appended:
        // sex "1" with old 35 shows "女·35岁". Sex codes other than "0" and "1" show 未知.
        if (item.workerCardBriefVo.old == 0) {
            if (item.workerCardBriefVo.sex == "0") {
                helper.setText(R.id.follow_person_sex_st, "男")
            } else if (item.workerCardBriefVo.sex == "1") {
                helper.setText(R.id.follow_person_sex_st, "女")
            } else {
                helper.setText(R.id.follow_person_sex_st, "未知")
            }
        } else {
            if (item.workerCardBriefVo.sex== "0") {
                helper.setText(R.id.follow_person_sex_st, "男·${item.workerCardBriefVo.old}岁")
            } else if (item.workerCardBriefVo.sex == "1") {
                helper.setText(R.id.follow_person_sex_st, "女·${item.workerCardBriefVo.old}岁")
            } else {
                helper.setText(R.id.follow_person_sex_st, "未知·${item.workerCardBriefVo.old}岁")
            }
        }
        // 1 maps to 个人 and 2 to 班组; every other value falls through to 突击队.
        if (item.workerCardBriefVo.characterComposition.toInt() == 1) {
            helper.setText(R.id.follow_person_type_st, "个人")
        } else if (item.workerCardBriefVo.characterComposition.toInt() == 2) {
            helper.setText(R.id.follow_person_type_st, "班组")
        } else {
            helper.setText(R.id.follow_person_type_st, "突击队")
        }

        if (!TextUtils.isEmpty(item.workerCardBriefVo.avatar)) {
            Glide.with(mContext).load(item.workerCardBriefVo.avatar).centerCrop()
                .into(helper.getView<ImageView>(R.id.img_icon))
        } else {
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img_icon))
        }

        mTagsList = ArrayList();
        // For an empty label list the range 0..-1 is empty, so the nested list gets no tags.
        for (i in 0..item.workerCardBriefVo.businessLabelList.size - 1) {
            mTagsList!!.add(item.workerCardBriefVo.businessLabelList[i].threeLabelName)
        }
        val layoutManager =
            FlexboxLayoutManager(mContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP); //是否换行
        layoutManager.setFlexDirection(FlexDirection.ROW); // 方向
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        helper.getView<RecyclerView>(R.id.rv_worker_tags).setLayoutManager(layoutManager);
        mWorkTagsAdapter = WorkerTagsAdapter(mTagsList)
        helper.getView<RecyclerView>(R.id.rv_worker_tags).setAdapter(mWorkTagsAdapter);

        helper.addOnClickListener(R.id.mine_follow_person_cancel_tv)
    }
}
