/*
 * Lets the user pick a region from three linked lists (provinces, their cities, and those cities'
 * areas) and returns the choice as an ArrayList of SelectCityBean under SELECT_CITY_TYPE_RESULT
 * with RESULT_OK. initView starts a single AMap location fix and builds the three list adapters
 * and a tag list for the beans passed in. Each location callback records the located names and
 * loads the address tree over HTTP; the success handler fills the columns and preselects either
 * the passed-in beans or the located province. A click in the province list fills the city list,
 * and a city click fills the area list. Some clicks end the screen with a single bean; the save
 * button returns the current list instead. The adapters must exist before any location callback
 * arrives, because every handler dereferences them with !!.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.aop.Permissions
import com.hg.grzj.aop.SingleClick
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.SelectCityBean
import com.hg.grzj.http.AddressListApi
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddressListNoQGApi
import com.hg.grzj.ui.adapter.SelectCityAAdapter
import com.hg.grzj.ui.adapter.SelectCityAdapter
import com.hg.grzj.ui.adapter.SelectCitySSAdapter
import com.hg.grzj.ui.adapter.SelectCityTagsAdapter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeRelativeLayout
import java.io.Serializable

/**
 * Acts as its own AMapLocationListener, so each fix from mAMaplocationClient arrives in
 * onLocationChanged.
 */
class SelectAreaActivity : AppActivity(), AMapLocationListener {

    /**
     * Created and started in initView and destroyed in onDestroy; the re-locate button restarts
     * it.
     */
    private var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null
    /**
     * Province rows; this initial empty list is only the adapter's starting data, because loads
     * call setNewData on the adapter.
     */
    private var mPCityList: ArrayList<AddressListApi.Bean>? = null
    private var mSelectCityAdapter: SelectCityAdapter? = null
    /**
     * City rows for the selected province; the adapter's data is swapped with setNewData whenever
     * the province changes.
     */
    private var mSCityList: ArrayList<AddressListApi.City>? = null
    private var mSelectCitySAdapter: SelectCitySSAdapter? = null
    /**
     * Area rows for the selected city; the province click handler replaces this field with a fresh
     * empty list to blank the area column.
     */
    private var mACityList: ArrayList<AddressListApi.CityX>? = null
    private var mSelectCityAAdapter: SelectCityAAdapter? = null
    /**
     * The beans being edited and returned: filled from the launch extra, shown as tags, matched
     * against the lists for preselection, and cleared or rebuilt by the click handlers.
     */
    private var mSelectCityList: ArrayList<SelectCityBean>? = null
    private var mSelectCityTagsAdapter: SelectCityTagsAdapter? = null
    private val mSelectAddressTv by lazy { findViewById<TextView>(R.id.select_city_address_tv) }
    private val mSelectCityPRv by lazy { findViewById<RecyclerView>(R.id.select_city_p_rv) }
    private val mSelectCitySRv by lazy { findViewById<RecyclerView>(R.id.select_city_s_rv) }
    private val mSelectCityARv by lazy { findViewById<RecyclerView>(R.id.select_city_a_rv) }
    private val mSelectCityBottomRl by lazy { findViewById<ShapeRelativeLayout>(R.id.select_city_bottom_rl) }
    private val mSelectCityTagsRv by lazy { findViewById<RecyclerView>(R.id.select_city_rv) }
    /**
     * Code and name of the province currently chosen, copied into every bean built by the city and
     * area click handlers. Both start empty and are set by a province click or by preselection.
     */
    private var pCode: String = ""
    private var pName: String = ""
    /**
     * Province and city names from the last successful fix; they stay empty until one arrives and
     * are used by the clear button to reselect the located province and city.
     */
    private var selfPName: String = ""
    private var selfCName: String = ""
    /**
     * Mode flag from the launch intent: 1 adds the "全国" row and uses AddressListApi, while any
     * other value uses AddressListNoQGApi without that row. It also changes what clicking the
     * first province or city row does.
     */
    private var mSelectCityType: Int = 1

    override fun getLayoutId() = R.layout.activity_select_area

