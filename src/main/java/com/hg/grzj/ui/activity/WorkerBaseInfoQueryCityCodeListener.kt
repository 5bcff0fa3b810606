/*
 * Reads the city-code response, matches entries by exact cityName against the constructor name,
 * and writes the matching code into the activity's cityCode.
 */
package com.hg.grzj.ui.activity

import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.QueryCityCodeApi
import com.hjq.http.listener.OnHttpListener

class WorkerBaseInfoQueryCityCodeListener(private val cityName: String, private val activity: WorkerBaseInfoActivity) :
    OnHttpListener<HttpData<ArrayList<QueryCityCodeApi.Bean>>> {
    override fun onSucceed(data: HttpData<ArrayList<QueryCityCodeApi.Bean>>?) {
        data?.let {
            val size = it.data!!.size
            //从接口返回的citylist里遍历，拿到根据城市名称拿到接口的cityCode，赋值给activity的cityCode
            if (size > 0) {
                for (i in 0 until size) {
                    // The loop never breaks, so the last matching entry wins; with no match,
                    // cityCode stays as it was.
                    if (cityName == it.data!![i].cityName) {
                        activity.cityCode = it.data!![i].code
                    }
                }
            }
        }
    }

    override fun onFail(e: Exception?) {

    }
}
