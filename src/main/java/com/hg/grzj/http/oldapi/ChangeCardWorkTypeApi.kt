/*
 * Updates the work types on a work card: workerCardId selects the card and businessLabelList
 * carries the new labels. Both are set through chained setters and sent as parameters to a fixed
 * path.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

/**
 * 修改工卡的工种
 */
class ChangeCardWorkTypeApi : IRequestApi {


    private var workerCardId: String? = ""
    /**
     * Stays null until setBusinessLabelList is called, and that setter also accepts null.
     */
    private var businessLabelList:ArrayList<BusinessLabelBean>? = null

    fun setWorkCardId(id: String?): ChangeCardWorkTypeApi {
        this.workerCardId = id
        return this
    }

    fun setBusinessLabelList(list:ArrayList<BusinessLabelBean>?): ChangeCardWorkTypeApi {
        this.businessLabelList = list
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/updateLabel"
    }




}
