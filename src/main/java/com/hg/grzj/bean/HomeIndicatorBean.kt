package com.hg.grzj.bean

/**
 * A tab of a text indicator: its name, whether it is selected, its two text colours and the image shown under it
 * when selected (-1 keeps the layout's image). Java callers select it with setSelect(Boolean).
 */
class HomeIndicatorBean(
    var name: String?,
    var isSelect: Boolean,
    var defaultTextColor: Int = 0,
    var selectTextColor: Int = 0,
    var indicator: Int = -1
) {
    /** A tab of a label with its id, as the job list builds it. */
    constructor(name: String?, id: String?, isSelected: Boolean, unselectColor: Int, selectColor: Int) :
            this(name, isSelected, unselectColor, selectColor)

    /** A tab built from a label bean. */
    constructor(bean: Any?, name: String?, isSelect: Boolean) : this(name, isSelect)
}
