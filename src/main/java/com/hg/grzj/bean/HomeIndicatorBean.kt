package com.hg.grzj.bean

/**
 * A tab of a text indicator: its name, whether it is selected, and its two text colours.
 * Java callers select it with setSelect(Boolean).
 */
class HomeIndicatorBean(
    var name: String,
    var isSelect: Boolean,
    var defaultTextColor: Int,
    var selectTextColor: Int
) {
    /** Image shown under the selected tab; -1 keeps the layout's image. */
    var indicator: Int = -1
}
