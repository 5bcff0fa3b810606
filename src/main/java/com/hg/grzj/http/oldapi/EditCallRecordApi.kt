/*
 * Update request for a contact record: five string fields start empty and are filled by chainable
 * setters, and the nested Bean describes one contact record entry with its typed fields.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class EditCallRecordApi :IRequestApi{
    private var recruitId:String? = ""
    private var contactRecordId:String? = ""
    private var type:String? = ""
    private var userId:String? = ""
    private var myIsReach:String? = ""
    override fun getApi(): String {
        return "/labor/mobile/contactRecord/update"
    }
    /**
     * Bean is only a data shape that nothing in this class builds or reads; its duration is a
     * Double measured in seconds.
     */
    data class Bean(val contactRecordId: String,//主键
                    val createBy: String,//创建者
                    val createTime: String,//创建时间
                    val createType: String,//记录类型（1：通知记录（发布招聘），2：报名成功记录，3：拨打电话记录，4：发送短信记录）
                    val duration: Double,//通话时长（s）
                    val recruitId: String,//招聘id
                    val type: String,//(1:我的,2:他的)
                    val userId: String)//	用户id
    /**
     * The id is stored in recruitId, so a caller passing a business id fills the recruitId field
     * and not a field of its own.
     */
    fun setBusinessId(businessId:String?):EditCallRecordApi{
        recruitId=businessId
        return this
    }
    fun setContactId(contactRecordId:String?):EditCallRecordApi{
        this.contactRecordId=contactRecordId
        return this
    }
    fun setMyIsReach(myIsReach:String?):EditCallRecordApi{
        this.myIsReach=myIsReach
        return this
    }
    fun setType(type:String?):EditCallRecordApi{
        this.type=type
        return this
    }
    fun setUserId(userId:String?):EditCallRecordApi{
        this.userId=userId
        return this
    }
}
