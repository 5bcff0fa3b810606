/*
 * Shows a dropdown popup listing projects fetched by GET from StatisticsProjectListApi, lets the
 * user toggle them, and passes the selected Data items to callback on Submit. Loading happens
 * lazily on the first show. The project whose ID equals projectid is preselected before the
 * adapter is built. Each item's select flag is the only selection state, shared by item clicks,
 * Cancel and Submit. Because the adapter stays null after an empty or failed response, each later
 * show retries the request.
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
import com.hg.grzj.http.oldapi.StatisticsProjectListApi
import com.hg.grzj.ui.adapter.CloudAlbumProjectFilterAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView

class AttendanceProjectFilterWindow(
    private val context: Context,
    containerHeight: Int, var projectid: String,
    var callback: (ArrayList<PersonnelProjectListApi.Data>) -> Unit
) {
    private val popupWindow: PopupWindow

    private var rvList: RecyclerView? = null
    private var stvCancel: ShapeTextView? = null
    private var stvSubmit: ShapeTextView? = null

    /**
     * Null until the first non-empty response; showPopupWindow checks this to trigger loading.
     */
    private var cloudAlbumProjectFilterAdapter: CloudAlbumProjectFilterAdapter? = null

    init {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.popu_attendanceprojectfilter, null)
        initView(view)
        popupWindow =
            PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, containerHeight)
        popupWindow.isFocusable = true // 设置为true以接受外部点击事件
        popupWindow.isOutsideTouchable = true // 点击窗口外部关闭窗口
        // Provides the background drawable PopupWindow uses on some platform levels for
        // outside-touch dismissal.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        popupWindow.animationStyle = R.style.AnimationPreview
    }

    private fun initView(view: View) {

        stvCancel = view.findViewById(R.id.stv_cancel)
        stvSubmit = view.findViewById(R.id.stv_submit)
        rvList = view.findViewById(R.id.rv_list)
        rvList!!.layoutManager =
            LinearLayoutManager(context)


        stvCancel?.setOnClickListener {
            // Clears all selections, including the preselected current project, without closing
            // the popup.
            cloudAlbumProjectFilterAdapter?.data?.forEach { it.select = false }
            cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()
        }
        stvSubmit?.setOnClickListener {
            val list = ArrayList<PersonnelProjectListApi.Data>()
            // Collects selected projects in list order; an empty selection still invokes callback
            // with an empty list before dismissing.
            cloudAlbumProjectFilterAdapter?.data?.forEach {
                if (it.select) {
                    list.add(it)
                }
            }
            callback.invoke(list)
            popupWindow.dismiss()
        }
    }

    /**
     * 显示PopupWindow
     */
    fun showPopupWindow(v: View) {
        // A call while the popup is showing only dismisses it.
        if (!popupWindow.isShowing) {
            popupWindow.showAsDropDown(v, 0, 0)
            // Once loaded, the same Data objects stay in the adapter, so selections survive
            // closing and reopening.
            if (cloudAlbumProjectFilterAdapter == null) {
                initData()
            }
        } else {
            popupWindow.dismiss()
        }
    }

    /**
     * 初始化筛选框的Adapter
     */
    private fun initAdapter(publicServiceBean: List<PersonnelProjectListApi.Data>) {
        cloudAlbumProjectFilterAdapter = CloudAlbumProjectFilterAdapter(publicServiceBean)
        // Toggles the tapped project's select flag and refreshes the full list.
        cloudAlbumProjectFilterAdapter!!.setOnItemClickListener { _, view, position ->
            cloudAlbumProjectFilterAdapter!!.data[position].select =
                !cloudAlbumProjectFilterAdapter!!.data[position].select
            cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()
        }
        rvList?.adapter = cloudAlbumProjectFilterAdapter
    }

    private fun getProjectLandType() {
        // The request is only made when the context is a LifecycleOwner; otherwise the list never
        // fills.
        if (context is LifecycleOwner) {
            EasyHttp.get(context as LifecycleOwner)
                .api(
                    StatisticsProjectListApi()
                )
                .request(object :
                    OnHttpListener<HttpData<ArrayList<PersonnelProjectListApi.Data>>> {
                    override fun onSucceed(data: HttpData<ArrayList<PersonnelProjectListApi.Data>>) {
                        val list = data.getData()
                        // Empty or null data leaves the adapter null, so the next show retries.
                        if (list != null) if (list.size > 0) {
                            // 预先选中当前项目
                            list.forEach{
                                // For example, with projectid "P2" and projects P1, P2, P3, only
                                // P2 starts selected; with no match, nothing is preselected.
                                if (it.projectId==projectid){
                                    it.select = true
                                }
                            }
                            initAdapter(list)
                        }
                    }

                    // The error is only logged; no retry happens until the popup is shown again.
                    override fun onFail(e: java.lang.Exception?) {
                        LogUtils.eTag("测试", e?.message)
                    }

                })
        }
    }

    private fun initData() {
        getProjectLandType()
    }
}
