/*
 * Describes a request that adds a work record for a list of personnel. Each setter stores one
 * value and returns the same object so calls can be chained, and getApi hands the endpoint path to
 * the com.hjq.http library.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonJgCommitApi: IRequestApi {
    /**
     * Unlike the String fields, this has no default and stays unassigned until setPersonnelIds
     * runs. photoList works the same way through setPhotoList.
     */
    private lateinit var   personnelIds: ArrayList<String>
    /**
     * This is nullable, so setProjectId(null) replaces the empty default with null. workType and
     * recordWorkTime behave the same way.
     */
    private var   projectId: String? = ""
    private var   type  = ""
    private var   workType: String?  = ""
    private var   workNumber  = ""
    private var   workOvertime  = ""
    private var   remark  = ""
    private var   recordWorkTime: String?  = ""
    private lateinit var   photoList: ArrayList<String>

    fun setPersonnelIds(personnelIds: ArrayList<String>): PersonJgCommitApi {
        this.personnelIds = personnelIds
        return this
    }

    fun setProjectId(projectId: String?): PersonJgCommitApi {
        this.projectId = projectId
        return this
    }

    fun setType(type: String): PersonJgCommitApi {
        this.type = type
        return this
    }

    fun setWorkType(workType: String?): PersonJgCommitApi {
        this.workType = workType
        return this
    }

    fun setWorkNumber(workNumber: String): PersonJgCommitApi {
        this.workNumber = workNumber
        return this
    }

    fun setWorkOverTime(workOvertime: String): PersonJgCommitApi {
        this.workOvertime = workOvertime
        return this
    }

    fun setRemark(remark: String): PersonJgCommitApi {
        this.remark = remark
        return this
    }

    fun setRecordWorkTime(recordWorkTime: String?): PersonJgCommitApi {
        this.recordWorkTime = recordWorkTime
        return this
    }

    fun setPhotoList(photoList: ArrayList<String>): PersonJgCommitApi {
        this.photoList = photoList
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/record/work/add"
    }

}
