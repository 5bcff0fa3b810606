/*
 * Binds one browsing-history record per row of a job list: title, address, when it was viewed,
 * distance, poster name and avatar, wage range, pay unit and a row of tags. Each bind builds a new
 * tag list from the record's job data, then gives that row's nested list a new wrapping flex
 * layout and a new WorkerTagsAdapter. A record with no recruitVo is skipped, so a recycled row
 * keeps what it showed before.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import android.view.View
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
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.other.DateUtil

class BrowsJobAdapter(data: List<BrowsHistoryApi.Record>) :
    BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.szgf_item_browsjob, data) {

    //tag
    private var mTagsList: ArrayList<String>? = null
    private var mWorkTagsAdapter: WorkerTagsAdapter? = null

    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {
        if (item == null) return
        if (item.recruitVo==null)return
        // Only status "4" shows img_status; setVisible(false) hides it but keeps its space.
        if (item.recruitVo.status.equals("4")) {
            helper?.setVisible(R.id.img_status, true)
        } else {
            helper?.setVisible(R.id.img_status, false)
        }
        // From here helper is assumed non-null; updateTime is parsed to a long, turned into
        // relative time by DateUtil, and "查看过" is appended.
        helper!!.setText(R.id.tv_name, item.recruitVo.title)
            .setText(R.id.tv_address, item.recruitVo.addressName)
            .setText(R.id.tv_time, (DateUtil.getTimeAgo(DateUtil.getLongTime(item.recruitVo.updateTime)) + "查看过"))
        // setGone(id, true) shows the view and false removes it from layout; a distance of "350"
        // shows as "350m".
        if (!TextUtils.isEmpty(item.recruitVo.distance)) {
            helper.setGone(R.id.tv_juli, true)
            helper.setText(R.id.tv_juli, item.recruitVo.distance + "m")
        } else {
            helper.setGone(R.id.tv_juli, false)
        }
        if (item.recruitVo.sysUser != null) {
            helper.setText(R.id.tv_boss_name, item.recruitVo.sysUser.nickName)
            // With an empty avatar no image load starts, and any earlier load on the icon view is cleared.
            if (!TextUtils.isEmpty(item.recruitVo.sysUser.avatar))
                Glide.with(mContext).load(item.recruitVo.sysUser.avatar).circleCrop()
                    .into(helper.getView<ImageView>(R.id.img_usericon))
            else
                Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img_usericon))
        } else {
            // With no poster the name falls back to "未知用户", and the avatar is cleared so a
            // recycled row does not keep another poster's image.
            helper.setText(R.id.tv_boss_name, "未知用户")
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img_usericon))
        }

        // Shown only when both bounds are non-empty, e.g. "150" and "200" give "150-200"; one
        // missing bound hides the price.
        if (!TextUtils.isEmpty(item.recruitVo.minWages) && !TextUtils.isEmpty(item.recruitVo.maxWages)) {
            helper.setGone(R.id.tv_price, true)
            helper.setText(R.id.tv_price, item.recruitVo.minWages + "-" + item.recruitVo.maxWages)
        } else {
            helper.setGone(R.id.tv_price, false)
        }

        if (TextUtils.isEmpty(item.recruitVo.unitValueName))
            helper.setText(R.id.tv_unit_name, "面议")
        else
            helper.setText(R.id.tv_unit_name, item.recruitVo.unitValueName)

        //tag
        mTagsList = ArrayList()
        // This fixed label always comes first, then business labels, other requirements, pay
        // methods, and the non-empty recruit number, personnel structure and work experience
        // names.
        mTagsList!!.add("企业认证")
        if (item.recruitVo.businessLabel != null) {
            // The loop variable shadows item, so inside the loop item is a label, not the record.
            for (item in item.recruitVo.businessLabel) {
                mTagsList!!.add(item.threeLabelName)
            }
        }
        if (item.recruitVo.otherRequirementsValue != null && item.recruitVo.otherRequirementsValue.isNotEmpty()) {
            for (item in item.recruitVo.otherRequirementsValue) {
                mTagsList!!.add(item.value)
            }
        }
        if (item.recruitVo.payMethodValue != null && item.recruitVo.payMethodValue.isNotEmpty()) {
            for (item in item.recruitVo.payMethodValue) {
                mTagsList!!.add(item.value)
            }
        }
        if (!TextUtils.isEmpty(item.recruitVo.recruitNumValueName))
            mTagsList!!.add(item.recruitVo.recruitNumValueName)
        if (!TextUtils.isEmpty(item.recruitVo.personnelStructureValueName))
            mTagsList!!.add(item.recruitVo.personnelStructureValueName)
        if (!TextUtils.isEmpty(item.recruitVo.workExperienceValueName))
            mTagsList!!.add(item.recruitVo.workExperienceValueName)

        val manager = FlexboxLayoutManager(mContext)
        manager.apply {
            // 主轴为水平方向，起点在左端
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            justifyContent = JustifyContent.FLEX_START
        }
        (helper.getView<View>(R.id.rv_worker_tags) as RecyclerView).layoutManager = manager
        // A new adapter over the fresh list is set on every bind, so a recycled row never shows
        // the previous record's tags.
        mWorkTagsAdapter = WorkerTagsAdapter(mTagsList)
        (helper.getView<View>(R.id.rv_worker_tags) as RecyclerView).adapter = mWorkTagsAdapter

    }
}
