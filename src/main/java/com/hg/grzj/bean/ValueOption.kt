package com.hg.grzj.bean

/** A picked dictionary option: its value (key) and label (value). */
class ValueOption(var key: String?, var value: String?)
