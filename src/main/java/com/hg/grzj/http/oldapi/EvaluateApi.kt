/*
 * Request that adds an evaluation of a worker for a recruitment and an application, holding six
 * rated aspects, each as a name plus a star score. Every field is a non-null lateinit String
 * filled by a chainable setter, so the caller sets them one by one on the same object before
 * sending.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class EvaluateApi :IRequestApi{
    /**
     * Lateinit fields have no initial value: a field whose setter is never called stays
     * uninitialized, and reading it from Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var recruitId:String
    private lateinit var applicationId:String
    private lateinit var userType:String//评价用户类型:1普通用户,2:专业技术型
    private lateinit var workerCardId:String
    private lateinit var workQualityName:String
    /**
     * Scores are strings, not numbers, and this class does no range check, so a value such as 5 is
     * stored exactly as the text given.
     */
    private lateinit var workQualityFraction:String//星级分数
    private lateinit var workAbilityName:String
    private lateinit var workAbilityFraction:String
    private lateinit var workEfficiencyName:String
    private lateinit var workEfficiencyFraction:String
    private lateinit var workAttitudeName:String
    private lateinit var workAttitudeFraction:String
    private lateinit var workMoralityName:String
    private lateinit var workMoralityFraction:String
    private lateinit var workConsciousnessName:String
    private lateinit var workConsciousnessFraction:String
    override fun getApi(): String {
        return "/labor/mobile/evaluate/add"
    }

    /**
     * Setters take a non-null String, so Kotlin rejects a null argument at compile time, and a
     * Java caller passing null gets a NullPointerException at the call.
     */
    fun setRecruitId(recruitId:String):EvaluateApi{
        this.recruitId=recruitId
        return this
    }
    fun setApplicationId(applicationId:String):EvaluateApi{
        this.applicationId=applicationId
        return this
    }
    fun setUserType(userType:String):EvaluateApi{
        this.userType=userType
        return this
    }
    fun setWorkerCardId(workerCardId:String):EvaluateApi{
        this.workerCardId=workerCardId
        return this
    }
    /**
     * Each aspect has separate Fraction and Name setters; calling one without the other leaves
     * that pair half filled.
     */
    fun setWorkQualityFraction(workQualityFraction:String):EvaluateApi{
        this.workQualityFraction=workQualityFraction
        return this
    }
    fun setWorkQualityName(workQualityName:String):EvaluateApi{
        this.workQualityName=workQualityName
        return this
    }
    fun setWorkAbilityFraction(workAbilityFraction:String):EvaluateApi{
        this.workAbilityFraction=workAbilityFraction
        return this
    }
    fun setWorkAbilityName(workAbilityName:String):EvaluateApi{
        this.workAbilityName=workAbilityName
        return this
    }
    fun setWorkEfficiencyFraction(workEfficiencyFraction:String):EvaluateApi{
        this.workEfficiencyFraction=workEfficiencyFraction
        return this
    }
    fun setWorkEfficiencyName(workEfficiencyName:String):EvaluateApi{
        this.workEfficiencyName=workEfficiencyName
        return this
    }
    fun setWorkAttitudeFraction(workAttitudeFraction:String):EvaluateApi{
        this.workAttitudeFraction=workAttitudeFraction
        return this
    }
    fun setWorkAttitudeName(workAttitudeName:String):EvaluateApi{
        this.workAttitudeName=workAttitudeName
        return this
    }
    fun setWorkMoralityFraction(workMoralityFraction:String):EvaluateApi{
        this.workMoralityFraction=workMoralityFraction
        return this
    }
    fun setWorkMoralityName(workMoralityName:String):EvaluateApi{
        this.workMoralityName=workMoralityName
        return this
    }
    fun setWorkConsciousnessFraction(workConsciousnessFraction:String):EvaluateApi{
        this.workConsciousnessFraction=workConsciousnessFraction
        return this
    }
    fun setWorkConsciousnessName(workConsciousnessName:String):EvaluateApi{
        this.workConsciousnessName=workConsciousnessName
        return this
    }
}
