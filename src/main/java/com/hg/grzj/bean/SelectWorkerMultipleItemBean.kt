package com.hg.grzj.bean

/** A trade (third level) picked in the work type grid: its name and id. */
class SelectWorkerMultipleItemBean(var threeName: String, var threeId: Long)
