/*
 * Update request for an existing work record: the record id picks the entry, and the other fields
 * carry project, work type, counts, date, remark and photos. Each field is set through a chainable
 * setter that returns this object.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class EditPersonJgApi : IRequestApi {
    private var recordWorkId: String?=""
    private var projectId: String?=""
    private var type: String?=""//编辑时类型：自己自定义
    private var workType: String?=""//工种
    /**
     * Work counts are kept as text, so nothing here parses or range-checks them.
     */
    private var workNumber: String?=""//工数
    private var workOvertime: String?=""//加班工数
    /**
     * The setter below stores whatever string it is given and does not check this format.
     */
    private var recordWorkTime: String?=""//	记工时间：yyyy-MM-dd
    private var remark: String?=""//备注
    /**
     * Unlike the string fields, which start empty, this starts as null until setPhotoList is
     * called.
     */
    private var photoList: ArrayList<String>?=null
    override fun getApi(): String {
        return "/labor/mobile/record/work/update"
    }
    fun setRecordWorkId(recordWorkId:String?):EditPersonJgApi{
        this.recordWorkId=recordWorkId
        return this
    }
    fun setProjectId(projectId:String?):EditPersonJgApi{
        this.projectId=projectId
        return this
    }
    fun setType(type:String?):EditPersonJgApi{
        this.type=type
        return this
    }
    fun setWorkType(workType:String?):EditPersonJgApi{
        this.workType=workType
        return this
    }
    fun setWorkNumber(workNumber:String?):EditPersonJgApi{
        this.workNumber=workNumber
        return this
    }
    fun setWorkOvertime(workOvertime:String?):EditPersonJgApi{
        this.workOvertime=workOvertime
        return this
    }
    fun setRecordWorkTime(recordWorkTime:String?):EditPersonJgApi{
        this.recordWorkTime=recordWorkTime
        return this
    }
    fun setRemark(remark:String?):EditPersonJgApi{
        this.remark=remark
        return this
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list are seen
     * through this field.
     */
    fun setPhotoList(photoList: ArrayList<String>?):EditPersonJgApi{
        this.photoList=photoList
        return this
    }
}
