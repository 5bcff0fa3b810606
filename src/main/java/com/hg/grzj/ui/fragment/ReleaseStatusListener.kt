/*
 * Finds the returned dictionary entries whose dictValue equals the given value and shows their
 * dictLabel in the fragment's tvTopWorkStatus view.
 */
package com.hg.grzj.ui.fragment

import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hjq.http.listener.OnHttpListener

class ReleaseStatusListener internal constructor(private val value: String, private val fragment: RecruitWorkersChildFragment) : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
        val list = result.data
        if (list != null) {
            // Each match sets the text, so with duplicate values the last match wins. A null list
            // or no match leaves the text unchanged.
            for (bean in list) {
                if (value == bean.dictValue) {
                    val textView = fragment.tvTopWorkStatus
                    textView?.setText(bean.dictLabel)
                }
            }
        }
    }

    override fun onFail(e: Exception?) {
    }
}
