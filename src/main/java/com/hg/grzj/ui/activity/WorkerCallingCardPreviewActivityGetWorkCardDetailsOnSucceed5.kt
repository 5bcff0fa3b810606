/*
 * No-argument callback with an empty body, so calling it has no effect.
 */
package com.hg.grzj.ui.activity

internal class WorkerCallingCardPreviewActivityGetWorkCardDetailsOnSucceed5 : Function0<Unit> {
    override fun invoke() {
    }
}
