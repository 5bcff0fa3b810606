/*
 * Sends one file to the upload endpoint as a form body, which getType selects. setFile returns the
 * instance for chaining, and Bean holds the uploaded file's name, id and URL.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType
import java.io.File

class UpLoadImagesApi : IRequestApi, IRequestType {

    private var file: File? = null

    fun setFile(file: File?): UpLoadImagesApi {
        this.file = file
        return this
    }

    override fun getType(): BodyType {
        return BodyType.FORM
    }
    override fun getApi(): String {
        return "/labor/mobile/oss/upload"
    }

    /**
     * ossType is mutable and starts at "1" when not supplied.
     */
    data class Bean(val fileName: String?, val ossId: String?, val url: String?,var ossType:String ="1")
}
