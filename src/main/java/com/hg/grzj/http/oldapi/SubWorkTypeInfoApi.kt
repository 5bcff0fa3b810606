/*
 * Describes the subscriber detail request. getApi supplies the endpoint path, and Bean, with its
 * nested list of JobTypeLabelVo, gives the shape the response data is read into.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SubWorkTypeInfoApi: IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/subscriber/detail"
    }

    /**
     * The code fields typed Any take whatever value the parser supplies, so callers must check the
     * type before using them.
     */
    data class Bean(
        val address: String,
        val cityCode: Any,
        val countyCode: Any,
        val createBy: String,
        val createTime: String,
        val distance: Int,
        val jobType: String,
        val jobTypeLabelVoList: List<JobTypeLabelVo>,
        val lat: String,
        val lng: String,
        val provinceCode: Any,
        val subscriberId: String
    )

    /**
     * Entry of Bean.jobTypeLabelVoList. Like the codes in Bean, children and parentName are left
     * untyped.
     */
    data class JobTypeLabelVo(
        val children: Any,
        val isHot: Int,
        val jobTypeLabelId: String,
        val labelName: String,
        val level: Int,
        val logoUrl: String,
        val oneLabelId: String,
        val parentId: String,
        val parentName: Any,
        val twoLabelId: String
    )
}
