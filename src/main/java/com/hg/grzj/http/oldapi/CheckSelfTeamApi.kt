/*
 * Supplies the team-status request path to the request library through getApi and declares the
 * response shapes: Bean for a team, LeaderInfo for its leader, and BusinessLabel for a three-level
 * label record.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

/**
 * The request carries no fields, so only the path is supplied.
 */
class CheckSelfTeamApi:IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/team/checkCreationStatus"
    }
    /**
     * The labels list is typed as the imported BusinessLabelBean, not as the nested BusinessLabel
     * declared below.
     */
    data class Bean(
        val businessLabelList: List<BusinessLabelBean>,  // 业务标签列表
        val description: String,  // 班组简介
        val leaderInfo: LeaderInfo,  // 班组长信息
        val teamCode: String,  // 团队代码
        val teamId: String,  // 班组ID
        val teamName: String  // 班组名称
    )

     /**
      * Held by Bean.leaderInfo, and every field is a non-null String.
      */
     data class LeaderInfo(
        val avatar: String,  // 头像URL
        val contactNumber: String,  // 联系电话
        val idCardNumber: String,  // 身份证号码
        val realName: String  // 真实姓名
    )

    /**
     * Each level of the label (one, two, three) has its own id and name pair.
     */
    data class BusinessLabel(
        val businessId: String,  // 业务ID
        val businessLabelId: String,  // 业务标签ID
        val businessType: String,  // 业务类型
        val createBy: String,  // 创建者
        val createTime: String,  // 创建时间
        val oneLabelId: String,  // 一级标签ID
        val oneLabelName: String,  // 一级标签名称
        val threeLabelId: String,  // 三级标签ID
        val threeLabelName: String,  // 三级标签名称
        val twoLabelId: String,  // 二级标签ID
        val twoLabelName: String,  // 二级标签名称
        val updateBy: String,  // 更新者
        val updateTime: String  // 更新时间
    )

}
