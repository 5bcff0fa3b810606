/*
 * Shows a full-width dialog at the bottom of the screen that lists points of interest, starting
 * from the supplied poiData with its first item marked as selected. Typing in the search box
 * starts an asynchronous AMap keyword search limited to cityCode and bounded around currentLatLng.
 * onPoiSearched then puts the results into the same adapter, and clearing the box brings poiData
 * back. Tapping a row marks it as selected, posts an EventBean with key 2 that carries that
 * PoiItem on the default EventBus, and closes the dialog.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
import com.amap.api.services.poisearch.PoiSearch.Query
import com.amap.api.services.poisearch.PoiSearch.SearchBound
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.other.EventBean
import com.hg.grzj.ui.adapter.WatermarkingPoiAdapter

import org.greenrobot.eventbus.EventBus

/**
 * poiData is the list shown while the search box is empty; it must hold at least one item, because
 * initPoiData reads its first element.
 */
class WatermarkingSelectLocationDialog(
    context: Context,
    themeResId: Int,
    val currentLatLng: LatLng,
    val cityCode: String,
    var poiData: ArrayList<PoiItem>
) : Dialog(context, themeResId), OnPoiSearchListener {
    private var mContext: Context?=null
    /**
     * Created on the first non-empty keystroke and reused afterwards, so the result listener is
     * registered only once.
     */
    private var mPoiSearch: PoiSearch? = null
    private var mPoiQuery: Query? = null
    private var mPoiDataAdapter: WatermarkingPoiAdapter? = null
    /**
     * Holds the latest non-empty search result list.
     */
    private var mPoiData: ArrayList<PoiItem>? = null
    private val imgClose:ImageView? by lazy { findViewById(R.id.img_close) }
    private val etSearch: EditText? by lazy { findViewById(R.id.et_search) }
    private val rvAddress: RecyclerView? by lazy { findViewById(R.id.rv_address) }

    init {
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_watermarkingpoi)

        val window = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes

        initListener()
        initPoiData()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }
    /**
     * On the first call it binds the adapter to poiData and preselects poiData[0]; on later calls
     * it only resets the adapter's rows to poiData.
     */
    private fun initPoiData(){
        if (mPoiDataAdapter == null) {
            rvAddress?.layoutManager = LinearLayoutManager(mContext)
            mPoiDataAdapter = WatermarkingPoiAdapter(poiData)
            mPoiDataAdapter!!.setPoiId(poiData[0].getPoiId())
            mPoiDataAdapter!!.setCurrentLatLng(currentLatLng)
            mPoiDataAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                if (mPoiDataAdapter != null) {
                    // The row is read from the adapter's current data, so after a search the
                    // position points into the search results, not into poiData.
                    val poiId = (mPoiDataAdapter!!.getData()[position] as PoiItem).poiId
                    //设置选中状态
                    mPoiDataAdapter!!.setPoiId(poiId)
                }
                val bus= EventBus.getDefault()
                val bean=EventBean()
                bean.obj=mPoiDataAdapter!!.getData()[position]
                // Subscribers tell this event apart by key 2, and obj carries the chosen PoiItem.
                bean.key=2
                bus.post(bean)

                dismiss()
            }
            rvAddress?.adapter= mPoiDataAdapter
        } else {
            mPoiDataAdapter?.setNewData(poiData)
            mPoiDataAdapter?.notifyDataSetChanged()
        }
    }
    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
        // A failed or null response leaves the current list as it is.
        if (result == null || rcode != AMapException.CODE_AMAP_SUCCESS) return
        // A result that arrives after the search box was cleared is dropped.
        if (TextUtils.isEmpty(etSearch?.text)) return
        val gg=Gson()
        Log.e("搜索结果",gg.toJson(result.pois))
        // An empty result is also ignored, so the previous rows stay on screen instead of
        // clearing.
        if (result.pois != null && result.pois.size > 0) {
            mPoiData = result.pois
            val list: List<PoiItem>? = mPoiData
            mPoiDataAdapter?.setNewData(list)
            mPoiDataAdapter?.notifyDataSetChanged()
        }
    }
    private  fun initListener(){
        imgClose?.setOnClickListener{
            dismiss()
        }
        etSearch?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(keyWork: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the box puts the original poiData back and drops any search results on
                // screen.
                if(TextUtils.isEmpty(keyWork)){
                    mPoiDataAdapter?.setNewData(poiData)
                    mPoiDataAdapter?.notifyDataSetChanged()
                }else{
                    // Each keystroke builds a new query from the whole current text, with an empty
                    // type filter, limited to cityCode, and asks only for the first page.
                    mPoiQuery = Query(keyWork.toString(), "", cityCode)
                    //keyWord表示搜索关键字，cityCode表示城市
                    mPoiQuery!!.extensions = "all"
                    mPoiQuery!!.pageNum = 1
                    if (mPoiSearch == null) {
                        mPoiSearch = PoiSearch(mContext, mPoiQuery)
                        mPoiSearch!!.setOnPoiSearchListener(this@WatermarkingSelectLocationDialog)

                    }else{
                        mPoiSearch!!.setQuery(mPoiQuery)
                    }
                    // The bound is set again for every search: a circle of radius 10000 metres
                    // around currentLatLng, with results sorted by distance.
                    mPoiSearch!!.setBound(
                        SearchBound(
                            LatLonPoint(
                                currentLatLng.latitude,
                                currentLatLng.longitude
                            ), 10000, true
                        )
                    ) //设置周边搜索的中心点以及区域
                    // Results arrive later through onPoiSearched, and a newer keystroke may start
                    // another search before an older one returns.
                    mPoiSearch!!.searchPOIAsyn()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }


}
