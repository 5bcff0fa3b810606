package com.hg.grzj.bean

/** The two-level public service guide: top entries, each with its second-level names. */
class PublicServiceBean(var data: MutableList<FirstBean>? = null) {

    class FirstBean(
        var name: String? = null,
        var isSelect: Boolean = false,
        var secondMenu: MutableList<SecondBean>? = null
    )

    class SecondBean(var name: String? = null)
}
