/*
 * Shows a dropdown popup that lists project personnel as a multi-select checklist and returns the
 * chosen people to the caller. The entries come from personList, which setPersonListData can
 * replace at any time; the adapter is built from that list only on the first show. Tapping a row
 * flips its select flag, cancel clears every flag without closing, and submit collects the
 * selected entries and closes the popup.
 */
package com.hg.grzj.ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.ui.adapter.CloudAlbumFriendFilterAdapter
import com.hjq.shape.view.ShapeTextView

class CloudAlbumFriendFilterWindow(private val context: Context, containerHeight: Int,
                                   var personList:ArrayList<PersonnelProjectListApi.ProjectPersonnel>?,
                                   var function:(ArrayList<PersonnelProjectListApi.ProjectPersonnel>) -> Unit
) {

    private var popupWindow: PopupWindow? = null
    private var rvList: RecyclerView ?= null

    private var stvSubmit:ShapeTextView ?= null
    private var stvCancel:ShapeTextView ?= null
    private var cloudAlbumProjectFilterAdapter: CloudAlbumFriendFilterAdapter? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.popu_cloudalbumfriendfilter, null)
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
        stvCancel = contentView.findViewById(R.id.stv_cancel)
        stvSubmit = contentView.findViewById(R.id.stv_submit)
        rvList!!.layoutManager = LinearLayoutManager(context)

        // Cancel only resets the flags on the adapter's items; the popup stays open and nothing is
        // reported.
        stvCancel?.setOnClickListener {
            cloudAlbumProjectFilterAdapter!!.data.forEach {
                it.select = false
            }
            cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()
        }

        // Selected entries are collected in list order; if none are selected, the callback still
        // runs with an empty list.
        stvSubmit?.setOnClickListener {
            val list = arrayListOf<PersonnelProjectListApi.ProjectPersonnel>()

            cloudAlbumProjectFilterAdapter!!.data.forEach {
                if (it.select){
                    list.add(it)
                }
            }

            function.invoke(list)
            popupWindow!!.dismiss()

        }

    }

    fun showPopupWindow(v: View?) {
        if (!popupWindow!!.isShowing) {
            popupWindow!!.showAsDropDown(v, 0, 0)
            // The adapter is built on the first show from whatever personList holds at that
            // moment.
            if (cloudAlbumProjectFilterAdapter == null) {
                initData()
            }
        } else {
            popupWindow!!.dismiss()
        }
    }

    private fun initData() {
        initAdapter(personList)
    }


    private fun initAdapter(publicServiceBean: ArrayList<PersonnelProjectListApi.ProjectPersonnel>?) {
        cloudAlbumProjectFilterAdapter = CloudAlbumFriendFilterAdapter(publicServiceBean)
        // Each tap toggles only the tapped row, so any number of rows can be selected at once.
        cloudAlbumProjectFilterAdapter?.setOnItemClickListener { adapter, view, position ->
            cloudAlbumProjectFilterAdapter!!.data[position]!!.select = !cloudAlbumProjectFilterAdapter!!.data[position]!!.select
            cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()

        }
        rvList?.adapter = cloudAlbumProjectFilterAdapter
    }


    /**
     * Before the first show the adapter is still null, so only personList changes and it feeds the
     * adapter once that is built; after the first show the adapter's data is replaced as well.
     */
    fun setPersonListData(pld:ArrayList<PersonnelProjectListApi.ProjectPersonnel>?){
        personList = pld
        cloudAlbumProjectFilterAdapter?.setNewData(pld)
        cloudAlbumProjectFilterAdapter?.notifyDataSetChanged()
    }

}
