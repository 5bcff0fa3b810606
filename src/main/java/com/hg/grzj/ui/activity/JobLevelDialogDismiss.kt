/*
 * Callback that dismisses the dialog it receives and does nothing else.
 */
package com.hg.grzj.ui.activity

import android.content.DialogInterface

internal object JobLevelDialogDismiss : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }

}
