/*
 * Innermost typed tier of the label tree: children are untyped, and selected is mutable.
 */
package com.hg.grzj.bean

data class ChildrenX(
    val children: List<Any>,
    val jobTypeLabelId: String,
    val labelName: String,
    val level: Int,
    val parentId: String,
    val parentName: Any,
    var selected: Boolean
)
