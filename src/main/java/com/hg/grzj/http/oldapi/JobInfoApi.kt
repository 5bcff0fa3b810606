/*
 * Describes a request for one recruitment posting's detail and the shape of its reply. Callers
 * chain the three setters, each of which returns the same instance, and then hand the object to
 * the EasyHttp client, which sends it to the path that getApi returns. The nested data classes
 * model the reply body: Bean is the top level, and the others are its lists and the poster's user
 * record.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

class JobInfoApi : IRequestApi {


  /**
   * Starts as an empty string, not null, but passing null to the setter stores null. No code in
   * this class reads any of the three values.
   */
  private var recruitId: String? = ""
  fun setRecruitId(recruitId: String?): JobInfoApi {
    this.recruitId = recruitId
    return this
  }
  /**
   * Longitude and latitude are kept as text exactly as given, with no parsing or range check here.
   */
  private var lng: String? = ""
  fun setLng(lng: String?): JobInfoApi {
    this.lng = lng
    return this
  }

  private var lat: String? = ""
  fun setLat(lat: String?): JobInfoApi {
    this.lat = lat
    return this
  }

  /**
   * This is a relative path; the host comes from the client's server setup.
   */
  override fun getApi(): String {
    return "/labor/mobile/recruit/detail"
  }

  /**
   * Fields typed Any take whatever JSON value arrives and leave it unconverted, so callers must
   * check its runtime type before using it.
   */
  data class Bean(
    val address: String,
    val addressName: String,
    val contactsName: String,
    val auditReason: Any,
    val browseRecordNum: Int,
    val businessLabel: ArrayList<BusinessLabelBean>,
    val cityCode: String,
    val collectNum: Int,
    val collectStatus: Boolean,
    val isApplication: Boolean,
    val isfeedback:Boolean,
    val isContact: Boolean,
    val contactRecordNum: Int,
    val countyCode: String,
    val createBy: String,
    val createTime: String,
    val contactRecordId:String,
    val updateTime: String,
    val dayNum: Int,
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
    val provinceCodeName: String,
    val sysUser: SysUser,
    val title: String,
    val unitValue: String,
    val unitValueName: String,
    val workExperienceValue: String,
    val workExperienceValueName: String,
  )

  data class BusinessLabel(
    val businessId: String,
    val businessLabelId: String,
    val businessType: String,
    val createBy: String,
    val createTime: String,
    val oneLabelId: String,
    val oneLabelName: String,
    val threeLabelId: String,
    val threeLabelName: String,
    val twoLabelId: String,
    val twoLabelName: String,
    val updateBy: String,
    val updateTime: String
  )

  /**
   * These key and value pairs arrive as a list, so a posting can carry any number of them,
   * including none.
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
   * Account record of the posting's creator, nested inside Bean as sysUser.
   */
  data class SysUser(
    val admin: Boolean,
    val appUserRole: String,
    val avatar: String,
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val authStatus: String,
    val dept: Any,
    val deptId: Any,
    val email: String,
    val loginDate: String,
    val loginIp: String,
    val nickName: String,
    val workerName: String,
    val openid: Any,
    val phonenumber: String,
    val postIds: Any,
    val remark: Any,
    val roleId: Any,
    val roleIds: Any,
    val roles: Any,
    val secretKey: Any,
    val sex: String,
    val status: String,
    val unionid: Any,
    val updateBy: String,
    val updateTime: String,
    val userId: String,
    val userName: String,
    val userType: String
  )
}
