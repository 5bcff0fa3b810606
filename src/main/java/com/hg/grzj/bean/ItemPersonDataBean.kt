package com.hg.grzj.bean

import java.io.Serializable

/**
 * A person of a project or team. The two-argument form makes the "add" / "del" tiles of a person
 * grid (avatar "add" or "del", with their label as nickName).
 */
class ItemPersonDataBean() : Serializable {
    var teamMemberId: String = ""
    var avatar: String = ""
    var nickName: String = ""
    var phonenumber: String = ""
    var userId: String = ""
    var projectPersonnelId: String = ""
    var projectId: String = ""
    var isChoose: Boolean = false

    constructor(teamMemberId: String, avatar: String, nickName: String, phonenumber: String, userId: String) : this() {
        this.teamMemberId = teamMemberId
        this.avatar = avatar
        this.nickName = nickName
        this.phonenumber = phonenumber
        this.userId = userId
    }

    constructor(avatar: String, nickName: String) : this() {
        this.avatar = avatar
        this.nickName = nickName
    }
}
