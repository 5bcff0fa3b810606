/*
 * Shows a full-width dropdown popup that lists personnel for the projects in projectFilterData,
 * lets the user toggle entries, and returns the chosen ones through callback. The list is fetched
 * lazily on the first show by POSTing the project IDs, and the adapter is built only from a
 * non-empty response. Item clicks, Cancel and Submit all share state through each
 * ProjectPersonnel's select flag. Until loading succeeds the adapter is null, so Submit returns an
 * empty list and every later show retries the request.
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
import com.hg.grzj.http.oldapi.PersonnerListApi
import com.hg.grzj.ui.adapter.CloudAlbumFriendFilterAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView

class AttendanceFriendFilterWindow(
    private val context: Context,
    containerHeight: Int, val projectFilterData: ArrayList<PersonnelProjectListApi.Data>,
    var callback: (ArrayList<PersonnelProjectListApi.ProjectPersonnel>) -> Unit
) {
    /**
     * Built in init after initView; the button lambdas only read it when clicked, by which time it
     * is assigned.
     */
    private val popupWindow: PopupWindow

    private var rvList: RecyclerView? = null
    private var stvCancel: ShapeTextView? = null
    private var stvSubmit: ShapeTextView? = null

    /**
     * Stays null until a non-empty response arrives; showPopupWindow uses that null check to
     * decide whether to load.
     */
    private var cloudAlbumProjectFilterAdapter: CloudAlbumFriendFilterAdapter? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_cloudalbumfriendfilter, null)
        initView(view)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, containerHeight)
        popupWindow.isFocusable = true // 设置为true以接受外部点击事件
        popupWindow.isOutsideTouchable = true // 点击窗口外部关闭窗口
        // Gives the popup a background drawable, which PopupWindow relies on on some platform
        // levels for outside-touch dismissal.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        popupWindow.animationStyle = R.style.AnimationPreview
    }

    private fun initView(view: View) {
        rvList = view.findViewById(R.id.rv_list)
        stvCancel = view.findViewById(R.id.stv_cancel)
        stvSubmit = view.findViewById(R.id.stv_submit)
        rvList!!.layoutManager = LinearLayoutManager(context)
        stvCancel?.setOnClickListener {
            // Clears every selection but leaves the popup open, so the user can pick again.
            cloudAlbumProjectFilterAdapter?.data?.forEach { it.select = false }
            cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()
        }
        stvSubmit?.setOnClickListener {
            val list = ArrayList<PersonnelProjectListApi.ProjectPersonnel>()
            // Keeps selected items in adapter order; if nothing is selected the callback still
            // runs with an empty list.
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
        // Acts as a toggle: a second call while the popup is showing dismisses it.
        if (!popupWindow.isShowing) {
            popupWindow.showAsDropDown(v, 0, 0)
            // After one successful load, the same items are reused on every show, so earlier
            // selections persist.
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
    private fun initAdapter(publicServiceBean: ArrayList<PersonnelProjectListApi.ProjectPersonnel>) {
        cloudAlbumProjectFilterAdapter = CloudAlbumFriendFilterAdapter(publicServiceBean)
        // Flips the tapped item's select flag and redraws the whole list.
        cloudAlbumProjectFilterAdapter!!.setOnItemClickListener { _, view, position ->
            cloudAlbumProjectFilterAdapter!!.data[position].select =
                !cloudAlbumProjectFilterAdapter!!.data[position].select
            cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()
        }
        rvList?.adapter = cloudAlbumProjectFilterAdapter
    }

    private fun initData() {
        initWorkerFriendList()
    }

    private fun initWorkerFriendList() {
        // Nothing loads unless the context is a LifecycleOwner, such as an activity; EasyHttp uses
        // it as the request's lifecycle owner.
        if (context is LifecycleOwner) {

            // For example, two Data entries with projectId "A" and "B" send ["A", "B"].
            val list = arrayListOf<String>()
            projectFilterData.forEach {
                list.add(it.projectId)
            }
            EasyHttp.post(context as LifecycleOwner)
                .api(PersonnerListApi().setProjectIds(list))
                .request(object :
                    OnHttpListener<HttpData<ArrayList<PersonnelProjectListApi.ProjectPersonnel>>> {
                    override fun onSucceed(data: HttpData<ArrayList<PersonnelProjectListApi.ProjectPersonnel>>) {
                        val list = data.getData()
                        // A null or empty result creates no adapter, so the list stays blank and
                        // the next show requests again.
                        if (list != null) if (list.size > 0) {
                            initAdapter(list)
                        }
                    }

                    override fun onFail(e: Exception?) {
                        // A failure is only logged and leaves the adapter null.
                        LogUtils.eTag("测试", e?.message)
                    }

                })
        }
    }
}
