/*
 * Update request for a settlement or advance entry, identified by settleAdvanceId. It carries the
 * project, time, kind codes, amount, remark and photos, each set through a chainable setter.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class EditPersonJzApi :IRequestApi{
    private var projectId:String? = ""
    private var settleAdvanceTime:String? = ""
    private var settleAdvanceId:String? = ""
    private var type: String? = ""// 1:记账,2:结账
    private var settleAdvanceType: String? = ""//类型：1:工资,2:生活费,3:预支
    /**
     * The amount is held as a string, so formatting such as two decimal places is left to the
     * caller and nothing here parses it.
     */
    private var amount: String? = ""//金额：500.00
    private var remark: String? = ""//结款备注：签收日期
    private var photoList: ArrayList<String>?=null
    override fun getApi(): String {
        return "/labor/mobile/settle/advance/update"
    }

    fun setProjectId(projectId:String?):EditPersonJzApi{
        this.projectId=projectId
        return this
    }
    fun setSettleAdvanceTime(settleAdvanceTime:String?):EditPersonJzApi{
        this.settleAdvanceTime=settleAdvanceTime
        return this
    }
    fun setSettleAdvanceId(settleAdvanceId:String?):EditPersonJzApi{
        this.settleAdvanceId=settleAdvanceId
        return this
    }
    fun setType(type:String?):EditPersonJzApi{
        this.type=type
        return this
    }
    fun setSettleAdvanceType(settleAdvanceType: String?):EditPersonJzApi{
        this.settleAdvanceType=settleAdvanceType
        return this
    }
    fun setAmount(amount:String?):EditPersonJzApi{
        this.amount=amount
        return this
    }
    fun setRemark(remark: String?): EditPersonJzApi {
        this.remark=remark
        return this
    }
    /**
     * Stores the caller's list by reference, so changes made to it afterwards are visible through
     * this field.
     */
    fun setPhotoList(photoList: ArrayList<String>?):EditPersonJzApi{
        this.photoList=photoList
        return this
    }

}
