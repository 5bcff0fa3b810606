/*
 * Describes the contact-record update request: setters that return this, so calls chain, fill the
 * record id and the two reach values, and getApi gives the fixed path for the request.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UpdateContactRecordApi :
    IRequestApi {

    /**
     * Unset fields stay as empty strings; passing null to a setter replaces that with null.
     */
    private var contactRecordId: String? = ""
    private var whoIsReach: String? = ""
    private var myIsReach: String? = ""

    fun setContactRecordId(contactRecordId: String?): UpdateContactRecordApi {
        this.contactRecordId = contactRecordId
        return this
    }

    fun setWhoIsReach(whoIsReach: String?): UpdateContactRecordApi {
        this.whoIsReach = whoIsReach
        return this
    }

    fun setMyIsReach(myIsReach: String?): UpdateContactRecordApi {
        this.myIsReach = myIsReach
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/contactRecord/update"
    }

}
