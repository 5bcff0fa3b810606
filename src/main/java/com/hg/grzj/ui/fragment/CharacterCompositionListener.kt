/*
 * HTTP callback for a list of SelectTypeApi.Bean entries; on success it only reads the response
 * data, and on failure it does nothing.
 */
package com.hg.grzj.ui.fragment

import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hjq.http.listener.OnHttpListener

class CharacterCompositionListener internal constructor() : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
        result.data
    }

    override fun onFail(e: Exception?) {
    }
}
