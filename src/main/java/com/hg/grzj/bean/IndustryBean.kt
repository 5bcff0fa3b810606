package com.hg.grzj.bean

/**
 * A service tile: name, image url ("" for none), the type the select listener switches on, and a
 * local icon (0 for none).
 */
class IndustryBean(
    override var name: String,
    var url: String,
    var type: Int,
    override var resId: Int = 0
) : IndustryModule
