/*
 * Middle tier of a label tree: nests ChildrenX entries and carries a mutable selected flag.
 */
package com.hg.grzj.bean

data class Children
    (
    val children: List<ChildrenX>,
    val jobTypeLabelId: String,
    val labelName: String,
    val level: Int,
    val parentId: String,
    val parentName: Any,
    var selected: Boolean
)
