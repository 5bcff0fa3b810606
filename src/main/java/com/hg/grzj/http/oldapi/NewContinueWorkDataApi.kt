/*
 * Declares a request endpoint for the EasyHttp library, along with nested data classes that
 * describe the shape of its response. getApi supplies only the path. ResultBean is the top of the
 * response: it holds a list of RecruitVo, and each RecruitVo nests BusinessLabel,
 * OtherRequirementsValue, PayMethodValue and SysUser values. None of the properties carry naming
 * annotations, so any mapping that works by name depends on these property names matching the
 * response keys exactly.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class NewContinueWorkDataApi: IRequestApi {

    /**
     * Returns a fixed relative path, which the library joins to whatever server base it is
     * configured with.
     */
    override fun getApi(): String {
        return "/labor/mobile/find/job/newOneData"
    }

    /**
     * findJobType and labelId reuse ContinueWorkApi.RequestBean, and timeRange reuses
     * ContinueWorkApi.TimeRange, so changing those shared classes also changes how this response
     * is read. Fields declared as Any have no fixed type and must be checked or cast before use.
     */
    data class ResultBean(
        val address: Any,
        val distance: String,
        val findJobId: Any,
        val findJobType: ArrayList<com.hg.grzj.http.oldapi.ContinueWorkApi.RequestBean>,
        val labelId:ArrayList<com.hg.grzj.http.oldapi.ContinueWorkApi.RequestBean>,
        val lat: String,
        val lng: String,
        val otherRequire: Any,
        val recruitVoList: ArrayList<RecruitVo>,
        val timeRange: ArrayList<com.hg.grzj.http.oldapi.ContinueWorkApi.TimeRange>
    )

    /**
     * jobType is the only var and the only nullable property in this file, so it alone can be
     * reassigned after construction; every other field stays fixed once the object is built.
     */
    data class RecruitVo(
        var jobType: String?,
        val address: Any,
        val addressName: String,
        val auditReason: Any,
        val browseRecordNum: Int,
        val businessLabel: List<BusinessLabel>,
        val cityCode: Any,
        val collectNum: Int,
        val collectStatus: Boolean,
        val contactRecordNum: Int,
        val countyCode: Any,
        val createBy: String,
        val createTime: Any,
        val dayNum: Int,
        val distance: String,
        val endTime: String,
        val findJobName: String,
        val introduce: String,
        val isCollect: Any,
        val lat: String,
        val lng: String,
        val maxWages: String,
        val maxWagesValue: String,
        val minWages: String,
        val minWagesValue: String,
        val otherRequirementsValue: List<OtherRequirementsValue>,
        val payMethodValue: List<PayMethodValue>,
        val personnelStructureValue: String,
        val personnelStructureValueName: String,
        val provinceCode: String,
        val provinceCodeName: Any,
        val recruitId: String,
        val recruitNumValue: String,
        val recruitNumValueName: String,
        val startTime: String,
        val status: Any,
        val statusName: Any,
        val sysUser: SysUser,
        val title: String,
        val unitValue: String,
        val unitValueName: String,
        val updateTime: String,
        val workExperienceValue: String,
        val workExperienceValueName: String
    )

    /**
     * Only businessLabelId, threeLabelId and threeLabelName are typed String; the one- and
     * two-level label fields are Any.
     */
    data class BusinessLabel(
        val businessId: Any,
        val businessLabelId: String,
        val businessType: Any,
        val createBy: Any,
        val createTime: Any,
        val oneLabelId: Any,
        val oneLabelName: Any,
        val threeLabelId: String,
        val threeLabelName: String,
        val twoLabelId: Any,
        val twoLabelName: Any,
        val updateBy: Any,
        val updateTime: Any
    )

    /**
     * OtherRequirementsValue and PayMethodValue share the same key/value shape but remain separate
     * types, so a list of one cannot be passed where the other is expected.
     */
    data class OtherRequirementsValue(
        val key: String,
        val value: String
    )

    data class PayMethodValue(
        val key: String,
        val value: String
    )

    /**
     * Nearly every field is Any; avatar, nickName, phonenumber and userName are the only ones
     * typed String.
     */
    data class SysUser(
        val admin: Any,
        val appUserRole: Any,
        val authStatus: Any,
        val avatar: String,
        val createBy: Any,
        val createTime: Any,
        val delFlag: Any,
        val dept: Any,
        val deptId: Any,
        val email: Any,
        val loginDate: Any,
        val loginIp: Any,
        val nickName: String,
        val openid: Any,
        val phonenumber: String,
        val postIds: Any,
        val remark: Any,
        val roleId: Any,
        val roleIds: Any,
        val roles: Any,
        val secretKey: Any,
        val sex: Any,
        val status: Any,
        val unionid: Any,
        val updateBy: Any,
        val updateTime: Any,
        val userId: Any,
        val userName: String,
        val userType: Any
    )
}
