/*
 * Describes one request for the detail of a single work record: getApi gives the endpoint path,
 * and the record id is stored on the instance through a chained setter before the request is sent.
 * Bean and Photo are the shapes of the returned detail and its attached photos.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonJGInfoApi : IRequestApi {
    override fun getApi(): String = "/labor/mobile/record/work/detail"

    /**
     * Starts as an empty string; the setter accepts null, so it can also end up null.
     */
    private var recordWorkId: String? = ""

    /**
     * Returns this so the call can be chained while building the request.
     */
    fun setRecordWorkId(recordWorkId: String?): PersonJGInfoApi {
        this.recordWorkId = recordWorkId
        return this
    }

    data class Bean(
        val avatar: Any,
        val createBy: String,
        val createTime: String,
        val nickName: String,
        val overtimePrice: String,
        val phonenumber: String,
        val photoList: List<Photo>,
        val projectId: String,
        val projectPersonnelId: String,
        val recordWorkId: String,
        val recordWorkTime: String,
        val remark: String,
        val status: String,
        val totalPrice: String,
        val type: Int,
        val userId: String,
        val workNumber: Int,
        val workOvertime: Int,
        val workPrice: String,
        val projectName: String,
        val workType: Int
    )

    /**
     * One entry of Bean.photoList.
     */
    data class Photo(
        val businessId: String,
        val category: Int,
        val createBy: String,
        val createTime: String,
        val delFlag: String,
        val latitude: Any,
        val location: Any,
        val longitude: Any,
        val ossId: Any,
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
}
