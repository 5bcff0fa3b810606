/*
 * No-argument callback that submits the current contact record's cooperation intention with the
 * fixed value 1.
 */
package com.hg.grzj.ui.activity

internal class WorkerCallingCardPreviewActivityGetWorkCardDetailsOnSucceed7(private val activity: WorkerCallingCardPreviewActivity) : Function0<Unit> {
    override fun invoke() {
        activity.submitCooperationIntention(activity.mDetailsBean?.`contactRecordId`, 1)
    }
}
