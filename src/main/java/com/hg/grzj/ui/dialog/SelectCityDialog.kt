/*
 * Shows a bottom dialog for picking up to selectNum cities from a province/city list loaded over
 * HTTP, and uses a one-shot AMap location fix to pick the current province and city in advance.
 * onCreate sets up the window, the row of picked-city chips and the button listeners, starts
 * locating, and requests the list; when the response arrives, initAdapter builds the province and
 * city lists. selectCitys is the shared state: the chip adapter displays it, selectCity and the
 * chip close button edit it, updateSelect copies it into each city's select flag, and submit hands
 * it to mSelectCityCallback. Call setSelectCities before the dialog is shown, so the chip adapter
 * and the first province match both see that list.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.http.AddressListApi
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.adapter.SelectCityCityAdapter
import com.hg.grzj.ui.adapter.SelectCityProvinceAdapter
import com.hg.grzj.ui.adapter.SelectCitysAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 * selectNum is the pick limit and picks the mode: above 1 is a multi-select toggle using the
 * getAllA endpoint, and 1 or less replaces the single pick and adds a 全国 entry.
 */
class SelectCityDialog(context: Context, themeResId: Int,var selectNum:Int) : Dialog(context, themeResId),
    AMapLocationListener {
    private var provinceAdapter: SelectCityProvinceAdapter?=null
    /**
     * Province whose cities are listed on the right; its name and code are copied onto each city
     * picked. Null until a province is matched in initAdapter or clicked.
     */
    private var mSelectProvince: AddressListApi.Bean?=null
    private var selectCityCityAdapter: SelectCityCityAdapter?=null
    private var selectCitysAdapter: SelectCitysAdapter? = null
    private val tvClose by lazy { findViewById<TextView>(R.id.tv_close) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvSubmit by lazy { findViewById<TextView>(R.id.tv_submit) }
    private val rvSelectCitys by lazy { findViewById<RecyclerView>(R.id.rv_select_citys) }
    private val rvProvince by lazy { findViewById<RecyclerView>(R.id.rv_province) }
    private val rvCitys by lazy { findViewById<RecyclerView>(R.id.rv_citys) }
    private val tvLocation by lazy { findViewById<TextView>(R.id.tv_location) }
    private val llReloadLocation by lazy { findViewById<LinearLayout>(R.id.ll_reload_location) }
    /**
     * Same list object that SelectCitysAdapter holds, so editing it and then calling
     * notifyDataSetChanged refreshes the chips.
     */
    private var selectCitys:ArrayList<AddressListApi.City> = arrayListOf()
    private  var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null
    /**
     * Receives selectCitys itself, not a copy.
     */
    var mSelectCityCallback:((datas:ArrayList<AddressListApi.City>)->Unit)?=null
    /**
     * Filled only by a successful location fix; stays empty until one arrives.
     */
    private var mProvince = ""
    private var mCity = ""
    private var mContext :Context = context


    /**
     * 设置已选的城市
     */
    fun setSelectCities(selectCitys:ArrayList<AddressListApi.City>){
        // Keeps the caller's list object, so picks made in the dialog change that list directly.
        this.selectCitys = selectCitys
    }
    /**
     * 选择城市
     */
    private fun selectCity(position: Int) {
        // position indexes the city adapter's current data, which is the cities of the province on
        // display.
        selectCityCityAdapter?.let {
            // Multi-select toggles by code: with selectNum 3 and three cities picked, tapping a
            // new city only shows the limit toast, and tapping a picked one removes it, leaving
            // two.
            if (selectNum>1){
                var isHave = false
                // Iteration stops right after the removal, so the iterator is never advanced over
                // the changed list.
                val iterator = selectCitys.iterator()
                while (iterator.hasNext()){
                    val next = iterator.next()
                    if (next.code == it.data[position].code){//点中了已选
                        selectCitys.remove(next)
                        isHave = true
                        break
                    }
                }
                if (!isHave){
                    if (selectCitys.size >= selectNum){
                        ToastUtils.showShort("最多选择$selectNum"+"个")
                    }else{
                        //添加
                        mSelectProvince?.let {item->
                            it.data[position].parentName = item.name
                            it.data[position].parentCode = item.code
                        }
                        // Inserted at index 0, so the newest pick shows first among the chips.
                        selectCitys.add(0,it.data[position])
                    }

                }
                updateSelect()
                selectCitysAdapter?.notifyDataSetChanged()
            }else{
                //移除第一个，
                selectCitys.clear()
                // In single mode selectCitys holds at most one city after this step.
                mSelectProvince?.let {provinceItem->
                    it.data[position].parentName = provinceItem.name
                    it.data[position].parentCode = provinceItem.code
                }
                selectCitys.add(it.data[position])
                updateSelect()
                selectCitysAdapter?.notifyDataSetChanged()
            }

        }
        // Redraws the city list so the select flags reset by updateSelect show up.
        selectCityCityAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新选择的列表
     */
    private fun updateSelect() {
        // Does nothing until initAdapter has built the province adapter, and that includes the
        // chip row visibility.
        if (provinceAdapter != null){
            // Resets every city's select flag across all provinces and sets it again only when its
            // code is in selectCitys, so a pick stays marked when its province is opened again.
            provinceAdapter?.data?.forEach {bean->
                val cityListSize = bean.cityList.size
                if (cityListSize>0){
                    var i = 0
                    while (true){
                        bean.cityList[i].select = false
                        selectCitys.forEach {city->
                            if (city.code == bean.cityList[i].code){
                                bean.cityList[i].select = true
                                // Skips only to the next pick, not out of the loop; the flag stays
                                // true because later picks only ever set it.
                                return@forEach
                            }
                        }
                        if (i ==cityListSize-1){
                            break
                        }else{
                            i++
                        }
                    }
                }
            }
            // The chip row is hidden when nothing is picked.
            if (selectCitys.isEmpty()){
                rvSelectCitys?.visibility = View.GONE
            }else{
                rvSelectCitys?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 选择省
     */
    private fun selectProvince(position: Int) {
        provinceAdapter?.let {
            // Stored so that later city picks get this province as their parent.
            mSelectProvince = it.data[position]
            val listSize = it.data.size
            var i = 0
            if (listSize>0){
                while (true){
                    // Leaves exactly one province flagged: the clicked one.
                    it.data[i].select = position == i
                    if (i ==listSize-1){
                        break
                    }else{
                        i++
                    }
                }
            }
            // The adapter gets the province's own cityList, so flags that updateSelect sets on
            // those objects show here.
            selectCityCityAdapter?.setNewData(it.data[position].cityList)
            selectCityCityAdapter?.notifyDataSetChanged()
        }
        provinceAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_city)
        // setContentView has attached the dialog to its window, so the window is used as non-null
        // here.
        val window = window!!
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window.setWindowAnimations(R.style.DialogAnimations)
        val layoutParams = window.attributes
        // Anchors the dialog to the bottom at full screen width.
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        tvTitle?.text = "选择城市(最多"+selectNum+"个)"
        // initWorkerInfo must run before the list loads, because selectCity, which initAdapter can
        // call, notifies the chip adapter created there. Locating starts before the request so
        // mCity may already be known when initAdapter runs.
        initListener()
        initWorkerInfo()
        initLoaction()
        getAddressList()
    }

    /**
     * 初始化定位
     */
    private fun initLoaction() {
        // One-shot fix: the client reports a single result to onLocationChanged.
        mAMaplocationClient = AMapLocationClient(mContext)
        mOption = AMapLocationClientOption()
        mOption!!.isOnceLocation = true //设置是否单次定位
        mAMaplocationClient!!.setLocationOption(mOption)
        mAMaplocationClient!!.setLocationListener(this)
        mAMaplocationClient!!.startLocation()
    }

    override fun onStart() {
        super.onStart()
        // onCreate runs before the first onStart and has already built the client; this only
        // rebuilds it after onStop has cleared it.
        if (mAMaplocationClient == null){
            initLoaction()
        }
    }

    override fun onStop() {
        super.onStop()
        // Destroys the client and clears the reference, so showing the dialog again starts a new
        // fix.
        mAMaplocationClient?.stopLocation()
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
    }

    private fun initWorkerInfo() {
        //流式布局
        var  manager:FlexboxLayoutManager= FlexboxLayoutManager(context)
        //    设置主轴排列方式
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        manager.justifyContent = JustifyContent.FLEX_START
        rvSelectCitys?.layoutManager = manager
        selectCitysAdapter = SelectCitysAdapter(selectCitys)
        selectCitysAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_close){//移除
                // Removes the adapter's item from selectCitys, which is the same list the adapter
                // holds, and then refreshes the flags and both lists.
                selectCitys.remove(selectCitysAdapter!!.data[position])
                updateSelect()
                selectCitysAdapter?.notifyDataSetChanged()
                selectCityCityAdapter?.notifyDataSetChanged()
            }
        }
        rvSelectCitys?.adapter = selectCitysAdapter
        if (selectCitys.isEmpty()){
            rvSelectCitys?.visibility = View.GONE
        }else{
            rvSelectCitys?.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        tvClose?.setOnClickListener {
            this.dismiss()
        }
        // Submit passes the picks and then closes; close (tvClose) dismisses without calling the
        // callback.
        tvSubmit?.setOnClickListener {
            mSelectCityCallback?.let {
                it(selectCitys)
            }
            this.dismiss()
        }
        llReloadLocation?.setOnClickListener {
            // Stopping and then starting again asks for a new one-shot fix.
            mAMaplocationClient?.stopLocation()
            mAMaplocationClient?.startLocation()
        }
        DialogFactory
    }

    override fun onLocationChanged(location: AMapLocation?) {
        Log.e("地址",Gson().toJson(location))
        // errorCode 0 means a successful fix; a failed fix leaves the label and mProvince/mCity
        // unchanged. A fix that arrives after initAdapter only updates the label and does not
        // select anything again.
        location?.takeIf { it.errorCode == 0 }?.let {
            tvLocation!!.text = "当前城市："+it.province+" "+it.city
            mProvince = it.province
            mCity = it.city
        }
    }


    /**
     * 获取省市列表
     */
    private fun getAddressList() {
        // The request is tied to the context's lifecycle; if the context is not a LifecycleOwner,
        // no list is ever loaded.
        if (mContext is LifecycleOwner){
            EasyHttp.get(mContext as LifecycleOwner).api(AddressListApi().setUrl(if (selectNum>1)"/labor/mobile/region/getAllA" else "/labor/mobile/region/getAll")).request(object : OnHttpListener<HttpData<ArrayList<AddressListApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<AddressListApi.Bean>>) {
                    result.data?.let {
                        // Single mode puts a 全国 province with a single 全国 city at index 0.
                        if (selectNum <2){
                            val cityList = AddressListApi.City(
                                arrayListOf(),
                                "",
                                "",
                                "",
                                "全国",
                                "",
                                "全国",
                                false, ""
                            )
                            val itemBean = AddressListApi.Bean(arrayListOf(cityList), "", "", "", "全国", "", "全国", false)
                            it.add(0,itemBean)
                        }
                        initAdapter(it)
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    e?.message?.let { ToastUtils.showShort(it) }
                }
            })
        }

    }

    private fun initAdapter(data: ArrayList<AddressListApi.Bean>) {
        rvProvince?.layoutManager = LinearLayoutManager(mContext)
        // Index of the province that the list scrolls to; the loops below end with it on the
        // matched province.
        var provinceLocationPotion = 0
        if (selectCitys.isNotEmpty()){
            //有已选中的城市，定位到对应的省份再选中对应的城市
            var i = 0
            if (data.isNotEmpty()){
                // The outer loop walks the provinces and the inner loop walks the picks; the first
                // province whose name contains any pick's parentName is flagged and becomes
                // mSelectProvince.
                provinces@ while (true){
                    for (city in selectCitys) {
                        if (city.parentName != null){
                            if (data[i].name.contains(city.parentName!!)){
                                data[i].select = true
                                mSelectProvince = data[i]
                                break@provinces
                            }
                        }
                    }
                    if (i ==data.size-1){
                        break
                    }else{
                        i++
                    }
                }
            }
            // 未匹配到时停在最后一个省份
            provinceLocationPotion = i
        }else{
            var i = 0
            if (data.isNotEmpty()){
                while (true){
                    // With no earlier picks, the province is matched against the located province
                    // name.
                    if (data[i].name.contains(mProvince)){
                        data[i].select = true
                        mSelectProvince = data[i]
                        break
                    }
                    if (i ==data.size-1){
                        break
                    }else{
                        i++
                    }
                }
            }
            provinceLocationPotion = i
        }
        provinceAdapter = SelectCityProvinceAdapter(data)
        provinceAdapter?.setOnItemClickListener { adapter, view, position ->
            selectProvince(position)
        }
        rvProvince?.adapter = provinceAdapter
        (rvProvince?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(provinceLocationPotion,0)
        rvCitys?.layoutManager = LinearLayoutManager(mContext)
        // A new list holding the same City objects, so select flags set on them still appear in
        // this adapter.
        val mCitys = arrayListOf<AddressListApi.City>()
        mSelectProvince?.let { mCitys.addAll(it.cityList) }
        selectCityCityAdapter = SelectCityCityAdapter(mCitys)
        selectCityCityAdapter?.setOnItemClickListener { adapter, view, position ->
            selectCity(position)
        }
        rvCitys?.adapter = selectCityCityAdapter
        // Flags picked cities by code and sets the chip row's visibility, now that the province
        // adapter exists.
        updateSelect()
        // Earlier picks are flagged by code in every province above. The name match below also
        // flags the first city whose name contains a picked name, then returns from initAdapter.
        if (selectCitys.isNotEmpty()){
            if (mSelectProvince?.cityList?.isNotEmpty() == true){
                var j = 0
                while (true){
                    val city = mSelectProvince!!.cityList[j]
                    for (tmp in selectCitys) {
                        if (tmp.name != null && city.name != null ){
                            if (city.name!!.contains(tmp.name!!)){
                                city.select = true
                                selectCityCityAdapter?:return
                                selectCityCityAdapter?.notifyDataSetChanged()
                                return
                            }
                        }
                    }
                    if (j ==mSelectProvince!!.cityList.size-1){
                        break
                    }else{
                        j++
                    }
                }
            }
        }else{
            // With nothing picked, the located city is chosen through selectCity, so it is also
            // added to selectCitys. Nothing is chosen while mCity is still empty.
            if (mCity.isNotEmpty() && mSelectProvince?.cityList?.isNotEmpty() == true){
                var k = 0
                while (true){
                    // Finds the first city of the chosen province whose name contains the located
                    // city; k is also its index in the city adapter, because mCitys keeps
                    // cityList's order.
                    if (mSelectProvince!!.cityList[k].name!!.contains(mCity)){
                        selectCity(k)
                         break
                    }
                    if (k ==mSelectProvince!!.cityList.size-1){
                        break
                    }else{
                        k++
                    }
                }
            }
        }

    }
}
