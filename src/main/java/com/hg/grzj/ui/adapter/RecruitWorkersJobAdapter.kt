/*
 * Binds searched worker-card records to rows showing avatar, name, sex and age, wage, online flag,
 * location and distance, introduction, and a wrapping list of tags. The tag list is rebuilt on
 * each bind. Business label names come first, followed by fixed tags built as WorkerInfoTagBean:
 * composition, seniority when present, job level and work nature. Only the bean names reach
 * WorkerTagsAdapter. The tag RecyclerView gets its FlexboxLayoutManager once and keeps it through
 * recycling, while a new WorkerTagsAdapter is set on every bind.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.hg.grzj.bean.WorkerInfoTagBean
import com.hg.grzj.http.oldapi.SearchWorkerCardListApi
import com.hg.grzj.other.isEmptyStr
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * @desc: 工人列表
 */
class RecruitWorkersJobAdapter(data: MutableList<SearchWorkerCardListApi.Record>) :
    BaseQuickAdapter<SearchWorkerCardListApi.Record, BaseViewHolder>(R.layout.szgf_item_recruitworkers_job, data) {
    /**
     * Formats the kilometre value with at most one fractional digit and drops a zero fraction.
     */
    private val mDf = DecimalFormat("#.#")
    override fun convert(helper: BaseViewHolder?, item: SearchWorkerCardListApi.Record?) {
        val rvWorkTags = helper?.getView<RecyclerView>(R.id.rv_worker_tags)
        val img_icon = helper?.getView<ImageView>(R.id.img_icon)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tvJuli = helper?.getView<TextView>(R.id.tv_juli)
        val tv_introduce = helper?.getView<TextView>(R.id.tv_introduce)
        val ll_online = helper?.getView<LinearLayout>(R.id.ll_online)
        val tv_sexAndAge = helper?.getView<TextView>(R.id.tv_sexAndAge)
        val tv_expectedWages = helper?.getView<TextView>(R.id.tv_expectedWages)
        val tv_unit = helper?.getView<TextView>(R.id.tv_unit)

        // 拼接期望工资 + 单位
        // 约定: 当unit为包含"面议"时，展示：面议。反之，则展示：工资+单位
        if (item?.unit?.contains("面议") == true) {
            tv_expectedWages?.text = item?.unit.toString()
            // The unit text itself stands in the wage field, so the separate unit label is hidden.
            tv_unit?.visibility = View.GONE
        } else {
            // stripTrailingZeros followed by toPlainString turns, for example, 300.00 into "300"
            // rather than "3E+2", and 12.50 into "12.5".
            var bd: BigDecimal? = BigDecimal(item?.expectedWages)
            bd = bd?.stripTrailingZeros()
            tv_expectedWages?.text = bd?.toPlainString()
            tv_unit?.text = item?.unit.toString()
            tv_unit?.visibility = View.VISIBLE
        }
        //在线状态
        if (item?.isOnline == true) {
            ll_online?.visibility = View.VISIBLE
        } else {
            ll_online?.visibility = View.GONE
        }

        // Only the first bind of a holder installs the flexbox manager, and recycled holders reuse
        // it. rvWorkTags!! throws if the view is absent.
        if (null == rvWorkTags?.layoutManager) {
            val flexboxLayoutManager = FlexboxLayoutManager(mContext)
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.alignItems = AlignItems.STRETCH
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            rvWorkTags!!.layoutManager = flexboxLayoutManager
        }
        val mTagsList = ArrayList<String>()
        val beanTagsList = ArrayList<WorkerInfoTagBean>()
        // 性别 ageAndSex
        var sexStr = "男"
        if (item?.sex == "0") {
            if(item?.old != null && item?.old != "0"){
                sexStr = "男~" +item?.old + "岁"
            }
        } else if(item?.sex == "1"){
            if(item?.old != null && item?.old != "0"){
                sexStr = "女~" +item?.old + "岁"
            } else {
                sexStr = "女"
            }
        }else{
                if (item?.old != null && item?.old != "0") {
                    sexStr = "未知~" + item?.old + "岁"
                } else {
                    sexStr = "未知"
                }
            }
        tv_sexAndAge?.text = sexStr
        
        val characterComposition = item?.characterComposition
        // "1" maps to individual and "2" to team. Any other value, null included, gets "突击队", so
        // this tag is always added.
        val characterCompositionStr = if (characterComposition == "1") {
            "个人"
        } else if (characterComposition == "2") {
            "班组"
        } else {
            "突击队"
        }
        // The colors stored in these beans are discarded later, when only each bean's name is
        // copied into mTagsList.
        beanTagsList.add(
            WorkerInfoTagBean(
                characterCompositionStr, mContext.resources.getColor(R.color.color_FF443D), Color.WHITE
            )
        )
        // 工龄
        val seniority = item?.seniority
        if(null != seniority) {
            // seniority is concatenated as is; for example, "5" gives "5年工龄". When it is null, no
            // seniority tag appears.
            val seniorityStr = seniority + "年工龄"
            beanTagsList.add(
                WorkerInfoTagBean(seniorityStr, Color.parseColor("#FF8D1A"), Color.WHITE)
            )
        }

        // A null or unrecognised jobLevel, like natureOfWork below, falls to the last label, so
        // both tags are always present.
        val jobLevel =  item?.jobLevel
        val jobLevelStr = if (jobLevel == "1") { // 1初级工 2中级工  其他高级工
            "初级工"
        } else if (jobLevel == "2")  {
            "中级工"
        } else {
            "高级工"
        }
        beanTagsList.add(
            WorkerInfoTagBean(jobLevelStr, Color.parseColor("#FF8D1A"), Color.WHITE)
        )
        // 1长工 2短工 其他长短皆可
        val natureOfWork =  item?.natureOfWork
        val natureOfWorkStr = if (natureOfWork == "1") {
            "长工"
        } else if (natureOfWork == "2")  {
            "短工"
        } else {
            "长短皆可"
        }
        beanTagsList.add(
            WorkerInfoTagBean(natureOfWorkStr, Color.parseColor("#FF8D1A"), Color.WHITE)
        )
        // 业务标签
        if (null != item?.businessLabelList) {
            item.businessLabelList!!.forEach {
                mTagsList.add(it.threeLabelName.orEmpty())
            }
        }
        beanTagsList.forEach {
            mTagsList.add(it.name)
        }
        // A fresh adapter on each bind replaces the previous row's tags in a recycled holder.
        val mWorkTagsAdapter = WorkerTagsAdapter(mTagsList)
        rvWorkTags?.adapter = mWorkTagsAdapter
        tv_name?.text = item?.workerName
        // The text is reset first because location and distance are appended to it below. Without
        // the reset, a recycled row would accumulate text.
        tvJuli?.text = ""
        if (item?.assembleLocation != null) {
            tvJuli?.text = item.assembleLocation.toString()
        }
        if (item?.distance != null) {
            // Only distances above 1000 are divided by 1000 and shown in km. Any value up to 1000
            // is shown as a fixed "0.1km".
            if (item.distance!! > 1000) {
                tvJuli?.text = tvJuli?.text.toString() + " " + mDf.format(item.distance!! / 1000) + "km"
            } else {
                //默认
                tvJuli?.text = tvJuli?.text.toString() + " " + "0.1km"
            }
        }
        val introduce = item?.introduce
        // A null introduction, or one that isEmptyStr reports as empty, hides the view so a
        // recycled row shows no stale text.
        if (introduce != null && !introduce.isEmptyStr()) {
            tv_introduce?.visibility = View.VISIBLE
            tv_introduce?.text = introduce
        } else {
            tv_introduce?.visibility = View.GONE
        }
        // img_icon!! requires a bound holder. A null or failing avatar shows wp_worker_default.
        Glide.with(mContext)
            .load(item?.avatar)
            .error(R.drawable.wp_worker_default)
            .into(img_icon!!)
    }
}
