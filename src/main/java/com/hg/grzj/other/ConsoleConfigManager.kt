/*
 * Hands out one shared ConsoleConfig holding the face check settings.
 */
package com.hg.grzj.other

import android.content.Context

/**
 * Holds the app's face check settings.
 */
class ConsoleConfigManager private constructor() {

    val config = ConsoleConfig()

    companion object {
        private val instance = ConsoleConfigManager()

        @JvmStatic
        fun getInstance(context: Context?): ConsoleConfigManager = instance
    }
}
