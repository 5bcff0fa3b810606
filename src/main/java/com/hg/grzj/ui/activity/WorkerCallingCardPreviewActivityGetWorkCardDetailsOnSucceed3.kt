/*
 * Choice callback: it dismisses the dialog, then submits a cooperation intention for the current
 * contact record, passing the chosen index as the value.
 */
package com.hg.grzj.ui.activity

import android.content.DialogInterface

internal class WorkerCallingCardPreviewActivityGetWorkCardDetailsOnSucceed3(private val activity: WorkerCallingCardPreviewActivity) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // If mDetailsBean is null, a null record id is passed.
        activity.submitCooperationIntention(activity.mDetailsBean?.`contactRecordId`, which)
    }
}
