package com.hg.grzj.bean

/** A tile of an IndustryView grid: its name and local icon (0 for none). */
interface IndustryModule {
    val name: String
    val resId: Int
}
