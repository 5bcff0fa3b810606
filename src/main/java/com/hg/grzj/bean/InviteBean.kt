package com.hg.grzj.bean

/**
 * The payload of an invitation QR code, as Gson JSON: project id ("" for a team), team id or team
 * code, type ("1" project, "2" team) and the project or team name.
 */
class InviteBean(
    var projectId: String?,
    var teamId: String?,
    var type: String?,
    var name: String?
)
