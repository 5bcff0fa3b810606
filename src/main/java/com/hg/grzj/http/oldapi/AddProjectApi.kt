/*
 * Builds a request that adds a work record item. It carries an item name and a business label,
 * each set through a chainable setter, and both stay null if their setter is never called.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

class AddProjectApi : IRequestApi {
    private var itemName: String? = null
    private var businessLabel: BusinessLabelBean? = null
    override fun getApi(): String {
        return "/labor/workRecordItem/add"
    }

    fun setBusinessLabel(businessLabel: BusinessLabelBean): AddProjectApi {
        this.businessLabel = businessLabel
        return this
    }
    fun setItemName(itemName: String): AddProjectApi {
        this.itemName = itemName
        return this
    }
}
