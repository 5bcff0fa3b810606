/*
 * Describes the request to the advance-add endpoint, with getApi giving its path. Each setter
 * stores one value in a private field and returns the same object, so callers can chain the calls
 * in any order. Nothing shown here reads these fields back.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonJzApi: IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/settle/advance/add"
    }

    /**
     * Lists start as null and strings as empty text. A setter given null replaces the empty
     * default with null.
     */
    private var personnelIds: ArrayList<String>? = null
    fun setPersonnelIds(personnelIds: ArrayList<String>?): PersonJzApi {
        this.personnelIds = personnelIds
        return this
    }

    private var projectId: String? = ""
    fun setProjectId(projectId: String?): PersonJzApi {
        this.projectId = projectId
        return this
    }

    private var settleAdvanceTime: String? = ""
    fun setSettleAdvanceTime(settleAdvanceTime: String?): PersonJzApi {
        this.settleAdvanceTime = settleAdvanceTime
        return this
    }

    private var type: String? = ""
    fun setType(type: String?): PersonJzApi {
        this.type = type
        return this
    }

    private var settleAdvanceType: String? = ""
    fun setSettleAdvanceType(settleAdvanceType: String?): PersonJzApi {
        this.settleAdvanceType = settleAdvanceType
        return this
    }

    private var amount: String? = ""
    fun setAmount(amount: String?): PersonJzApi {
        this.amount = amount
        return this
    }

    private var remark: String? = ""
    fun setRemark(remark: String?): PersonJzApi {
        this.remark = remark
        return this
    }

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up in this
     * request.
     */
    private var photoList: ArrayList<String>? = null
    fun setPhotoList(photoList: ArrayList<String>?): PersonJzApi {
        this.photoList = photoList
        return this
    }


}
