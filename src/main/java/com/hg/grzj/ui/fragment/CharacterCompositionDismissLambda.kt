/*
 * Function object that closes whatever dialog it is handed and does nothing else.
 */
package com.hg.grzj.ui.fragment

import android.content.DialogInterface

internal object CharacterCompositionDismissLambda :
    Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
