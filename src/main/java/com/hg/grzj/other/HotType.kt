package com.hg.grzj.other

import com.hg.grzj.bean.BusinessLabelBean

/**
 * The popular first-level work types shown as shortcuts above the job list. Their ids are the
 * first-level label ids of the server's work-type tree.
 */
object HotType {

    private val HOT_TYPES = listOf(
        1L to "建筑工程",
        2L to "装饰装修",
        3L to "水电安装",
        4L to "市政路桥",
        5L to "园林绿化",
        6L to "机械设备"
    )

    @JvmStatic
    fun generateData(): ArrayList<BusinessLabelBean> =
        HOT_TYPES.mapTo(ArrayList()) { (id, name) ->
            BusinessLabelBean().apply {
                oneLabelId = id
                oneLabelName = name
            }
        }
}
