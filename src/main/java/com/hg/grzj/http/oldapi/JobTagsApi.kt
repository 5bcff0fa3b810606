/*
 * Names the job type label list endpoint and models its reply as a tree three levels deep: Bean,
 * then Children, then ChildrenX, each with a mutable selected flag.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

import java.util.ArrayList

class JobTagsApi: IRequestApi {
    override fun getApi(): String {
        return "/labor/jobTypeLabel/list"
    }

    data class Bean(
        val children: ArrayList<Children>,
        val jobTypeLabelId: String,
        val labelName: String,
        val level: Int,
        val parentId: Int,
        var selected:Boolean
    )

    /**
     * From this level down parentId is a String, while in Bean it is an Int.
     */
    data class Children(
        val children: ArrayList<ChildrenX>,
        val jobTypeLabelId: String,
        val labelName: String,
        val level: Int,
        val parentId: String,
        var selected:Boolean
    )

    data class ChildrenX(
        val children: ArrayList<Any>,
        val jobTypeLabelId: String,
        val labelName: String,
        val level: Int,
        val parentId: String,
        var selected:Boolean
    )
}
