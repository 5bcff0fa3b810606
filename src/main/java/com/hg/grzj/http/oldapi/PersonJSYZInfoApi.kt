/*
 * Describes one request for the detail of a settle advance. The caller sets settleAdvanceId
 * through a chainable setter, and getApi hands the endpoint path to the com.hjq.http library.
 * Bean, with its nested Photo list, gives the shape a response is read into.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonJSYZInfoApi: IRequestApi {
    /**
     * Starts empty, so a request built without calling the setter carries an empty id.
     */
    private var  settleAdvanceId = ""
    fun setSettleAdvanceId(settleAdvanceId:String):PersonJSYZInfoApi{
        this.settleAdvanceId = settleAdvanceId
        return this
    }
    /**
     * Shape of the detail response. photoList nests Photo records, while pictures is typed Any so
     * it takes whatever value type arrives.
     */
    data class Bean(
        val amount: String,
        val avatar: String,
        val createBy: String,
        val createTime: String,
        val nickName: String,
        val phonenumber: String,
        val photoList: List<Photo>,
        val pictures:Any,
        val projectId: String,
        val projectName: String,
        val projectPersonnelId: String,
        val remark: String,
        val settleAdvanceId: String,
        val settleAdvanceTime: String,
        val settleAdvanceType: String,
        val status: String,
        val type: Int,
        val userId: String
    )

    data class Photo(
        val businessId: String,
        val category: Int,
        val createBy: String,
        val createTime: String,
        val delFlag: String,
        val latitude:Any ,
        val location: Any,
        val longitude:Any,
        val ossId:Any,
        val photoDate: String,
        val photoId: String,
        val photoType: Int,
        val photoUrl: String,
        val projectId: String,
        val status: Int,
        val updateBy: String,
        val updateTime: String,
        val userId: String
    )

    override fun getApi(): String {
        return "/labor/mobile/settle/advance/detail"
    }

}
