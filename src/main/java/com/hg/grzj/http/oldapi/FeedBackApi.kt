/*
 * Feedback submission request that holds text content and a picture id, both null until they are
 * set through their chainable setters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class FeedBackApi : IRequestApi {
    private var content:String?=null
    private var pictureId:String?=null

    override fun getApi(): String {
        return "/labor/mobile/feedback/add"
    }
    fun setContent(content:String?):FeedBackApi{
        this.content=content
        return this
    }
    fun setPictureId(pictureId:String?):FeedBackApi{
        this.pictureId=pictureId
        return this
    }
}
