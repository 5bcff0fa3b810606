/*
 * Wage picker callback that closes the dialog, stores the amount and unit on the activity, and
 * shows them together.
 */
package com.hg.grzj.ui.activity

import android.content.DialogInterface

internal class ExpectedWageSelected(private val activity: WorkerBaseInfoActivity) :
    (DialogInterface, String, String) -> Unit {
    override fun invoke(dialog: DialogInterface, unit: String, money: String) {
        dialog.dismiss()
        activity.mExpectedWages = money
        activity.mUnit = unit
        // Amount and unit are joined with no separator, so money "300" and unit "/day" show as
        // "300/day".
        activity.tvExpectedwage?.text = money + unit
    }
}
