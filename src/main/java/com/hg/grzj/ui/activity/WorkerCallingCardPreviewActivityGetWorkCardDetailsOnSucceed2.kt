/*
 * Dialog callback that only dismisses the dialog it is given.
 */
package com.hg.grzj.ui.activity

import android.content.DialogInterface

internal class WorkerCallingCardPreviewActivityGetWorkCardDetailsOnSucceed2 : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
