package com.hg.grzj.bean

import java.io.Serializable

/** A person added to a team: name and phone number. */
class TeamPersonDataBean(var userName: String?, var phoneNumber: String?) : Serializable
