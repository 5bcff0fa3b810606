package com.hg.grzj.bean

/** An entry of the bookkeeping menu: its name and icon. */
class ElmentBean(var name: String, var icon: Int)
