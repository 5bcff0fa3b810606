/*
 * When AppConfig reports logging enabled, logs the source file and line of the code that raised
 * each toast. It does this by walking a fresh stack trace past frames from ToastUtils and
 * ToastAction, and it never blocks the toast itself.
 */
package com.hg.grzj.other

import com.hg.grzj.action.ToastAction
import com.hjq.toast.ToastUtils
import com.hjq.toast.config.IToastInterceptor
import timber.log.Timber

class ToastLogInterceptor : IToastInterceptor {
    /**
     * 是否拦截 Toast 的显示
     *
     * @param text          吐司文本
     * @return              是否拦截 Toast
     */
    override fun intercept(text: CharSequence): Boolean {
        // 如果当前是吐司调试模式
        if (AppConfig.isLogEnable()) {
            val elements = Throwable().stackTrace
            // Starts at index 2, skipping this method's frame and its immediate caller.
            var index = 2
            while (elements.size > 2 && index < elements.size) {
                val lineNumber = elements[index].lineNumber
                val className = elements[index].className
                // 必须包含行号和类名，因为这里需要过滤不是本框架的类
                if (lineNumber <= 0 || className.startsWith(ToastUtils::class.java.name) || className.startsWith(
                    ToastAction::class.java.name
                )) {
                    index++
                    continue
                }
                Timber.tag("ToastUtils").i("(%s:%s) %s", elements[index].fileName, lineNumber, text.toString())
                break
            }
        }
        // Returning false lets the toast show in every case.
        return false
    }
}
