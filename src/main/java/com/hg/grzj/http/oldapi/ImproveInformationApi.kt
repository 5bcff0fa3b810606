/*
 * Carries the fields for completing a recruitment posting, sent to the recruit perfect path. Each
 * setter stores one value and returns this, so a caller can chain every setter on one object
 * before sending it. No setter checks or converts its input. Most options come in pairs, a value
 * and its Chinese display name, set separately.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.ValueOption
import com.hjq.http.config.IRequestApi

import java.util.ArrayList

/**
 * @Description: 招聘发布完善信息
 */
class ImproveInformationApi : IRequestApi {

    /**
     * Identifies which posting these details complete; like the other string fields it starts
     * empty and becomes null only if its setter is given null.
     */
    private var recruitId: String? = ""
    private var unitValue: String? = ""    //  单位
    private var unitValueName: String? = ""    //  单位中文名称

    private var recruitNumValue: String? = ""        //  招聘人数
    private var recruitNumValueName: String? = ""        //  招聘人数中文名称

    private var personnelStructureValue: String? = ""        //人员结构
    private var personnelStructureValueName: String? = ""        //人员结构中文名称

    private var workExperienceValue: String? = ""            //工作经验
    private var workExperienceValueName: String? = ""            //工作经验中文名称

    /**
     * Wages are kept as strings, so nothing here checks that the minimum does not exceed the
     * maximum.
     */
    private var minWagesValue: String? = ""            //最小薪资
    private var maxWagesValue: String? = ""            //最大薪资

    /**
     * Unlike the string fields these lists start as null, so an unset list stays null rather than
     * empty.
     */
    private var payMethodValue: ArrayList<ValueOption>? = null

    private var otherRequirementsValue: ArrayList<ValueOption>? = null


    override fun getApi(): String {
        return "/labor/mobile/recruit/perfect"
    }


    fun setRecruitId(recruitId: String?): ImproveInformationApi {
        this.recruitId = recruitId
        return this
    }


    /**
     * The value and its display name have separate setters; setting one leaves the other
     * unchanged, so callers must keep the pair in step.
     */
    fun setUnitValue(unitValue: String?): ImproveInformationApi {
        this.unitValue = unitValue
        return this
    }

    fun setUnitValueName(unitValueName: String?): ImproveInformationApi {
        this.unitValueName = unitValueName
        return this
    }

    fun setRecruitNumValue(recruitNumValue: String?): ImproveInformationApi {
        this.recruitNumValue = recruitNumValue
        return this
    }

    fun setRecruitNumValueName(recruitNumValueName: String?): ImproveInformationApi {
        this.recruitNumValueName = recruitNumValueName
        return this
    }

    fun setPersonnelStructureValue(personnelStructureValue: String?): ImproveInformationApi {
        this.personnelStructureValue = personnelStructureValue
        return this
    }

    fun setPersonnelStructureValueName(personnelStructureValueName: String?): ImproveInformationApi {
        this.personnelStructureValueName = personnelStructureValueName
        return this
    }

    fun setWorkExperienceValue(workExperienceValue: String?): ImproveInformationApi {
        this.workExperienceValue = workExperienceValue
        return this
    }

    fun setWorkExperienceValueName(workExperienceValueName: String?): ImproveInformationApi {
        this.workExperienceValueName = workExperienceValueName
        return this
    }

    fun setMinWagesValue(minWagesValue: String?): ImproveInformationApi {
        this.minWagesValue = minWagesValue
        return this
    }

    fun setMaxWagesValue(maxWagesValue: String?): ImproveInformationApi {
        this.maxWagesValue = maxWagesValue
        return this
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this request.
     */
    fun setPayMethodValue(payMethodValue: ArrayList<ValueOption>?): ImproveInformationApi {
        this.payMethodValue = payMethodValue
        return this
    }

    fun setOtherRequirementsValue(otherRequirementsValue:  ArrayList<ValueOption>?): ImproveInformationApi {
        this.otherRequirementsValue = otherRequirementsValue
        return this
    }
}
