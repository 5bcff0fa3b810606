/*
 * Describes a team member list request at a fixed path, filtered by team id and keyword and paged
 * by page number; Bean models the paged reply and each Record is one member.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class TeamPersonApi : IRequestApi {
    private var teamId: String? = ""
    private var keyword: String? = ""
    /**
     * Page size has no setter, so every request built from this class keeps "10".
     */
    private var pageSize: String = "10"
    private var pageNum: String? = ""

    fun setTeamId(teamId: String?): TeamPersonApi = apply { this.teamId = teamId }
    fun setKeyWord(keyword: String?): TeamPersonApi = apply { this.keyword = keyword }
    fun setPageNum(pageNum: String?): TeamPersonApi = apply { this.pageNum = pageNum }

    override fun getApi(): String {
        return "/labor/mobile/teamMember/list"
    }

    data class Bean(
        val countId: Any,
        val current: Int,
        val maxLimit: Any,
        val optimizeCountSql: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    )

    /**
     * checked is the only var property, so it can be changed after a Record is built while the
     * other properties stay fixed.
     */
    data class Record(
        val avatar: String,
        val createTime: String,
        val id: String,
        val phoneNumber: String,
        val userId: String,
        val role: Int,
        val status: Int,
        var checked: Boolean,
        val userName: String
    )
}
