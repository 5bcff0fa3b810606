/*
 * Lets the user pick one expected city or up to three, using a province list, a city list for the
 * highlighted province, and a row of removable tags for the current selection. initView wires the
 * three lists and starts a one-shot AMap location request. Each fix, or failed fix, calls
 * getAddressList, which fills the lists from the server and preselects either the incoming
 * selection or the located province. mSelectCityList is the working selection: taps and tag
 * deletions change it and the select flags on the shown cities together. The selection is returned
 * to the caller under SELECT_CITY_TYPE_RESULT, either straight away on a single-choice tap or when
 * the save view is clicked.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.hg.grzj.http.AddressListApi.Bean
import com.hg.grzj.http.AddressListApi.City
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.ui.adapter.SelectCityAdapter
import com.hg.grzj.ui.adapter.SelectCitySSAdapter
import com.hg.grzj.ui.adapter.SelectCityTagsAdapter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hjq.toast.ToastUtils

import java.io.Serializable

class SelectCityActivity : AppActivity(), AMapLocationListener {

    /**
     * Created in initView and released in onDestroy; the again button restarts it to get a new
     * fix.
     */
    private var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null

    private val mSelectAddressTv: TextView? by lazy { findViewById(R.id.select_city_address_tv) }

    //省
    private var mSelectCityAdapter: SelectCityAdapter? = null
    /**
     * Province list; its adapter also tracks which province is highlighted
     * (getmPostion/setmPosition).
     */
    private val mSelectCityPRv: RecyclerView? by lazy { findViewById(R.id.select_city_p_rv) }
    private var mPCityList: ArrayList<Bean>? = null

    //市
    private var mSelectCitySAdapter: SelectCitySSAdapter? = null
    /**
     * City list for the highlighted province; each City's select flag drives its checked state.
     */
    private val mSelectCitySRv: RecyclerView? by lazy { findViewById(R.id.select_city_s_rv) }
    private var mSCityList: ArrayList<City>? = null

    /**
     * Code and name of the province whose cities were last opened or matched; pName becomes
     * provinceName on new selection entries.
     */
    private var pCode = ""
    private var pName = ""
    /**
     * Names from the last successful location fix; clearing the selection reselects this province
     * and city by exact name.
     */
    private var selfPName = ""
    private var selfCName = ""

    //选中的城市标签RecyclerView
    private var mSelectCityList: ArrayList<SelectCityBean>? = null
    private var mSelectCityTagsAdapter: SelectCityTagsAdapter? = null
    private val mSelectCityTagsRv: RecyclerView? by lazy { findViewById(R.id.select_city_rv) }
    private val mSelectCityBottomRl: ShapeRelativeLayout? by lazy { findViewById(R.id.select_city_bottom_rl) }

    //选择城市类型  type=1单选期望城市  type=2可选多个期望城市
    private var mSelectCityType: Int = 1


    override fun getLayoutId(): Int {
        return R.layout.select_city_activity
    }

    override fun initView() {
        // Must be read before the bottom bar visibility and the click handlers, which all branch
        // on it.
        mSelectCityType = getInt(SELECT_CITY_TYPE)

        if (mSelectCityType == 1) {
            // Single choice finishes on the first tap, so the bottom bar with its tags is hidden.
            mSelectCityBottomRl!!.visibility = View.GONE
        } else {
            mSelectCityBottomRl!!.visibility = View.VISIBLE
        }
        //  定位
        AMapLocationClient.updatePrivacyAgree(this, true)
        // The AMap SDK requires both privacy calls before an AMapLocationClient is constructed.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        mAMaplocationClient = AMapLocationClient(this)
        mOption = AMapLocationClientOption()
        // One fix per startLocation, so onLocationChanged fires once per start and the again
        // button must restart the client.
        mOption!!.isOnceLocation = true
        //设置定位参数
        mAMaplocationClient!!.setLocationOption(mOption)
        // 设置定位监听
        mAMaplocationClient!!.setLocationListener(this)
        // 开始定位
        mAMaplocationClient!!.startLocation()

        mSelectCityList = ArrayList()
        // A missing extra yields an empty list, which later means "match the located province" in
        // getAddressList.
        mSelectCityList = getSerializable(SELECT_CITY_LIST) as ArrayList<SelectCityBean>? ?: ArrayList()

        mSelectCityPRv!!.layoutManager = LinearLayoutManager(this)
        mPCityList = ArrayList()
        mSelectCityAdapter = SelectCityAdapter(mPCityList!!)
        mSelectCityAdapter!!.openLoadAnimation()
        mSelectCityPRv!!.adapter = mSelectCityAdapter
        // Province taps open that province's cities and re-mark the ones already in the selection.
        mSelectCityAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mSelectCityType == 1 && position == 0) {
                mSelectCityList!!.clear()
                val intent = Intent()
                intent.putExtra(SELECT_CITY_TYPE_RESULT, mSelectCityList as Serializable?)
                setResult(Activity.RESULT_OK, intent)
                finish()
                return@setOnItemClickListener
            }
            // pCode and pName are updated even when the tapped row is already highlighted.
            pCode = mSelectCityAdapter!!.data[position].code
            pName = mSelectCityAdapter!!.data[position].name

            // Re-tapping the highlighted province does nothing, so its checkmarks are kept.
            if (mSelectCityAdapter!!.getmPostion() == position) {
                return@setOnItemClickListener
            } else {
                mSelectCityAdapter!!.setmPosition(position)
                mSelectCitySAdapter!!.setNewData(mSelectCityAdapter!!.data[position].cityList)

                // City objects keep their select flag between visits, so every flag is cleared
                // before the selection is reapplied by cityCode.
                for (i in 0 until mSelectCitySAdapter!!.data.size) {
                    mSelectCitySAdapter!!.data[i].select = false
                }

                for (k in mSelectCityList!!.indices) {
                    for (j in 0 until mSelectCitySAdapter!!.data.size) {
                        if (mSelectCityList!![k].cityCode.equals(mSelectCitySAdapter!!.data[j].code)) {
                            mSelectCitySAdapter!!.data[j].select = true
                        }
                    }
                }
                mSelectCitySAdapter!!.notifyDataSetChanged()
            }
        }

        mSelectCitySRv!!.layoutManager = LinearLayoutManager(this)
        mSCityList = ArrayList()
        mSelectCitySAdapter = SelectCitySSAdapter(mSCityList!!)
        mSelectCitySAdapter!!.openLoadAnimation()
        mSelectCitySRv!!.adapter = mSelectCitySAdapter
        // City taps either finish with a single choice or edit the multi-selection; row 0 of a
        // city list is treated as the whole-province entry.
        mSelectCitySAdapter!!.setOnItemClickListener { _, _, position ->

            if (mSelectCityType == 1) {
                //单选

                for (i in 0 until mSelectCitySAdapter!!.data.size) {
                    mSelectCitySAdapter!!.data[i].select = false
                }
                // Only the tapped city stays checked; the screen closes right after.
                mSelectCitySAdapter!!.data[position].select = true
                mSelectCitySAdapter!!.notifyDataSetChanged()

                mSelectCityList!!.clear()

                // The single-choice result carries coordinates, which the multi-select entries
                // below do not set.
                var bean = SelectCityBean()
                bean.provinceName = pName
                bean.provinceCode = mSelectCitySAdapter!!.data[position].parentCode
                bean.lat = mSelectCitySAdapter!!.data[position].lat
                bean.lng = mSelectCitySAdapter!!.data[position].lng
                bean.cityCode = mSelectCitySAdapter!!.data[position].code
                bean.cityName = mSelectCitySAdapter!!.data[position].name

                mSelectCityList!!.add(bean)

                val intent = Intent()
                intent.putExtra(SELECT_CITY_TYPE_RESULT, mSelectCityList as Serializable?)
                setResult(Activity.RESULT_OK, intent)
                finish()

            } else {

                // The cap only blocks adding; tapping an already-checked city still deselects it.
                // It is checked before any removal, so with three entries even choosing a
                // whole-province row is refused.
                if (mSelectCityList!!.size >= 3 && !mSelectCitySAdapter!!.data[position].select) {
                    ToastUtils.show("最多选择三个期望城市")
                    return@setOnItemClickListener
                }

                // Looks up the province name by the city's parentCode so provinceName matches the
                // tapped city's province.
                for (i in 0 until mSelectCityAdapter!!.data.size) {
                    val parentCode = mSelectCitySAdapter!!.data[position].parentCode
                    if (parentCode.equals(mSelectCityAdapter!!.data[i].code)) {
                        pName = mSelectCityAdapter!!.data[i].name

                    }
                }
                // Whole-province entry: choosing it drops every other city of this province from
                // both the list and the selection.
                if (position == 0) {
                    if (!mSelectCitySAdapter!!.data[position].select) {
                        mSelectCitySAdapter!!.data[position].select = true
                        for (i in 1 until mSelectCitySAdapter!!.data.size) {
                            mSelectCitySAdapter!!.data[i].select = false
                        }
                        // Walks backwards so removeAt does not shift the entries still to be
                        // checked. Example: [P-city1, Q-city2, P-city3] with province P becomes
                        // [Q-city2] before the P entry is added.
                        for (i in mSelectCityList!!.size - 1 downTo 0) {
                            if (mSelectCityList!![i].provinceCode.equals(mSelectCitySAdapter!!.data[position].parentCode)) {
                                mSelectCityList!!.removeAt(i)
                            }
                        }

                        var bean = SelectCityBean()
                        bean.provinceName = pName
                        bean.provinceCode = mSelectCitySAdapter!!.data[position].parentCode
                        bean.cityCode = mSelectCitySAdapter!!.data[position].code
                        bean.cityName = mSelectCitySAdapter!!.data[position].name
                        mSelectCityList!!.add(bean)
                        if (mSelectCityTagsAdapter != null) {
                            // Tag list is reset to the updated selection.
                            mSelectCityTagsAdapter!!.setNewData(mSelectCityList)
                        }
                    } else {
                        mSelectCitySAdapter!!.data[position].select = false
                        // Removes only the first entry with this cityCode and stops, since the
                        // list is changed during the loop.
                        for (i in mSelectCityList!!.indices) {
                            if (mSelectCityList!![i].cityCode.equals(mSelectCitySAdapter!!.data[position].code)) {
                                mSelectCityList!!.removeAt(i)
                                if (mSelectCityTagsAdapter != null) {
                                    mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)
                                }
                                break
                            }
                        }
                    }
                    mSelectCitySAdapter!!.notifyDataSetChanged()
                } else {

                    // Specific city: toggles one row, so only that row is redrawn.
                    if (!mSelectCitySAdapter!!.data[position].select) {
                        mSelectCitySAdapter!!.data[position].select = true
                        mSelectCitySAdapter!!.notifyItemChanged(position)

                        var bean = SelectCityBean()
                        bean.provinceName = pName
                        bean.provinceCode = mSelectCitySAdapter!!.data[position].parentCode
                        bean.cityCode = mSelectCitySAdapter!!.data[position].code
                        bean.cityName = mSelectCitySAdapter!!.data[position].name
                        if (mSelectCityTagsAdapter != null) {
                            // The tag is added through the tags adapter and mSelectCityList is
                            // then pointed at the adapter's list, so both refer to the same list
                            // afterwards.
                            mSelectCityTagsAdapter!!.addData(bean)
                            mSelectCityList =
                                mSelectCityTagsAdapter!!.data as ArrayList<SelectCityBean>
                        }
                    } else {
                        mSelectCitySAdapter!!.data[position].select = false
                        mSelectCitySAdapter!!.notifyItemChanged(position)
                        // Same single-removal rule as for the whole-province row above.
                        for (i in mSelectCityList!!.indices) {
                            if (mSelectCityList!![i].cityCode.equals(mSelectCitySAdapter!!.data[position].code)) {
                                mSelectCityList!!.removeAt(i)
                                if (mSelectCityTagsAdapter != null) {
                                    mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)
                                }
                                break
                            }
                        }
                    }

                    // 选择了具体城市时，取消该省“全省”选项
                    if (mSelectCitySAdapter!!.data[0].select) {
                        mSelectCitySAdapter!!.data[0].select = false
                        mSelectCitySAdapter!!.notifyItemChanged(0)
                        for (i in mSelectCityList!!.indices) {
                            if (mSelectCityList!![i].provinceCode.equals(mSelectCitySAdapter!!.data[position].parentCode)) {
                                mSelectCityList!!.removeAt(i)
                                if (mSelectCityTagsAdapter != null) {
                                    mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)
                                }
                                break
                            }
                        }
                    }
                }
            }

            // Logs the whole selection as JSON after every city tap.
            Log.e("选择城市,", Gson().toJson(mSelectCityList))
        }

        // Tags wrap onto new rows and start at the left edge.
        mSelectCityTagsRv!!.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            justifyContent = JustifyContent.FLEX_START
        }

        mSelectCityTagsAdapter = SelectCityTagsAdapter(mSelectCityList!!)
        mSelectCityTagsAdapter!!.openLoadAnimation()
        mSelectCityTagsRv!!.adapter = mSelectCityTagsAdapter
        // Deleting a tag removes the matching selection entry and unchecks that city if it appears
        // in the city list now shown.
        mSelectCityTagsAdapter!!.setOnItemChildClickListener { adapter, view, position ->


            if (view.id == R.id.select_city_delete_iv) {
                for (i in mSelectCityList!!.indices) {
                    if (mSelectCityTagsAdapter!!.data[position].cityCode.equals(mSelectCityList!![i].cityCode)) {

                        // Only the shown province's cities are unchecked here; other provinces get
                        // their flags reset when reopened.
                        for (j in 0 until mSelectCitySAdapter!!.data.size) {
                            if (mSelectCityList!![i].cityCode.equals(mSelectCitySAdapter!!.data[j].code)) {
                                mSelectCitySAdapter!!.data[j].select = false
                                mSelectCitySAdapter!!.notifyItemChanged(j)
                            }
                        }

                        mSelectCityList!!.removeAt(i)
                        mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)

                        // Stops after the first match, since the list was just changed.
                        return@setOnItemChildClickListener
                    }
                }


            }
        }

        // Routes these three views to onClick.
        setOnClickListener(
            R.id.select_city_again_tv, R.id.select_city_save_sv, R.id.select_city_clear_sv
        )
    }

    override fun initData() {

    }


    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {

            // Stop then start yields a new one-shot fix, and onLocationChanged then reloads the
            // lists.
            R.id.select_city_again_tv -> {
                //再次定位
                if (mAMaplocationClient != null) {
                    mAMaplocationClient!!.stopLocation()
                    mAMaplocationClient!!.startLocation()

                }
            }
            // Returns the selection as it stands, which may be empty.
            R.id.select_city_save_sv -> {
                val intent = Intent()
                intent.putExtra(SELECT_CITY_TYPE_RESULT, mSelectCityList as Serializable?)
                setResult(Activity.RESULT_OK, intent)
                finish()

            }
            // Empties the selection and then puts back the located city as the single default
            // entry.
            R.id.select_city_clear_sv -> {

                mSelectCityList!!.clear()

                if (mSelectCityTagsAdapter != null) {
                    mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)
                }
                if (mSelectCitySAdapter != null) {
                    for (i in 0 until mSelectCitySAdapter!!.data.size) {
                        mSelectCitySAdapter!!.data[i].select = false
                    }
                    mSelectCitySAdapter!!.notifyDataSetChanged()
                }

                // Matching is by exact province name, then by exact city name within it; with no
                // match the selection stays empty.
                for (i in 0 until mSelectCityAdapter!!.data.size) {
                    if (selfPName.equals(mSelectCityAdapter!!.data[i].name)) {

                        mSelectCityAdapter!!.setmPosition(i)

                        pCode = mSelectCityAdapter!!.data[i].code
                        pName = mSelectCityAdapter!!.data[i].name

                        mSelectCityPRv!!.smoothScrollToPosition(i)
                        // Replaces the city list with the located province's cities before marking
                        // the located city.
                        mSelectCitySAdapter!!.setNewData(mSelectCityAdapter!!.data[i].cityList)

                        for (j in 0 until mSelectCitySAdapter!!.data.size) {

                            if (selfCName.equals(mSelectCitySAdapter!!.data[j].name)) {

                                mSelectCitySAdapter!!.data[j].select = true
                                val bean = SelectCityBean()
                                bean.provinceName = pName
                                bean.provinceCode = mSelectCitySAdapter!!.data[j].parentCode
                                bean.cityCode = mSelectCitySAdapter!!.data[j].code
                                bean.cityName = mSelectCitySAdapter!!.data[j].name
                                mSelectCityList!!.add(bean)
                                if (mSelectCityTagsAdapter != null) {
                                    mSelectCityTagsAdapter!!.replaceData(mSelectCityList!!)
                                }
                            }
                        }
                        mSelectCitySAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Runs after every startLocation; the address list is requested from here, so the lists stay
     * empty until the first callback.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        Log.e("地址", Gson().toJson(location))
        //位置信息
        // A failed fix keeps the earlier names (none at first), and the list still loads.
        if (location!!.errorCode == 0) {
            // AMap reports success as errorCode 0; only then are the shown address and the located
            // names updated.
            mSelectAddressTv!!.text = location.city
            selfPName = location.province
            selfCName = location.city
        }

        // Each callback reloads and re-preselects the lists, including after the again button.
        getAddressList(selfPName, selfCName)

    }

    /**
     * Fills the province list and picks the province and city checkmarks to show; province and
     * cityName are the located names, possibly empty.
     */
    private fun getAddressList(province: String, cityName: String) {
        EasyHttp.get(this)
            .api(AddressListApi())
            .request(object : OnHttpListener<HttpData<ArrayList<Bean>>> {

                override fun onSucceed(result: HttpData<ArrayList<Bean>>?) {
                    if (result!!.getData() != null) {
                        mSelectCityAdapter!!.setNewData(result.getData())

                        // Shows the first province's cities until a preselection below replaces
                        // them.
                        mSelectCitySAdapter!!.setNewData(result.getData()!![0].cityList)

                        if (mSelectCityType == 1) {
                            // Single mode gets a country-wide row at index 0, after the city list
                            // was taken, so province rows shift down by one.
                            mSelectCityAdapter!!.addData(
                                0, Bean(
                                    emptyList(),
                                    "", "", "",
                                    "全国", "", "全国"
                                )
                            )
                        }
                        // An incoming selection takes priority over the located province.
                        if (mSelectCityList != null && mSelectCityList!!.size > 0) {

                            // For each entry the outer loop highlights its province; the last
                            // entry's province wins. Example: [P1-city, P2-city] highlights P2 and
                            // shows P2's cities.
                            for (i in 0 until mSelectCityList!!.size) {
                                for (j in 0 until mSelectCityAdapter!!.data.size) {
                                    if (mSelectCityList!![i].provinceCode.equals(mSelectCityAdapter!!.data[j].code)) {
                                        mSelectCityAdapter!!.setmPosition(j)
                                        mSelectCitySAdapter!!.setNewData(mSelectCityAdapter!!.data[j].cityList)
                                        mSelectCityPRv!!.smoothScrollToPosition(j)
                                        break
                                    }
                                }
                            }
                            // Only cities in the list now shown can be checked; entries of other
                            // provinces are marked when their province is opened.
                            for (i in 0 until mSelectCityList!!.size) {
                                for (j in 0 until mSelectCitySAdapter!!.data.size) {
                                    val cityCode = mSelectCityList!![i].cityCode
                                    if (cityCode.equals(mSelectCitySAdapter!!.data[j].code)) {
                                        mSelectCitySAdapter!!.data[j].select = true
                                    }
                                }
                            }
                            mSelectCitySAdapter!!.notifyDataSetChanged()

                        } else {
                            //匹配当前城市
                            for (i in 0 until mSelectCityAdapter!!.data.size) {
                                if (province.equals(mSelectCityAdapter!!.data[i].name)) {

                                    mSelectCityAdapter!!.setmPosition(i)

                                    pCode = result.getData()!![i].code
                                    pName = result.getData()!![i].name

                                    mSelectCityPRv!!.smoothScrollToPosition(i)
                                    mSelectCitySAdapter!!.setNewData(mSelectCityAdapter!!.data[i].cityList)

                                }
                            }
                        }

                    }
                }

                // Failure is ignored: the lists stay as they were and no message is shown.
                override fun onFail(e: Exception?) {

                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client created in initView.
        mAMaplocationClient!!.onDestroy()
    }

    companion object {
        /**
         * Intent extra keys: incoming selection, selection type, and returned selection.
         */
        const val SELECT_CITY_LIST = "select_city_list"
        const val SELECT_CITY_TYPE = "select_city_type"
        const val SELECT_CITY_TYPE_RESULT = "select_city_type_result"

        @com.hg.grzj.aop.Log
        fun start(context: Context) {

            val intent = Intent(context, SelectCityActivity::class.java)
            // 如果打开的不是一个 Activity 对象就要加入新任务栈的标记
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }

        @Permissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        /**
         * Opens the screen with a type and preselection and delivers the result to listener.
         */
        fun startOnResultCallBack(
            activity: BaseActivity,
            selectType: Int,
            mList: ArrayList<SelectCityBean>,
            listener: OnCitySelectListener?
        ) {
            val intent = Intent(activity, SelectCityActivity::class.java)
            intent.putExtra(SELECT_CITY_LIST, mList as Serializable)
            intent.putExtra(SELECT_CITY_TYPE, selectType)
            // 如果打开的不是一个 Activity 对象就要加入新任务栈的标记
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (listener == null) return
                    // No result data is treated as cancel.
                    if (data == null) {
                        listener.onCancel()
                        return
                    }
                    // Cast before the result code is checked; OK goes to onSelected, anything else
                    // to onCancel.
                    val list = data.getSerializableExtra(SELECT_CITY_TYPE_RESULT) as ArrayList<SelectCityBean>
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onSelected(list)
                    } else {
                        listener.onCancel()
                    }
                }

            })
        }

        /**
         * 以请求码方式打开城市选择
         */
        fun startOnResult(activity: BaseActivity,code:Int, selectType: Int, mList: ArrayList<SelectCityBean>) {
            val intent = Intent(activity, SelectCityActivity::class.java)
            intent.putExtra(SELECT_CITY_LIST, mList as Serializable)
            intent.putExtra(SELECT_CITY_TYPE, selectType)
            // 如果打开的不是一个 Activity 对象就要加入新任务栈的标记
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent,code)
        }
    }

    /**
     * onCancel has an empty body here, so implementers may override only onSelected.
     */
    interface OnCitySelectListener {
        /**
         * 选择城市结果回调
         */
        fun onSelected(data: List<SelectCityBean>)

        /**
         * 取消城市
         */
        fun onCancel() {}

    }
}
