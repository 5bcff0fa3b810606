/*
 * Builds a paged query to the photo accountingPhotos endpoint. Callers chain the setters to fill
 * the filter fields, and the request library reads those private fields as parameters while getApi
 * supplies the path. Each setter returns the same instance, so the calls can be chained in any
 * order. Any field left unset stays null.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class AccountingPhotosApi : IRequestApi {
    private var photoType :String?= null
    private var teamId :String?= null
    private var pageNum :String?= null
    /**
     * Starts at 10 and has no setter, so every page asks for ten items.
     */
    private var pageSize :String?="10"
    private var startDate :String?= null
    private var endDate :String?= null
    private var userIds :ArrayList<String>?= null
    private var projectId :String?= null
    fun setPhotoType(photoType : String?) : AccountingPhotosApi{
        this.photoType = photoType
        return this
    }
    fun setTeamId(teamId : String?) : AccountingPhotosApi{
        this.teamId = teamId
        return this
    }
    fun setPageNum(pageNum : String?) : AccountingPhotosApi{
        this.pageNum = pageNum
        return this
    }
    fun setStartDate(startDate : String?) : AccountingPhotosApi{
        this.startDate = startDate
        return this
    }
    fun setEndDate(endDate : String?) : AccountingPhotosApi{
        this.endDate = endDate
        return this
    }

    fun setUserIds(userIds:ArrayList<String>?):AccountingPhotosApi{
        this.userIds=userIds
        return this
    }
    fun setProjectId(projectId:String?):AccountingPhotosApi{
        this.projectId=projectId
        return this
    }
    override fun getApi(): String? {
       return "/labor/mobile/photo/accountingPhotos"
    }

}
