package com.hg.grzj.bean

/** A coloured tag of a worker card: its text, background colour and text colour. */
class WorkerInfoTagBean(var name: String, var bgColor: Int, var textColor: Int)
