package com.hg.grzj.bean

/**
 * A group of the "improve information" form, read from assets/option.json: its title, type,
 * whether several options may be picked (1) and its options.
 */
class Option(
    var title: String = "",
    var type: String = "",
    var enableMultipleChoice: Int = 0,
    var optionArray: MutableList<OptionArrayDTO> = ArrayList()
) {
    /** An option: its title, type ("edit" for the free input), dictionary value and select flag (1 picked). */
    class OptionArrayDTO(
        var title: String = "",
        var type: String = "",
        var dictValue: String = "",
        var select: Int = 0
    )
}
