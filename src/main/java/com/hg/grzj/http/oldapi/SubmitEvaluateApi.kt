/*
 * Builds the request that submits an evaluation to the evaluate add endpoint. Each setter stores
 * one value and returns the same instance, so the calls can be chained in any order before
 * sending. Fields left unset keep their defaults.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.ValueOption
import com.hjq.http.config.IRequestApi

/**
 * 提交评价
 */
class SubmitEvaluateApi: IRequestApi {

    /**
     * String fields start as empty strings and the two option lists start as null. Passing null to
     * a setter replaces the default with null.
     */
    private var recruitId: String? = ""
    private var applicationId: String? = ""
    private var type: String? = ""
    private var userType: String? = "" // 当前用户类型
    private var anonymous: String? = "" // 是否匿名
    private var notSatisfied: ArrayList<ValueOption>? = null //不满意选项
    private var satisfied: ArrayList<ValueOption>? = null //满意选项
    private var content: String? = "" //评论内容

    fun setRecruitId(recruitId: String?): SubmitEvaluateApi {
        this.recruitId = recruitId
        return this
    }

    fun setApplicationId(applicationId: String?): SubmitEvaluateApi {
        this.applicationId = applicationId
        return this
    }

    fun setType(type: String?): SubmitEvaluateApi {
        this.type = type
        return this
    }

    fun setUserType(userType: String?): SubmitEvaluateApi {
        this.userType = userType
        return this
    }

    fun setAnonymous(anonymous: String?): SubmitEvaluateApi {
        this.anonymous = anonymous
        return this
    }

    fun setContent(content: String?): SubmitEvaluateApi {
        this.content = content
        return this
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up here.
     */
    fun setNotSatisfied(notSatisfied: ArrayList<ValueOption>?): SubmitEvaluateApi {
        this.notSatisfied = notSatisfied
        return this
    }

    fun setSatisfied(satisfied: ArrayList<ValueOption>?): SubmitEvaluateApi {
        this.satisfied = satisfied
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/evaluate/add"
    }
}