    override fun initView() {
        // Read before the lists are built, because the click handlers below and the location
        // callback branch on this value.
        mSelectCityType = getInt(SELECT_CITY_TYPE)
        // The AMap privacy flags are set before the client is constructed, since the SDK expects
        // consent to be recorded before the client is created.
        AMapLocationClient.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)
        //初始化定位
        mAMaplocationClient = AMapLocationClient(this)
        //初始化定位参数
        mOption = AMapLocationClientOption()
        // Only one fix per start, so each startLocation call, here and from the re-locate button,
        // leads to one onLocationChanged call and so one address request.
        mOption!!.isOnceLocation = true//是否只定位一次
        mAMaplocationClient!!.setLocationOption(mOption)
        //设置定位回调监听
        mAMaplocationClient!!.setLocationListener(this)
        // Location starts before the adapters exist. This relies on the callback coming later on
        // the main thread, after initView has finished building the adapters.
        mAMaplocationClient!!.startLocation()
        mSelectCityList = ArrayList()
        // This replaces the empty list created above when SELECT_CITY_LIST is passed; otherwise an
        // empty list is kept, because the tags adapter and the click handlers dereference this list.
        mSelectCityList = getSerializable(SELECT_CITY_LIST) as ArrayList<SelectCityBean>? ?: ArrayList()
        //======初始化省列表======
        mSelectCityPRv.layoutManager = LinearLayoutManager(this)
        mPCityList = ArrayList()
        // The adapter is built on mPCityList, but the data is read back through
        // mSelectCityAdapter.data, because loads replace it with setNewData.
        mSelectCityAdapter = SelectCityAdapter(mPCityList!!)
        mSelectCityAdapter!!.openLoadAnimation()
        mSelectCityPRv.adapter = mSelectCityAdapter
        // A province click either ends the screen (the "全国" row in mode 1) or makes that province
        // current: it fills the city list and blanks the area list.
        mSelectCityAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mSelectCityType == 1 && position == 0) {
                mSelectCityList!!.clear()
                val mSelectCityBean = SelectCityBean()
                mSelectCityBean.addressInfo = mSelectCityAdapter!!.data[position].name
                mSelectCityList!!.add(mSelectCityBean)
                val intent = Intent()
                intent.putExtra(SELECT_CITY_TYPE_RESULT, mSelectCityList!!)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // pCode and pName are set before the same-row check, so clicking the already
                // selected row still refreshes them, to the same values.
                pCode = mSelectCityAdapter!!.data[position].code
                pName = mSelectCityAdapter!!.data[position].name
                // Clicking the highlighted province again leaves the city and area lists as they
                // are, which keeps any city highlight and area list already shown.
                if (mSelectCityAdapter!!.getmPostion() == position) {
                    return@setOnItemClickListener
                }
                mSelectCityAdapter!!.setmPosition(position)
                // The city list is replaced by this province's cityList. Any earlier city
                // selection flags live on the old items and are not carried over.
                mSelectCitySAdapter!!.setNewData(mSelectCityAdapter!!.data[position].cityList)
                // A new empty list blanks the area column until a city is clicked.
                mACityList = ArrayList()
                mSelectCityAAdapter!!.setNewData(mACityList!!)
            }
        }
        //======初始化市列表======
        mSelectCitySRv.layoutManager = LinearLayoutManager(this)
        mSCityList = ArrayList()
        mSelectCitySAdapter = SelectCitySSAdapter(mSCityList!!)
        mSelectCitySAdapter!!.openLoadAnimation()
        mSelectCitySRv.adapter = mSelectCitySAdapter
        // A city click loads that city's areas into the area list. The exception is row 0 in mode
        // 1, which ends the screen with a single bean.
        mSelectCitySAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                // Mode 1 treats the first city row as a pick of the whole province. Every city's
                // select flag is cleared and row 0 alone is marked before returning.
                if (mSelectCityType == 1) {
                    if (mSelectCitySAdapter!!.data.size > 0) {
                        //============取消所有城市的选中状态==============
                        for (i in 0 until mSelectCitySAdapter!!.data.size) {
                            mSelectCitySAdapter!!.data[i].select = false
                        }
                    }
                    mSelectCitySAdapter!!.data[position].select = true
                    mSelectCitySAdapter!!.notifyDataSetChanged()
                    mSelectCityList!!.clear()
                    val mSelectCityBean = SelectCityBean()
                    mSelectCityBean.provinceName = pName
                    // provinceCode is taken from the clicked city row's code rather than from
                    // pCode, and lat and lng come from that row too; only provinceName comes from
                    // pName.
                    mSelectCityBean.provinceCode = mSelectCitySAdapter!!.data[position].code
                    mSelectCityBean.lat = mSelectCitySAdapter!!.data[position].lat
                    mSelectCityBean.lng = mSelectCitySAdapter!!.data[position].lng
                    mSelectCityList!!.add(mSelectCityBean)
                    val intent = Intent()
                    intent.putExtra(SELECT_CITY_TYPE_RESULT, mSelectCityList!!)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Outside mode 1, row 0 behaves like any other row: it is highlighted and its
                    // cityList becomes the area list.
                    mSelectCitySAdapter!!.setmPosition(position)
                    val gson = Gson()
                    Log.e("区=", gson.toJson(mSelectCitySAdapter!!.data[position].cityList))
                    mSelectCityAAdapter!!.setNewData(mSelectCitySAdapter!!.data[position].cityList)
                }
            } else {
                // The area list is logged as JSON and then loaded. If the city's cityList is
                // empty, the area column shows nothing.
                mSelectCitySAdapter!!.setmPosition(position)
                val gson = Gson()
                Log.e("区=", gson.toJson(mSelectCitySAdapter!!.data[position].cityList))
                mSelectCityAAdapter!!.setNewData(mSelectCitySAdapter!!.data[position].cityList)
            }
        }
        //======初始化区列表======
        mSelectCityARv.layoutManager = LinearLayoutManager(this)
        mACityList = ArrayList()
        mSelectCityAAdapter = SelectCityAAdapter(mACityList!!)
        mSelectCityARv.adapter = mSelectCityAAdapter
        // Any area click ends the screen with one bean built from pName, pCode and the clicked
        // row.
        mSelectCityAAdapter!!.setOnItemClickListener { adapter, view, position ->
            mSelectCityList = ArrayList()
            // Row 0 is treated as city level in both branches: its code and name fill cityCode and
            // cityName, and areaCode and areaName stay unset. The two branches build the same
            // bean.
            if (position == 0) {
                mSelectCityList!!.clear()
                if (mSelectCityType == 1) {
                    val mSelectCityBean = SelectCityBean()
                    mSelectCityBean.provinceName = pName
                    mSelectCityBean.provinceCode = pCode
                    mSelectCityBean.lat = mSelectCityAAdapter!!.data[position].lat
                    mSelectCityBean.lng = mSelectCityAAdapter!!.data[position].lng
                    mSelectCityBean.cityCode = mSelectCityAAdapter!!.data[position].code
                    mSelectCityBean.cityName = mSelectCityAAdapter!!.data[position].name
                    mSelectCityList!!.add(mSelectCityBean)
                } else {
                    val mSelectCityBean = SelectCityBean()
                    mSelectCityBean.provinceName = pName
                    mSelectCityBean.provinceCode = pCode
                    mSelectCityBean.lat = mSelectCityAAdapter!!.data[position].lat
                    mSelectCityBean.lng = mSelectCityAAdapter!!.data[position].lng
                    mSelectCityBean.cityCode = mSelectCityAAdapter!!.data[position].code
                    mSelectCityBean.cityName = mSelectCityAAdapter!!.data[position].name
                    mSelectCityList!!.add(mSelectCityBean)
                }
            } else {
                // Other rows are area level. The city comes from the row's parentCode and
                // parentName, and the area from its own code and name.
                mSelectCityList!!.clear()
                val mSelectCityBean = SelectCityBean()
                mSelectCityBean.provinceName = pName
                mSelectCityBean.provinceCode = pCode
                mSelectCityBean.lat = mSelectCityAAdapter!!.data[position].lat
                mSelectCityBean.lng = mSelectCityAAdapter!!.data[position].lng
                mSelectCityBean.cityCode = mSelectCityAAdapter!!.data[position].parentCode
                mSelectCityBean.cityName = mSelectCityAAdapter!!.data[position].parentName
                mSelectCityBean.areaCode = mSelectCityAAdapter!!.data[position].code
                mSelectCityBean.areaName = mSelectCityAAdapter!!.data[position].name
                mSelectCityList!!.add(mSelectCityBean)
            }
            // Every area click returns RESULT_OK with a one-element list, for example [province
            // pName, city parentName, area name] for row 3.
            val intent = Intent()
            intent.putExtra(SELECT_CITY_TYPE_RESULT, mSelectCityList!!)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        //======已选标签列表======
        val mLayoutManager = FlexboxLayoutManager(this)
        mLayoutManager.flexWrap = FlexWrap.WRAP//是否换行
        mLayoutManager.flexDirection = FlexDirection.ROW //主轴水平方向排列
        mLayoutManager.alignItems = AlignItems.STRETCH //子项目的对齐方式
        mLayoutManager.justifyContent = JustifyContent.FLEX_START //主轴的对齐方式
        mSelectCityTagsRv.layoutManager = mLayoutManager
        // The tags adapter is built on the list restored from the launch extra, so the tags shown
        // at start are the preselected beans.
        mSelectCityTagsAdapter = SelectCityTagsAdapter(mSelectCityList!!)
        mSelectCityTagsAdapter!!.openLoadAnimation()
        mSelectCityTagsRv.adapter = mSelectCityTagsAdapter
        // Tapping a tag's delete icon removes the first bean with the same cityCode. It also
        // clears the select flag on every city row with that code.
        mSelectCityTagsAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.select_city_delete_iv) {
                if (mSelectCityList!!.size > 0) {
                    for (i in 0 until mSelectCityList!!.size) {
                        // Matching is by cityCode only, so beans without a city (a province-level
                        // or "全国" bean) all compare equal through their null or empty codes.
                        if (mSelectCityTagsAdapter!!.data[position].cityCode == mSelectCityList!![i].cityCode) {
                            if (mSelectCitySAdapter!!.data.size > 0) {
                                for (j in 0 until mSelectCitySAdapter!!.data.size) {
                                    if (mSelectCityList!![i].cityCode == mSelectCitySAdapter!!.data[j].code) {
                                        mSelectCitySAdapter!!.data[j].select = false
                                        mSelectCitySAdapter!!.notifyItemChanged(j)
                                    }
                                }
                            }
                            // The loop range 0 until size was fixed before this removal, so the
                            // return right below is needed. Without it the loop would keep
                            // indexing a list that is one shorter.
                            mSelectCityList!!.removeAt(i)
                            mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)
                            return@setOnItemChildClickListener
                        }
                    }
                }
            }
        }
        // These buttons go to onClick: re-locate, save and clear.
        setOnClickListener(
            R.id.select_city_again_tv,
            R.id.select_city_save_sv,
            R.id.select_city_clear_sv
        )
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // Returns the current list, possibly empty, with RESULT_OK. The list is returned
            // whatever the lists show, so a list emptied by clear is returned as an empty
            // selection.
            R.id.select_city_save_sv -> {
                val intent = Intent()
                intent.putExtra(SELECT_CITY_TYPE_RESULT, mSelectCityList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            // Empties the selection and refreshes the tags, then unmarks all cities. It then moves
            // the lists back to the located province and marks the located city.
            R.id.select_city_clear_sv -> {//清空已选
                mSelectCityList!!.clear()
                if (mSelectCityTagsAdapter != null) {
                    mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)
                }
                if (mSelectCitySAdapter != null) {
                    if (mSelectCitySAdapter!!.data.size > 0) {
                        for (i in 0 until mSelectCitySAdapter!!.data.size) {
                            mSelectCitySAdapter!!.data[i].select = false
                        }
                    }
                    mSelectCitySAdapter!!.notifyDataSetChanged()
                }
                //============默认选中定位的省，市，区以及默认位置以及默认的省和城市的列表数据==============
                if (mSelectCityAdapter!!.data.size > 0) {
                    for (i in 0 until mSelectCityAdapter!!.data.size) {
                        // For each matching province, its cities become the city list and every
                        // city named selfCName is marked selected.
                        if (selfPName == mSelectCityAdapter!!.data[i].name) {
                            mSelectCityAdapter!!.setmPosition(i)
                            pCode = mSelectCityAdapter!!.data[i].code
                            pName = mSelectCityAdapter!!.data[i].name
                            mSelectCityPRv.smoothScrollToPosition(i)
                            mSelectCitySAdapter!!.setNewData(
                                mSelectCityAdapter!!.data.get(i).cityList
                            )
                            if (mSelectCitySAdapter!!.data.size > 0) {
                                for (j in 0 until mSelectCitySAdapter!!.data.size) {
                                    if (selfCName == mSelectCitySAdapter!!.data[j].name) {
                                        mSelectCitySAdapter!!.data[j].select = true
                                    }
                                }
                            }
                            mSelectCitySAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
            // Restarts the single-shot client. The new fix calls onLocationChanged, which updates
            // the label and reloads the address list over HTTP.
            R.id.select_city_again_tv -> {
                if (mAMaplocationClient != null) {
                    mAMaplocationClient!!.stopLocation()
                    mAMaplocationClient!!.startLocation()
                }
            }
        }
    }


    /**
     * Loads the tree used in mode 1, fills the three lists from the first province and its first
     * city, inserts the "全国" row, then applies the preselection. The city argument is not read.
     */
    private fun getAddressList(province: String, city: String) {
        EasyHttp.get(this)
            .api(AddressListApi())
            .request(object : OnHttpListener<HttpData<ArrayList<AddressListApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<AddressListApi.Bean>>?) {
                    // result is dereferenced with !!. A null data field skips everything, so the
                    // lists keep their earlier contents.
                    if (result!!.data != null) {
                        //======导入到省列表======
                        mSelectCityAdapter!!.setNewData(result.data!!)
                        //======导入到市列表======
                        mSelectCitySAdapter!!.setNewData(result.data!![0].cityList)

                        //======导入到区列表======
                        if (result.data!![0].cityList[0].cityList != null) {
                            if (!result.data!![0].cityList[0].cityList.isEmpty()) {
                                mSelectCityAAdapter!!.setNewData(result.data!![0].cityList[0].cityList)
                            }
                        }
                        // Inserted after the city and area lists are filled, so every province
                        // index in the adapter after this point is one higher than in the
                        // response. In mode 1 the "全国" row sits at index 0.
                        if (mSelectCityType == 1) {//全国可选
                            mSelectCityAdapter!!.addData(
                                0,
                                AddressListApi.Bean(
                                    emptyList(),
                                    lat = "",
                                    lng = "",
                                    code = "",
                                    name = "全国",
                                    parentCode = "",
                                    simpleName = "全国"
                                )
                            )
                        }
                        Log.e("地区,", "${Gson().toJson(mSelectCityList)}")
                        //============默认选中省，市，区以及默认位置以及默认的省和城市的列表数据==============
                        if (mSelectCityList != null && mSelectCityList!!.size > 0) {
                            //==========获取省==========
                            if (mSelectCityList!!.size > 0) {
                                // Every bean with a non-empty provinceCode is matched against
                                // every province row. When several beans match, the last one
                                // determines pCode, pName, the highlight and the city list.
                                for (i in 0 until mSelectCityList!!.size) {
                                    if (mSelectCityAdapter!!.data.size > 0) {
                                        for (j in 0 until mSelectCityAdapter!!.data.size) {
                                            if (!TextUtils.isEmpty(mSelectCityList!![i].provinceCode)) {
                                                // The "全国" row has an empty code, and a bean with an
                                                // empty provinceCode is skipped by the check above,
                                                // so that row is never preselected here.
                                                if (mSelectCityList!![i].provinceCode == mSelectCityAdapter!!.data[j].code) {
                                                    mSelectCityAdapter!!.setmPosition(j)
                                                    pCode = mSelectCityAdapter!!.data[j].code
                                                    pName = mSelectCityAdapter!!.data[j].name
                                                    mSelectCitySAdapter!!.setNewData(
                                                        mSelectCityAdapter!!.data.get(j).cityList
                                                    )
                                                    mSelectCityPRv.smoothScrollToPosition(j)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            //===================获取省和市==============
                            if (mSelectCityList!!.size > 0) {
                                // The second pass searches only the city list left by the first
                                // pass. Only beans whose city belongs to that province can
                                // highlight a city and load its areas.
                                for (i in 0 until mSelectCityList!!.size) {
                                    if (mSelectCitySAdapter!!.data.size > 0) {
                                        for (j in 0 until mSelectCitySAdapter!!.data.size) {
                                            if (!TextUtils.isEmpty(mSelectCityList!![i].cityCode)) {
                                                // When several beans match, the last matching city
                                                // sets the area list.
                                                if (mSelectCityList!![i].cityCode == mSelectCitySAdapter!!.data[j].code) {
                                                    mSelectCitySAdapter!!.setmPosition(j)
                                                    mSelectCityAAdapter!!.setNewData(mSelectCitySAdapter!!.data[j].cityList)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            //============默认选中定位的省，市，区以及默认位置以及默认的省和城市的列表数据==============
                            if (mSelectCityAdapter!!.data.size > 0) {
                                // With no preselected beans, the located province name chooses the
                                // default. An empty name (no fix yet) matches no row, and the
                                // lists stay on the first province.
                                for (i in 0 until mSelectCityAdapter!!.data.size) {
                                    if (province == mSelectCityAdapter!!.data[i].name) {
                                        mSelectCityAdapter!!.setmPosition(i)
                                        pCode = result.data!![i].code
                                        pName = result.data!![i].name
                                        mSelectCityPRv.smoothScrollToPosition(i)
                                        mSelectCitySAdapter!!.setNewData(
                                            mSelectCityAdapter!!.data.get(i).cityList
                                        )
                                    }
                                }
                            }
                        }

                    }
                }

                // Failures are ignored. The lists keep their previous contents, empty on the first
                // load, and the screen stays open.
                override fun onFail(e: Exception) {

                }

            })
    }

    /**
     * 页面销毁时, 停止定位
     */
    override fun onDestroy() {
        // The client was created unconditionally in initView, so it is there to destroy here.
        super.onDestroy()
        //销毁定位
        mAMaplocationClient!!.onDestroy()
    }

    /**
     * 获取定位
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        Log.e("地址", Gson().toJson(aMapLocation))
        // errorCode 0 marks a successful fix. Only then are the label and the located names
        // updated, and the network load below runs whatever the result.
        if (aMapLocation!!.errorCode == 0) {
            // The label joins province, city and district with no separator.
            mSelectAddressTv.text = "${aMapLocation.province}${aMapLocation.city}${aMapLocation.district}"
            selfPName = aMapLocation.province
            selfCName = aMapLocation.city
        }

        // The mode picks the endpoint. The located province name is used as the default selection
        // only when no preselected beans are present. A failed fix keeps the earlier names (none at
        // first), and the list still loads.
        if (mSelectCityType == 1) {
            getAddressList(selfPName, selfCName)
        } else {
            getAddressListNo(selfPName, selfCName)
        }
    }

    /**
     * Same flow as getAddressList for modes other than 1, using AddressListNoQGApi. The
     * differences are that no area list is loaded for the first city and the preselection compares
     * codes without skipping empty ones.
     */
    private fun getAddressListNo(province: String, city: String) {//不带全国地址
        EasyHttp.get(this)
            .api(AddressListNoQGApi())
            .request(object : OnHttpListener<HttpData<ArrayList<AddressListApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<AddressListApi.Bean>>?) {
                    // A null data field leaves all three lists unchanged.
                    if (result!!.data != null) {
                        //======导入到省列表======
                        mSelectCityAdapter!!.setNewData(result.data!!)
                        //======导入到市列表======
                        mSelectCitySAdapter!!.setNewData(result.data!![0].cityList)

                        if (mSelectCityType == 1) {//全国可选
                            mSelectCityAdapter!!.addData(
                                0,
                                AddressListApi.Bean(
                                    emptyList(),
                                    lat = "",
                                    lng = "",
                                    code = "",
                                    name = "全国",
                                    parentCode = "",
                                    simpleName = "全国"
                                )
                            )
                        }

                        //============默认选中省，市，区以及默认位置以及默认的省和城市的列表数据==============
                        if (mSelectCityList != null && mSelectCityList!!.size > 0) {
                            //==========获取省==========
                            if (mSelectCityList!!.size > 0) {
                                for (i in 0 until mSelectCityList!!.size) {
                                    if (mSelectCityAdapter!!.data.size > 0) {
                                        for (j in 0 until mSelectCityAdapter!!.data.size) {
                                            // There is no empty-code check here, unlike in
                                            // getAddressList, so a bean with an empty provinceCode
                                            // matches any province whose code is also empty. As
                                            // before, the last match wins.
                                            if (mSelectCityList!![i].provinceCode == mSelectCityAdapter!!.data[j].code) {
                                                mSelectCityAdapter!!.setmPosition(j)
                                                pCode = mSelectCityAdapter!!.data[j].code
                                                pName = mSelectCityAdapter!!.data[j].name
                                                mSelectCitySAdapter!!.setNewData(
                                                    mSelectCityAdapter!!.data.get(j).cityList
                                                )
                                                mSelectCityPRv.smoothScrollToPosition(j)
                                            }
                                        }
                                    }
                                }
                            }
                            //===================获取省和市==============
                            if (mSelectCityList!!.size > 0) {
                                for (i in 0 until mSelectCityList!!.size) {
                                    if (mSelectCitySAdapter!!.data.size > 0) {
                                        for (j in 0 until mSelectCitySAdapter!!.data.size) {
                                            // Only cities of the province chosen by the first pass
                                            // can match.
                                            if (mSelectCityList!![i].cityCode == mSelectCitySAdapter!!.data[j].code) {
                                                mSelectCitySAdapter!!.setmPosition(j)
                                                // The area list is replaced only when the matched
                                                // city has areas, so a city with an empty cityList
                                                // leaves the previous area rows on screen.
                                                if (mSelectCitySAdapter!!.data[j].cityList != null && mSelectCitySAdapter!!.data[j].cityList.size > 0) {
                                                    mSelectCityAAdapter!!.setNewData(mSelectCitySAdapter!!.data[j].cityList)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            //============默认选中定位的省，市，区以及默认位置以及默认的省和城市的列表数据==============
                            if (mSelectCityAdapter!!.data.size > 0) {
                                // Falls back to the located province name when no beans were
                                // passed. The scroll and the city list follow the matched row.
                                for (i in 0 until mSelectCityAdapter!!.data.size) {
                                    if (province == mSelectCityAdapter!!.data[i].name) {
                                        mSelectCityAdapter!!.setmPosition(i)
                                        pCode = result.data!![i].code
                                        pName = result.data!![i].name
                                        mSelectCityPRv.smoothScrollToPosition(i)
                                        mSelectCitySAdapter!!.setNewData(
                                            mSelectCityAdapter!!.data.get(i).cityList
                                        )
                                    }
                                }
                            }
                        }

                    }
                }

                override fun onFail(e: Exception) {

                }

            })
    }


    /**
     * Intent keys shared by the launchers below and by initView and the result code.
     */
    companion object {
        /**
         * Extra holding the Serializable list of preselected beans, read in initView.
         */
        const val SELECT_CITY_LIST = "select_city_list"
        const val SELECT_CITY_TYPE = "select_city_type"
        const val SELECT_CITY_TYPE_RESULT = "select_city_type_result"

        /**
         * Opens the screen without the list or type extras, so the selection starts from the empty
         * list that initView falls back to.
         */
        @com.hg.grzj.aop.Log
        fun start(context: Context) {
            val intent = Intent(context, SelectAreaActivity::class.java)
            // 如果不是从 Activity 类启动的话必须要设置 Flag
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Starts the screen for a classic activity result under the given request code. The caller
         * reads SELECT_CITY_TYPE_RESULT in its own onActivityResult.
         */
        fun startOnResult(
            activity: BaseActivity,
            code: Int,
            selectType: Int,
            mList: ArrayList<SelectCityBean>
        ) {
            val intent = Intent(activity, SelectAreaActivity::class.java)
            // The list is passed as a Serializable extra, and initView casts it back to
            // ArrayList<SelectCityBean>.
            intent.putExtra(SELECT_CITY_LIST, mList as Serializable)
            intent.putExtra(SELECT_CITY_TYPE, selectType)
            // 如果不是从 Activity 类启动的话必须要设置 Flag
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent, code)
        }

        @Permissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        fun startOnResultCallBack(
            activity: BaseActivity,
            selectType: Int,
            mList: List<SelectCityBean>,
            listener: OnCitySelectListener?
        ) {
            val intent = Intent(activity, SelectAreaActivity::class.java)
            intent.putExtra(SELECT_CITY_LIST, mList as Serializable)
            intent.putExtra(SELECT_CITY_TYPE, selectType)
            // 如果不是从 Activity 类启动的话必须要设置 Flag
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The callback maps the outcome to the listener. Leaving without a result gives null
            // data and so onCancel; every result this screen sets carries an intent with
            // RESULT_OK.
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // Without a listener, the result is dropped.
                    if (listener == null) {
                        return
                    }
                    if (data == null) {
                        listener.onCancel()
                        return
                    }
                    // Every result this screen sets puts an ArrayList of SelectCityBean under this
                    // key, which makes the cast hold for them.
                    val list: ArrayList<SelectCityBean> =
                        data.getSerializableExtra(SELECT_CITY_TYPE_RESULT) as ArrayList<SelectCityBean>
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onSelected(list)
                    } else {
                        listener.onCancel()
                    }
                }
            })
        }
    }

    /**
     * Receives the outcome of startOnResultCallBack. onCancel has an empty default body, so an
     * implementation needs to provide only onSelected.
     */
    interface OnCitySelectListener {
        /**
         * 选择城市回调
         */
        fun onSelected(data: List<SelectCityBean>)

        /**
         * 取消选择
         */
        fun onCancel() {}
    }
}
