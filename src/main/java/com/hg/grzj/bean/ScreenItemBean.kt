package com.hg.grzj.bean

/** A filter option of the bookkeeping screen: its type, label and whether it is picked. */
class ScreenItemBean(var type: Int, var itemName: String) {
    var isSelect: Boolean = false
}
