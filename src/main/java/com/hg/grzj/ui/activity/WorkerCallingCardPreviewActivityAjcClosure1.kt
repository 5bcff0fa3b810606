/*
 * An AspectJ around-closure: when proceed runs it, the activity, the phone string and the join
 * point are taken from state and passed to callPhone_aroundBody0.
 */
package com.hg.grzj.ui.activity

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class WorkerCallingCardPreviewActivityAjcClosure1(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        // Indexes 0 to 2 must follow the order in which the state array was built, or these casts
        // fail.
        val activity: WorkerCallingCardPreviewActivity = this.`state`[0] as WorkerCallingCardPreviewActivity
        val phone: String = this.`state`[1] as String
        val thisJoinPoint: JoinPoint = this.`state`[2] as JoinPoint
        WorkerCallingCardPreviewActivity.callPhone_aroundBody0(activity, phone, thisJoinPoint)
        return null
    }
}
