/*
 * Binds one job card record per row, using the layout id the caller passes in. A row shows title,
 * address, relative update time, an optional distance, the poster's name and circular avatar, a
 * wage range with its unit, and a tag list built from several record fields. Each bind rebuilds
 * the tag list, a flexbox layout manager and a WorkerTagsAdapter for the nested RecyclerView. The
 * list and adapter are stored in fields that only ever hold the most recently bound row's values.
 * Only the sv_call view is registered for child clicks.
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
import com.hg.grzj.http.oldapi.CardListApi
import com.hg.grzj.other.DateUtil
import com.hg.grzj.other.OtherUtil

class FindJobListAdapter(layoutResId:Int, data:MutableList<CardListApi.Record>?) : BaseQuickAdapter<CardListApi.Record, BaseViewHolder?>(layoutResId,data) {

    /**
     * Overwritten on every convert call, so between binds it holds the tags of whichever row was
     * bound last.
     */
    private var mTagsList : ArrayList<String>? = null
    private var mWorkTagsAdapter: WorkerTagsAdapter? = null

    override fun convert(holder: BaseViewHolder?, item: CardListApi.Record?) {
        // Logs each bound position at error level. The holder is asserted non-null here, before
        // the item null check.
        Log.e("index",holder!!.adapterPosition.toString())
        if (item == null){
            return
        }
        // The update time is turned into a long by DateUtil.getLongTime, and DateUtil.getTimeAgo
        // then formats it as relative text.
        holder.setText(R.id.tv_name,item.title)
                .setText(R.id.tv_address,item.addressName)
                .setText(R.id.tv_time,DateUtil.getTimeAgo(DateUtil.getLongTime(item.updateTime)))
        //公里数
        if (!TextUtils.isEmpty(item.distance)){
            holder.setGone(R.id.tv_juli,true)
            holder.setText(R.id.tv_juli, OtherUtil.mToKm(item.distance.toDouble()))
        }else{
            holder.setGone(R.id.tv_juli,false);
        }
        // 发布名字
        val userIcon = holder.getView<ImageView>(R.id.img_usericon)
        // The avatar is cleared before any load, so a recycled row never keeps the previous
        // poster's image when this record has no sysUser or no avatar.
        Glide.with(mContext).clear(userIcon)
        userIcon.setImageDrawable(null)
        if (item.sysUser != null){
            holder.setText(R.id.tv_boss_name,item.sysUser.nickName)
            if (!TextUtils.isEmpty(item.sysUser.avatar)){
                Glide.with(mContext)
                        .load(item.sysUser.avatar)
                        .circleCrop()
                        .into(holder.getView<ImageView>(R.id.img_usericon))
            }
        }else{
            // Without sysUser a fixed placeholder name is shown, and the avatar stays empty.
            holder.setText(R.id.tv_boss_name,"未知用户");
        }
        // 价格
        if (TextUtils.isEmpty(item.minWages) && TextUtils.isEmpty(item.maxWages)){
            holder.setGone(R.id.tv_price,false);
        }else{
            holder.setGone(R.id.tv_price,true)
            // When only maxWages is set the minimum shows as 0. For example, an empty min with max
            // "300" displays "0 -300". When both are empty the price view was hidden above.
            if(TextUtils.isEmpty(item.minWages)){
                holder.setText(R.id.tv_price,"0 -"+item.maxWages);
            }else{
                holder.setText(R.id.tv_price,item.minWages+" -"+item.maxWages);
            }
        }
        // 单位
        if (TextUtils.isEmpty(item.unitValueName)){
            // An empty unit name falls back to a fixed placeholder label.
            holder.setText(R.id.tv_unit_name,"面议");
        }else{
            holder.setText(R.id.tv_unit_name,item.unitValueName);
        }
        //标签
        mTagsList = ArrayList()
        // The tag order is fixed: the certification tag first, then each businessLabel
        // threeLabelName, then other requirements, pay methods, recruit number, personnel
        // structure and work experience. Null or empty optional sources add nothing.
        mTagsList!!.add("企业认证")
        // The range 0..size-1 covers every index; an empty list gives 0..-1, which runs zero
        // times.
        for (j in 0..item.businessLabel.size-1){
            mTagsList!!.add(item.businessLabel.get(j).threeLabelName)
        }

        if (item.otherRequirementsValue != null && !item.otherRequirementsValue.isEmpty()){
            for (value in item.otherRequirementsValue){
                mTagsList!!.add(value.value)
            }
        }

        if (item.payMethodValue != null && !item.payMethodValue.isEmpty()){
            for (value in item.payMethodValue){
                mTagsList!!.add(value.value)
            }
        }

        //招聘人数
        if (!TextUtils.isEmpty(item.recruitNumValueName)){
            mTagsList!!.add(item.recruitNumValueName)
        }
        //人员构成需求
        if (!TextUtils.isEmpty(item.personnelStructureValueName)){
            mTagsList!!.add(item.personnelStructureValueName)
        }
        //工作经验
        if (!TextUtils.isEmpty(item.workExperienceValueName)){
            mTagsList!!.add(item.workExperienceValueName)
        }

        //流式布局
        val layoutManager = FlexboxLayoutManager(mContext);
        // A new layout manager is set on every bind, replacing the one from the row's previous
        // use.
        layoutManager.setFlexWrap(FlexWrap.WRAP); //设置是否换行
        //设置主轴排列方式
        layoutManager.setFlexDirection(FlexDirection.ROW);
        //设置项目对齐方式
        layoutManager.setAlignItems(AlignItems.STRETCH);

        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        (holder.getView(R.id.rv_worker_tags) as RecyclerView).setLayoutManager(layoutManager)
        // A new adapter on each bind keeps a previous record's tags out of the recycled row.
        mWorkTagsAdapter = WorkerTagsAdapter(mTagsList)
        (holder.getView(R.id.rv_worker_tags) as RecyclerView).setAdapter(mWorkTagsAdapter)


        // Only the call button is wired for child clicks; the owning screen receives its view id.
        holder.addOnClickListener(R.id.sv_call)
    }


}
