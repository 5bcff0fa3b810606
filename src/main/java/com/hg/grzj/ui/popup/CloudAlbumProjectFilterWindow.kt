/*
 * Shows a dropdown popup that lists projects fetched from the server and reports the single
 * project the user picks. On the first show it requests the list for type, marks the entry whose
 * projectId equals projectid as selected, and builds the adapter from the response. Because the
 * request is asynchronous, the popup is already open and empty until the response arrives. Tapping
 * a row makes it the only selected one, passes its data to function and closes the popup.
 */
package com.hg.grzj.ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.hg.grzj.R
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.ui.adapter.CloudAlbumProjectFilterAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class CloudAlbumProjectFilterWindow(private val context: Context, containerHeight: Int,
                                    var type:String,
                                    var projectid:String,
                                    var function:(PersonnelProjectListApi.Data) -> Unit
) {

    private var popupWindow: PopupWindow? = null
    private var rvList: RecyclerView ?= null

    private var cloudAlbumProjectFilterAdapter: CloudAlbumProjectFilterAdapter? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.popu_cloudalbumfilter, null)
        initView(contentView)
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            containerHeight
        )
        popupWindow?.run {
            this.setFocusable(true)
            isOutsideTouchable = true
            setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor("#80000000")
                )
            )
            animationStyle = R.style.AnimationPreview
        }
    }

    private fun initView(contentView: View) {
        rvList = contentView.findViewById<View>(R.id.rv_list) as RecyclerView
        rvList!!.layoutManager = LinearLayoutManager(context)
    }

    fun showPopupWindow(v: View?) {
        if (!popupWindow!!.isShowing) {
            popupWindow!!.showAsDropDown(v, 0, 0)
            // initData runs only while the adapter is null, so a show that follows a failed or
            // empty response requests the list again.
            if (cloudAlbumProjectFilterAdapter == null) {
                initData()
            }
        } else {
            popupWindow!!.dismiss()
        }
    }

    private fun initData() {
        getProjectLandType()
    }


    private fun initAdapter(publicServiceBean: List<PersonnelProjectListApi.Data>?) {
        cloudAlbumProjectFilterAdapter = CloudAlbumProjectFilterAdapter(publicServiceBean)
        // This is a single choice: every flag is cleared before the tapped row is set, so the list
        // never holds two selected rows.
        cloudAlbumProjectFilterAdapter?.setOnItemClickListener { adapter, view, position ->
            cloudAlbumProjectFilterAdapter?.data?.forEach {
                it.select = false
            }
            cloudAlbumProjectFilterAdapter!!.data[position]!!.select = true
            cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()
            function.invoke(cloudAlbumProjectFilterAdapter!!.data[position]!!)
            popupWindow!!.dismiss()
        }
        rvList?.adapter = cloudAlbumProjectFilterAdapter
    }

    private fun getProjectLandType() {

        // Only a LifecycleOwner context starts the request; any other context sends nothing and
        // the list stays empty.
        if (context is LifecycleOwner) {
            EasyHttp.get(context)
                .api(PersonnelProjectListApi().setType(type))
                .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {

                    override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {

                        // If the data or records field is missing, the adapter stays unbuilt,
                        // which makes the next show retry.
                        if (result!!.data != null){
                            if (result.data!!.records != null){
                                result.data!!.records?.forEach {

                                    // Preselect the project that is currently filtered on
                                    if (it.projectId.equals(projectid)){
                                        it.select = true
                                    }

                                }
                                initAdapter(result.data!!.records)
                            }
                        }

                    }

                    // Failures are only logged; no adapter is built and the popup keeps showing an
                    // empty list.
                    override fun onFail(e: Exception?) {
                        LogUtils.eTag("测试", e?.message)
                    }
                })
        }
    }



}
