/*
 * Handles a pick from the nature-of-work list by storing the entry's dictValue on the activity and
 * showing its dictLabel.
 */
package com.hg.grzj.ui.activity

import com.hg.grzj.http.oldapi.SelectTypeApi

internal class NatureOfWorkSelected(private val activity: WorkerBaseInfoActivity) :
    (SelectTypeApi.Bean) -> Unit {
    override fun invoke(data: SelectTypeApi.Bean) {
        activity.mNatureofwork = data.dictValue
        activity.tvNatureofwork?.text = data.dictLabel
    }

}
