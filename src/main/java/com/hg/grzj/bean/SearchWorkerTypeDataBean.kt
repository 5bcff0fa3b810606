package com.hg.grzj.bean

import java.io.Serializable

/** A work type found by search, with the ids and names of its three levels. */
class SearchWorkerTypeDataBean(
    var oneLabelId: Long,
    var oneLabelName: String,
    var twoLabelId: Long,
    var twoLabelName: String,
    var threeLabelId: Long,
    var threeLabelName: String
) : Serializable
