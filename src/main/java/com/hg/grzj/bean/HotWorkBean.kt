package com.hg.grzj.bean

/** A popular work type (trade) as the server lists it, with the ids of its three levels. */
class HotWorkBean(
    var labelName: String = "",
    var oneLabelId: String = "",
    var twoLabelId: String = "",
    var jobTypeLabelId: String = ""
)
