package com.hg.grzj.bean

/** A category of the points mall: its title and subtitle. */
class PointTitleBean(var title: String, var content: String)
