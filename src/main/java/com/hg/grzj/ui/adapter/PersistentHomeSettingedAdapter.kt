/*
 * Binds job-posting records (RecruitVo) to recycled list rows. Each convert call fills one row
 * with the title, the poster's nickname, distance, relative update time, wage range and unit, and
 * colors a tag by jobType. It also loads the poster's avatar and gathers several optional fields
 * into one flat list of tag strings. That list goes to a new WorkerTagsAdapter, shown in a nested
 * RecyclerView that a wrapping Flexbox manager lays out. Taps on the call view are passed on to
 * the adapter's child-click listener.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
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
import com.hg.grzj.http.oldapi.NewContinueWorkDataApi
import com.hg.grzj.other.DateUtil
import com.hjq.shape.view.ShapeTextView

class PersistentHomeSettingedAdapter(data: MutableList<NewContinueWorkDataApi.RecruitVo>?)
    : BaseQuickAdapter<NewContinueWorkDataApi.RecruitVo, BaseViewHolder>(
    R.layout.szgf_item_persistenthomesetting,
    data
) {
    /**
     * Rebuilt from scratch on every convert call, so it only ever holds the tags of the row bound
     * most recently.
     */
    private var mTagsList: ArrayList<String>?=null

    /**
     * Replaced by a new WorkerTagsAdapter on every bind, so the nested list of each row gets its
     * own instance.
     */
    private var mWorkTagsAdapter: WorkerTagsAdapter?=null


    override fun convert(helper: BaseViewHolder?, item: NewContinueWorkDataApi.RecruitVo?) {
        // A null record leaves the row as it was, still showing whatever the recycled view held
        // before.
        item?:return
        val srtvTag = helper?.getView<ShapeTextView>(R.id.srtv_tag)
        val tvDuration = helper?.getView<TextView>(R.id.tv_duration)
        tvDuration?.text = item.findJobName
        // jobType "1" and "2" each get their own fixed color, and any other non-null value gets a
        // third. When jobType is null no color is set here, so the tag keeps the background its
        // view already had.
        if (null!=item.jobType){
            if (item.jobType.equals("1")){
                srtvTag?.shapeDrawableBuilder!!
                    .setSolidColor(Color.parseColor("#3ba0f9"))
                    .intoBackground()
            }else if (item.jobType.equals("2")){
                srtvTag?.shapeDrawableBuilder!!
                    .setSolidColor(Color.parseColor("#a5d63f"))
                    .intoBackground()
            }else{
                srtvTag?.shapeDrawableBuilder!!
                    .setSolidColor(Color.parseColor("#ff443d"))
                    .intoBackground()
            }
        }

        // For example, addressName "X" and distance 350 give "X 距您350m". updateTime passes through
        // DateUtil twice: first to a long, then to relative text.
        helper!!.setText(R.id.tv_name, item.title)
            .setText(R.id.tv_boss_name,item.sysUser.nickName)
            .setText(R.id.tv_juli,  "${item.addressName} 距您${item.distance}m")
            .setText(R.id.tv_time, DateUtil.getTimeAgo(DateUtil.getLongTime(item.updateTime)))

        // setGone with true shows the price and with false removes it from layout. Both bounds
        // must be non-empty: min "200" and max "350" show "200-350", while an empty max hides the
        // price.
        if (!TextUtils.isEmpty(item.minWages)&& !TextUtils.isEmpty(item.maxWages)){
            helper.setGone(R.id.tv_price,true)
            helper.setText(R.id.tv_price,"${item.minWages}-${item.maxWages}")
        }else{
            helper.setGone(R.id.tv_price,false)
        }
        // An empty unit name falls back to the fixed text 面议.
        if (!TextUtils.isEmpty(item.unitValueName)){
            helper.setText(R.id.tv_unit_name, "${item.unitValueName}")
        }else{
            helper.setText(R.id.tv_unit_name, "面议")
        }
        // Tags are added in a fixed order: business labels, other requirements, pay methods, then
        // the single recruit-number, staff-structure and experience names. For example, two
        // business labels, one pay method and an experience name give four tags in that order.
        mTagsList = ArrayList()
        //业务标签
        if (item.businessLabel != null){
            for (i in 0..item.businessLabel.size-1){
                mTagsList!!.add(item.businessLabel[i].threeLabelName)
            }
        }
        //其他要求
        if (item.otherRequirementsValue!=null && !item.otherRequirementsValue.isEmpty()){
            item.otherRequirementsValue.forEach {
                mTagsList!!.add(it.value)
            }
        }
        //结算方式
        if (item.payMethodValue!=null && !item.payMethodValue.isEmpty()){
            item.payMethodValue.forEach {
                mTagsList!!.add(it.value)
            }
        }
        //招聘人数
        if (!TextUtils.isEmpty(item.recruitNumValueName)){
            mTagsList!!.add(item.recruitNumValueName)
        }
        //企业人员结构
        if (!TextUtils.isEmpty(item.personnelStructureValueName)){
            mTagsList!!.add(item.personnelStructureValueName)
        }
        //经验
        if (!TextUtils.isEmpty(item.workExperienceValueName)){
            mTagsList!!.add(item.workExperienceValueName)
        }
        // With no avatar, no load starts and any earlier picture on the image view is cleared.
        if (!TextUtils.isEmpty(item.sysUser.avatar)){
            Glide.with(mContext).load(item.sysUser.avatar).circleCrop().into(helper.getView<ImageView>(R.id.img_usericon))
        } else {
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img_usericon))
        }

        // A fresh manager on every bind wraps the tags into rows that start at the left edge, and
        // items in a row stretch to the row's height.
        val manager = FlexboxLayoutManager(mContext)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        manager.justifyContent = JustifyContent.FLEX_START

        helper.getView<RecyclerView?>(R.id.rv_worker_tags)!!.layoutManager = manager
        mWorkTagsAdapter = WorkerTagsAdapter(mTagsList)
        helper.getView<RecyclerView?>(R.id.rv_worker_tags)!!.adapter = mWorkTagsAdapter

        // Taps on the call view reach the adapter's child-click listener, not the row click
        // listener.
        helper.addOnClickListener(R.id.sv_call)
    }

}
