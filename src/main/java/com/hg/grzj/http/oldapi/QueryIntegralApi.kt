/*
 * Names the integral-info endpoint and the response shapes it decodes: Bean holds a basic-task
 * list and a daily-task list, and every entry in both is a Mrrw.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class QueryIntegralApi : IRequestApi{

    override fun getApi(): String {
        return "/labor/mobile/integral/info"
    }

    /**
     * One task entry; progress comes from comparing userIntegral with laborIntegral, e.g. 3
     * against 5 means 3 of 5 required points are done.
     */
    data class Mrrw(
        val createBy: Any,
        val createTime: Any,
        val integralId: Any,
        val laborIntegral: Int,// 需完成多少积分
        val userIntegral: Int,// 当前完成情况
        val maxType: Any,
        val maxTypeName: Any,
        val minType: String, // mobile
        val minTypeName: String, // 积分详细规则
        val status: String, // 任务名称
        val userId: Any
    )

    data class Bean(
        val jcrw: List<Mrrw>, // 基础任务
        val mrrw: List<Mrrw> // 每日任务
    )

    /**
     * Has the same fields as Mrrw minus userIntegral; neither Bean list uses this type.
     */
    data class Jcrw(
        val createBy: Any,
        val createTime: Any,
        val integralId: Any,
        val laborIntegral: Int,
        val maxType: Any,
        val maxTypeName: Any,
        val minType: String,
        val minTypeName: String,
        val status: String,
        val userId: Any
    )
}
