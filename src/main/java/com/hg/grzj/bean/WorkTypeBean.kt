/*
 * Top tier of the label tree, nesting Children; parentId here is an Int, not a String.
 */
package com.hg.grzj.bean

data class WorkTypeBean(
    val children: List<Children>,
    val jobTypeLabelId: String,
    val labelName: String,
    val level: Int,
    val parentId: Int,
    val parentName: Any
)
