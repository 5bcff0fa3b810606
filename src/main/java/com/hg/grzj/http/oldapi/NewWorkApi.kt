/*
 * Describes one endpoint for the com.hjq.http request framework: the outer class gives only a
 * relative path, and the nested data classes model a recruitment record with its labels, pay
 * methods, requirement pairs and the publishing user, whose department and roles nest further.
 * Shared pieces such as Params are reused across several of these classes, so changing one changes
 * every record that embeds it.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * The class declares no properties of its own, so it carries no request values beyond the path
 * below.
 */
class NewWorkApi:IRequestApi {
    /**
     * Only a relative path is returned, with no host part.
     */
    override fun getApi(): String = "/labor/mobile/recruit/newOneData"
    /**
     * Every property is non-null with no default, and numeric-looking values such as lat, lng,
     * distance and the wage fields are held as String, so callers must parse them before doing any
     * comparison or arithmetic.
     */
    data class Bean(
        val address: String,
        val addressName: String,
        val auditReason: String,
        val browseRecordNum: String,
        val businessLabel: List<BusinessLabel>,
        val cityCode: String,
        val collectNum: String,
        val collectStatus: Boolean,
        val contactRecordNum: String,
        val applicatioNum: String,
        val countyCode: String,
        val createBy: String,
        val createTime: String,
        val dayNum: String,
        val distance: String,
        val endTime: String,
        val introduce: String,
        val isCollect: Boolean,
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
        val recruitId: String,
        val recruitNumValue: String,
        val recruitNumValueName: String,
        val startTime: String,
        val status: String,
        val statusName: String,
        val sysUser: SysUser,
        val title: String,
        val unitValue: String,
        val unitValueName: String,
        val workExperienceValue: String,
        val workExperienceValueName: String
    )

    /**
     * Both properties use Property1, which has no fields, so anything mapped here keeps no
     * readable content.
     */
    data class Params(
        val property1: Property1,
        val property2: Property1
    )

    class Property1

    /**
     * Holds a three-level label path, giving one, two and three ids each with a name, tied to a
     * record through businessId and businessType.
     */
    data class BusinessLabel(
        val businessId: String,
        val businessLabelId: String,
        val businessType: String,
        val oneLabelId: String,
        val oneLabelName: String,
        val params: Params,
        val threeLabelId: String,
        val threeLabelName: String,
        val twoLabelId: String,
        val twoLabelName: String
    )

    /**
     * A plain key and value pair; a List of these keeps the order it was given.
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
     * Links to a single Dept and to a Role list, and also carries the ids as string lists in
     * roleIds and postIds.
     */
    data class SysUser(
        val admin: Boolean,
        val appUserRole: String,
        val avatar: String,
        val delFlag: String,
        val dept: Dept,
        val deptId: String,
        val email: String,
        val loginDate: String,
        val loginIp: String,
        val nickName: String,
        val openid: String,
        val params: Params,
        val phonenumber: String,
        val postIds: List<String>,
        val remark: String,
        val roleId: String,
        val roleIds: List<String>,
        val roles: List<Role>,
        val secretKey: String,
        val sex: String,
        val status: String,
        val unionid: String,
        val userId: String,
        val userName: String,
        val userType: String
    )

    /**
     * Children has no fields, so sub-departments carry no data at this level.
     */
    data class Dept(
        val ancestors: String,
        val children: List<Children>,
        val delFlag: String,
        val deptId: String,
        val deptName: String,
        val email: String,
        val leader: String,
        val orderNum: String,
        val params: Params,
        val parentId: String,
        val parentName: String,
        val phone: String,
        val status: String
    )

    class Children

    /**
     * Also uses the shared Params, which holds no readable values.
     */
    data class Role(
        val admin: String,
        val dataScope: String,
        val delFlag: String,
        val deptCheckStrictly: String,
        val deptIds: List<String>,
        val flag: String,
        val menuCheckStrictly: String,
        val menuIds: List<String>,
        val params: Params,
        val remark: String,
        val roleId: String,
        val roleKey: String,
        val roleName: String,
        val roleSort: String,
        val status: String
    )
}
