/*
 * Shows the picked entry's dictLabel in the activity's work-experience text view, if that view
 * exists.
 */
package com.hg.grzj.ui.activity

import com.hg.grzj.http.oldapi.SelectTypeApi

internal class WorkExperienceSelected(private val activity: WorkerBaseInfoActivity) :
    (SelectTypeApi.Bean) -> Unit {
    override fun invoke(data: SelectTypeApi.Bean) {
        activity.tvWorkExperience?.text = data.dictLabel
    }
}
