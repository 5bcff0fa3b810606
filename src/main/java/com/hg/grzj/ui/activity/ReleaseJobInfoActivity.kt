/*
 * Lets a user fill in and publish a job post, either a new one or an existing one identified by
 * the "recruitId" extra. With an id, initData fetches the saved post through JobInfoApi and fills
 * the form. Without one, a single location result starts a nearby POI search, which sets the
 * region codes and city name, and queryCityCode then swaps in the server's city code. The address
 * picker reaches the same fields through onActivityResult, and both paths rebuild the intro text
 * from the city name and the selected work-type labels. releaseJob sends these shared fields, then
 * either asks the caller's list to refresh and closes, or moves on to ImproveInformationActivity
 * with the new id.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.aop.Permissions
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.http.oldapi.QueryCityCodeApi
import com.hg.grzj.http.oldapi.ReleaseJobApi
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.other.DateUtil
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.ui.adapter.WorkTypeAdapter
import com.hg.grzj.ui.dialog.DateDialog
import com.hg.grzj.ui.dialog.MenuDialog
import com.hg.grzj.widget.NoLineClickableSpan
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Acts as its own location listener and POI search listener, so the callbacks started in
 * initLoaction and onLocationChanged come back to this same instance.
 */
class ReleaseJobInfoActivity : AppActivity(), AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * Each view is resolved with findViewById the first time it is read, not when the activity is
     * constructed.
     */
    private val mReleaseJobRv: RecyclerView by lazy { findViewById(R.id.release_job_info_work_info_rv) }
    private val mReleaseJobAddressTv: TextView by lazy { findViewById(R.id.release_job_address_tv) }
    private val mReleaseJobStratTimeTv: TextView by lazy { findViewById(R.id.release_job_start_time_tv) }
    private val mReleaseJobEndTimeTv: TextView by lazy { findViewById(R.id.release_job_end_time_tv) }
    private val mReleaseJobInfoEt: ShapeEditText by lazy { findViewById(R.id.release_job_info_et) }
    private val mReleaseJobTextNumTv: TextView by lazy { findViewById(R.id.release_job_text_num_tv) }
    private val mReleaseJobContractNameEt: EditText by lazy { findViewById(R.id.release_job_info_contract_name_et) }
    private val mReleaseJobInfoChangeSl: ShapeLinearLayout by lazy { findViewById(R.id.release_job_info_change_sl) }
    private val mReleaseJobTimeLl: LinearLayout by lazy { findViewById(R.id.release_job_time_ll) }
    private val mReleaseJobSelectWorkTimeTv: TextView by lazy { findViewById(R.id.release_job_select_work_time_tv) }
    private val mReleaseJobMomentTipsSt: ShapeTextView by lazy { findViewById(R.id.release_job_moment_tips_st) }
    private val mReleaseJobInfoRulerTv: TextView by lazy { findViewById(R.id.release_job_info_ruler_tv) }
    /**
     * Created in initView and shown only while queryCityCode runs; it is null before initView,
     * which is why every use checks it first.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Intent extra key under which the caller passes the preselected work-type labels.
     */
    private val SELECTED_TAGS = "singleTags"
    private var mAMaplocationClient: AMapLocationClient? = null //定位
    private var mOption: AMapLocationClientOption? = null //定位参数
    /**
     * Longitude and latitude are kept as strings and sent as they are; the publish button treats
     * an empty value in either one as no chosen location.
     */
    private var mCurrentLocationLongitude: String? = ""//经度
    private var mCurrentLocationDimension: String? = ""//纬度
    private var mCurrentLocation: String? = ""//地址
    /**
     * Set by the date dialogs as year-month-day with a two-digit month and day; both empty means
     * the immediate-work mode.
     */
    private var mStartTime: String = ""//开始时间
    private var mEndTime: String = ""//结束时间
    /**
     * First set from the location's adCode, then overwritten by the first POI's province code or
     * by the picked address.
     */
    private var mProvinceCode: String? = ""//编码
    /**
     * Coordinates given by the caller; they are used only to load the saved post and are forwarded
     * unchanged to ImproveInformationActivity.
     */
    private var mLat: String? = ""//lat
    private var mLng: String? = ""//lng
    /**
     * cityCode may be replaced by queryCityCode when the server lists a city with the same name;
     * cityName feeds the generated intro text.
     */
    private var cityCode: String? = ""//城市编号
    private var countyCode: String? = ""//区县编号
    private var cityName: String? = ""//城市名称

    private var mWorkTypeAdapter: WorkTypeAdapter? = null
    /**
     * Selected work-type labels, shared by the adapter, the intro text and the publish request;
     * replaced by the picker or by a loaded post.
     */
    private var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null
    /**
     * Tag strings rebuilt by loadData and passed to ImproveInformationActivity; stays null for a
     * new post.
     */
    private var mProjectTagsList: ArrayList<String>? = null
    /**
     * The search and its query are created on the first location callback and reused by later
     * ones.
     */
    private var mPoiSearch: PoiSearch? = null
    private var mPoiQuery: PoiSearch.Query? = null
    /**
     * Empty or null means a new post; otherwise it is the id of the post being edited.
     */
    private var mRecruitId: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_release_job_info
    }

    override fun initView() {
        // The dialog is only created here; its message shows while the city-code query runs.
        mProgressDialog = ProgressDialog(this)
        mProgressDialog?.setMessage("请稍后...")
        initRuler()
        // initData chooses between loading a saved post and locating the device based on this
        // value.
        mRecruitId = intent.getStringExtra("recruitId")
        mLat = intent.getStringExtra("lat")
        mLng = intent.getStringExtra("lng")
        // The improve-information shortcut needs an existing post, so it is hidden when there is
        // no id.
        if (TextUtils.isEmpty(mRecruitId)) {
            mReleaseJobInfoChangeSl.visibility = View.GONE
        } else {
            mReleaseJobInfoChangeSl.visibility = View.VISIBLE
        }
        mSelectThreeBeans = ArrayList()
        // The labels come from the caller; if the extra is missing, this is null.
        mSelectThreeBeans =
            intent.getSerializableExtra(SELECTED_TAGS) as ArrayList<BusinessLabelBean>?// 获取选中的标签
        val linearLayoutManager = LinearLayoutManager(this)
        // Labels are shown in one horizontal row.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mReleaseJobRv.layoutManager = linearLayoutManager
        mWorkTypeAdapter = WorkTypeAdapter(mSelectThreeBeans)
        mReleaseJobRv.adapter = mWorkTypeAdapter
        mReleaseJobInfoEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Shows the current length against the cap; for example, 45 characters gives 45/300.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                mReleaseJobTextNumTv.text =
                    charSequence.toString().length.toString() + "/" + MAX_TEXT
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // Filters run in array order, EmojiFilter first and then the MAX_TEXT length cap, so the
        // counter cannot go past 300.
        mReleaseJobInfoEt.filters = arrayOf(
            EmojiFilter(),
            InputFilter.LengthFilter(MAX_TEXT)
        )
        // All of these ids are handled in onClick below.
        setOnClickListener(
            R.id.release_job_info_work_info_st,
            R.id.rl_selectworktype,
            R.id.release_job_start_time_rl,
            R.id.release_job_end_time_rl,
            R.id.release_job_info_improve_st,
            R.id.release_job_address_rl,
            R.id.release_job_select_work_time_rl
        )
    }

    /**
     * Builds the publishing-rules notice, turning the bracketed rule title into a red clickable
     * span that opens the agreement page in BrowserActivity.
     */
    private fun initRuler() {
        val releaseLInfoSpan = SpannableStringBuilder()
        val ruler = "发布招工信息即表示遵守《示例平台信息发布规则》，如违反规则可能导致你的账号异常"
        releaseLInfoSpan.append(ruler)
        val clickableSpan: ClickableSpan = object : NoLineClickableSpan() {
            override fun onClick(view: View) {
                BrowserActivity.start(context, "https://www.jobs.example/agreement/postJobAgreement?navBarShow=applet")
            }
        }
        val startInt: Int = ruler.indexOf("《示例平台信息发布规则》")
        // The bracketed title is 12 characters long including both brackets, so the span ends at
        // start plus 12; if the title text changes, this offset must change with it.
        val endInt = startInt + 12
        releaseLInfoSpan.setSpan(clickableSpan, startInt, endInt, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        releaseLInfoSpan.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_FF443D)), startInt, endInt,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press colour.
        mReleaseJobInfoRulerTv.movementMethod = LinkMovementMethod.getInstance()
        mReleaseJobInfoRulerTv.highlightColor = Color.TRANSPARENT
        mReleaseJobInfoRulerTv.text = releaseLInfoSpan
    }

    /**
     * 初始化
     */
    @Permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    private fun initLoaction() {
        //初始化定位
        mAMaplocationClient = AMapLocationClient(this)
        //初始化定位参数
        mOption = AMapLocationClientOption()
        //单次定位
        mOption?.apply {
            // One location result is enough, because the first successful callback drives the POI
            // search.
            isOnceLocation = true
        }
        mAMaplocationClient?.apply {
            setLocationOption(mOption)
            // Results arrive in onLocationChanged on this activity.
            setLocationListener(this@ReleaseJobInfoActivity)
            startLocation()
        }
    }

    /**
     * Handles the single location result: fills in the address and coordinates, then searches for
     * POIs near it to resolve the province, city and county codes.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        Log.e("地址", Gson().toJson(aMapLocation))
        Log.e("地址", Gson().toJson(aMapLocation.adCode))
        // A non-zero error code leaves all fields unchanged and starts no POI search.
        if (aMapLocation.errorCode != 0) return
        mReleaseJobAddressTv.text = aMapLocation.aoiName
        mCurrentLocationLongitude = aMapLocation.longitude.toString()
        mCurrentLocationDimension = aMapLocation.latitude.toString()
        mCurrentLocation = aMapLocation.aoiName
        // This value is provisional; onPoiSearched replaces it with the first POI's province code.
        mProvinceCode = aMapLocation.adCode
        // A reused query keeps the city code it was created with; only its extension and page
        // settings are reset.
        if (mPoiQuery != null) {
            mPoiQuery?.apply {
                extensions = "all"
                pageNum = 1
            }
        } else {
            // The query has an empty keyword and type and is limited to the city of the location
            // result.
            mPoiQuery = PoiSearch.Query("", "", aMapLocation.cityCode)
            mPoiQuery?.apply {
                extensions = "all"
                pageNum = 1
            }
        }
        // The search object is created once with this activity as its listener, and later calls
        // only hand it the current query.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch(this, mPoiQuery).apply { setOnPoiSearchListener(this@ReleaseJobInfoActivity) }
        } else {
            mPoiSearch?.query = mPoiQuery
        }
        mPoiSearch?.apply {
            // Searches within a 10000 metre circle around the location; results arrive
            // asynchronously in onPoiSearched.
            bound = PoiSearch.SearchBound(LatLonPoint(aMapLocation.latitude, aMapLocation.longitude), 10000, true)
            searchPOIAsyn()
        }
    }

    /**
     * Uses only the first POI; a null or empty result leaves the region fields and intro text as
     * they were. The result code i is not checked.
     */
    override fun onPoiSearched(poiResult: PoiResult?, i: Int) {
        Log.e("搜索结果", Gson().toJson(poiResult?.pois))
        if (poiResult?.pois != null && poiResult?.pois!!.size > 0) {
            val pois = poiResult!!.pois
            val item = pois[0]
            mProvinceCode = item.provinceCode
            cityCode = item.cityCode
            countyCode = item.adCode
            cityName = item.cityName
            // Appends each label name with its own trailing comma, so labels x and y give "x,y,",
            // and the text reads city, then 招, then "x,y,", then the fixed phrase.
            var str = ""
            mSelectThreeBeans!!.indices
                .forEach { str += "${mSelectThreeBeans!![it].threeLabelName}," }
            // This replaces whatever the user had already typed in the intro field.
            mReleaseJobInfoEt.setText("$cityName" + "招${str}做事认真负责，勤快，不偷懒，有想法的直接电话联系")
            // Puts the cursor at the end of the generated text.
            mReleaseJobInfoEt.setSelection(mReleaseJobInfoEt.text.length)
            // Runs last so that the server's city code can overwrite the POI city code set above.
            queryCityCode(mProvinceCode!!, cityName!!)
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, p1: Int) {
    }

    /**
     * An existing post is loaded with the caller's coordinates; a new post starts from the device
     * location instead.
     */
    override fun initData() {
        if (!TextUtils.isEmpty(mRecruitId)) {
            loadData(mLat, mLng)
        } else {
            initLoaction()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 100 matches the request made from the address row. The picker opens as soon as
            // either location permission is granted; if neither is, nothing happens.
            100 -> for (item in permissions.indices) {
                if (grantResults[item] == PackageManager.PERMISSION_GRANTED) {
                    SearchMapAddressActivity.startOnResult(this, SELECT_ADDRESS_CODE, 2)
                    // 只需打开一次地址选择页
                    break
                }
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the address picker started with SELECT_ADDRESS_CODE are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_ADDRESS_CODE) {
            Log.e("选择", Gson().toJson(data?.getDoubleExtra("select_lng", 0.0)))
            Log.e("选择", Gson().toJson(data?.getDoubleExtra("select_lat", 0.0)))
            Log.e("选择", Gson().toJson(data?.getStringExtra("select_address_info")))
            // Without extras, the previous address and codes are kept.
            if (data?.extras != null) {
                mReleaseJobAddressTv.text = data.getStringExtra("select_address_info")
                mCurrentLocation = data.getStringExtra("select_address_info").toString()
                mProvinceCode = data.getStringExtra("select_province_code").toString()
                // Coordinates come back as doubles and are stored as strings, with 0.0 used when a
                // key is absent.
                mCurrentLocationDimension = data.getDoubleExtra("select_lat", 0.0).toString()
                mCurrentLocationLongitude = data.getDoubleExtra("select_lng", 0.0).toString()

                cityCode = data.getStringExtra("select_city_code").toString()
                countyCode = data.getStringExtra("select_area_code").toString()
                cityName = data.getStringExtra("select_city_name").toString()
                // Rebuilds the intro for the newly picked city, overwriting the user's text in the
                // same way as the POI path.
                var str = ""
                mSelectThreeBeans!!.indices
                    .forEach { str += "${mSelectThreeBeans!![it].threeLabelName}," }
                mReleaseJobInfoEt.setText("$cityName" + "招${str}做事认真负责，勤快，不偷懒，有想法的直接电话联系")
                mReleaseJobInfoEt.setSelection(mReleaseJobInfoEt.text.length)
                // Resolves the server's city code from the picked province and city name.
                queryCityCode(mProvinceCode!!, cityName!!)
            }
        }
    }

    /**
     * 查询省市区code
     *
     * @param pCode
     */
    private fun queryCityCode(pCode: String, targetCityName: String) {
        // The dialog is shown only when it is not already visible, so repeated calls do not stack
        // it.
        if (mProgressDialog != null) {
            if (!(mProgressDialog as ProgressDialog).isShowing) {
                (mProgressDialog as ProgressDialog).show()
            }
        }
        // Fetches the cities of province pCode through QueryCityCodeApi.
        EasyHttp.get(this)
            .api(
                QueryCityCodeApi().setCode(pCode)
            )
            .request(object : OnHttpListener<HttpData<ArrayList<QueryCityCodeApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<QueryCityCodeApi.Bean>>?) {
                    if (mProgressDialog != null) {
                        if ((mProgressDialog as ProgressDialog).isShowing) {
                            (mProgressDialog as ProgressDialog).dismiss()
                        }
                    }
                    // Scans every entry, so the last city whose name equals targetCityName sets
                    // cityCode; with no match, cityCode keeps the code from the POI or the picked
                    // address.
                    if (result != null) {
                        for (index in result.data!!.indices) {
                            if (targetCityName == result.data!![index].cityName) {
                                cityCode = result.data!![index].code
                            }
                        }
                    }
                }

                // On failure only the dialog is closed, and the earlier cityCode stays in place.
                override fun onFail(e: Exception?) {
                    if (mProgressDialog != null) {
                        if ((mProgressDialog as ProgressDialog).isShowing) {
                            (mProgressDialog as ProgressDialog).dismiss()
                        }
                    }
                }
            })
    }

    /**
     * Fetches the saved post for mRecruitId through JobInfoApi, using the given coordinates, and
     * copies it into the form fields and views.
     */
    private fun loadData(lat: String?, lng: String?) {
        EasyHttp.get(this)
            .api(
                JobInfoApi()
                    .setRecruitId(mRecruitId)
                    .setLat(lat).setLng(lng)
            )
            .request(object : OnHttpListener<HttpData<JobInfoApi.Bean>?> {
                override fun onSucceed(result: HttpData<JobInfoApi.Bean>?) {
                    if (result != null && result.data != null) {
                        // If both dates are present, the post is scheduled work (择日用工) and the
                        // date row is shown; otherwise it is immediate work (立即用工) and the tip is
                        // shown instead.
                        if (!TextUtils.isEmpty(result.data!!.startTime) && !TextUtils.isEmpty(result.data!!.endTime)) {
                            mReleaseJobSelectWorkTimeTv.text = "择日用工"
                            mReleaseJobTimeLl.visibility = View.VISIBLE
                            mReleaseJobMomentTipsSt.visibility = View.GONE
                        } else {
                            mReleaseJobSelectWorkTimeTv.text = "立即用工"
                            mReleaseJobTimeLl.visibility = View.GONE
                            mReleaseJobMomentTipsSt.visibility = View.VISIBLE
                        }
                        mReleaseJobStratTimeTv.text = result.data!!.startTime
                        mReleaseJobEndTimeTv.text = result.data!!.endTime
                        // Null dates are stored as empty strings, so the date dialogs and the
                        // publish request treat them as unset.
                        mStartTime = result.data!!.startTime ?: ""
                        mEndTime = result.data!!.endTime ?: ""
                        mReleaseJobAddressTv.text = result.data!!.addressName
                        mCurrentLocationLongitude = result.data!!.lng
                        mCurrentLocationDimension = result.data!!.lat
                        mCurrentLocation = result.data!!.addressName

                        // The region codes are restored from the job; picking an address replaces them.
                        mProvinceCode = result.data!!.provinceCode
                        cityCode = result.data!!.cityCode
                        countyCode = result.data!!.countyCode
                        mReleaseJobContractNameEt.setText(result.data!!.contactsName)
                        mReleaseJobInfoEt.setText(result.data!!.introduce)

                        // Labels from the server replace the caller's labels only when the server
                        // list is non-empty.
                        if (result.data!!.businessLabel != null) {
                            if (!result.data!!.businessLabel.isEmpty()) {
                                mSelectThreeBeans = result.data!!.businessLabel
                                mWorkTypeAdapter!!.setNewData(mSelectThreeBeans)
                            }
                        }
                        // Rebuilt on each load in a fixed order: other requirements, pay methods,
                        // then the recruit number, personnel structure, work experience and unit
                        // names, skipping empty ones.
                        mProjectTagsList = ArrayList()
                        if (result.data!!.otherRequirementsValue != null) {
                            if (!result.data!!.otherRequirementsValue.isEmpty()) {
                                for (requirement in result.data!!.otherRequirementsValue) {
                                    mProjectTagsList!!.add(requirement.value)
                                }
                            }
                        }
                        if (result.data!!.payMethodValue != null) {
                            if (!result.data!!.payMethodValue.isEmpty()) {
                                for (payMethod in result.data!!.payMethodValue) {
                                    mProjectTagsList!!.add(payMethod.value)
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(result.data!!.recruitNumValueName)) {
                            mProjectTagsList!!.add(result.data!!.recruitNumValueName)
                        }
                        if (!TextUtils.isEmpty(result.data!!.personnelStructureValueName)) {
                            mProjectTagsList!!.add(result.data!!.personnelStructureValueName)
                        }
                        if (!TextUtils.isEmpty(result.data!!.workExperienceValueName)) {
                            mProjectTagsList!!.add(result.data!!.workExperienceValueName)
                        }
                        if (!TextUtils.isEmpty(result.data!!.unitValueName)) {
                            mProjectTagsList!!.add(result.data!!.unitValueName)
                        }
                    }
                }

                // A failed load only shows the message, and the form keeps its current contents.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Dispatches the taps registered in initView; branches that only show a toast leave all state
     * unchanged.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_selectworktype -> {
                // The picker receives the current labels and reports the new selection through the
                // callback.
                SelectBossWorkTypeActivity.startOnResultCallBack(
                    this,
                    mSelectThreeBeans,
                    object : SelectBossWorkTypeActivity.OnWorkerTypeSelectListener {
                        override fun onSelected(selectedData: ArrayList<BusinessLabelBean>) {
                            mSelectThreeBeans = selectedData
                            mWorkTypeAdapter!!.setNewData(mSelectThreeBeans)
                            var str = ""
                            mSelectThreeBeans!!.indices
                                .forEach { str += "${mSelectThreeBeans!![it].threeLabelName}," }
                            // Uses the current cityName, which is still empty before a location or
                            // address has resolved, so the text then starts directly with 招.
                            mReleaseJobInfoEt.setText("$cityName" + "招${str}做事认真负责，勤快，不偷懒，有想法的直接电话联系")
                            mReleaseJobInfoEt.setSelection(mReleaseJobInfoEt.text.length)
                        }
                    }
                )
            }
            // Opens on the saved start date, or on the current date when none is set.
            R.id.release_job_start_time_rl ->                 //开始时间
                DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setDate(mStartTime)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate(mStartTime.ifEmpty { DateUtil.getMomentDate() })
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            // First rejects a day before today, then a start after a set end date;
                            // both checks compare the values returned by DateUtil.getTime.
                            if (DateUtil.getTime(DateUtil.getMomentDate()) > DateUtil.getTime("$year-$month-$day")) {
                                ToastUtils.show("不能选择今天之前的日期")
                                return
                            }
                            if (!TextUtils.isEmpty(mEndTime) && DateUtil.getTime(mEndTime) < DateUtil.getTime("$year-$month-$day")) {
                                ToastUtils.show("开始时间不能晚于结束时间")
                                return
                            }
                            // Pads the month and day to two digits; for example, month 3 and day 5
                            // become 03 and 05.
                            val monthStr: String = if (month < 10) {
                                "0$month"
                            } else {
                                month.toString()
                            }
                            val dayStr: String = if (day < 10) {
                                "0$day"
                            } else {
                                day.toString()
                            }
                            mReleaseJobStratTimeTv.text = "$year-$monthStr-$dayStr"
                            mStartTime = "$year-$monthStr-$dayStr"
                        }
                    })
                    .show()
            R.id.release_job_end_time_rl ->                 //结束时间
                DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setDate(mEndTime)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate(mEndTime.ifEmpty { DateUtil.getMomentDate() })
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            // Only the order against the start date is checked here; with no start
                            // date, any day is accepted.
                            if (!TextUtils.isEmpty(mStartTime) && DateUtil.getTime(mStartTime) > DateUtil.getTime("$year-$month-$day")) {
                                ToastUtils.show("结束时间不能早于开始时间")
                                return
                            }
                            val monthStr: String
                            val dayStr: String
                            if (month < 10) {
                                monthStr = "0$month"
                            } else {
                                monthStr = "$month"
                            }
                            if (day < 10) {
                                dayStr = "0$day"
                            } else {
                                dayStr = "$day"
                            }
                            mReleaseJobEndTimeTv.text = "$year-$monthStr-$dayStr"
                            mEndTime = "$year-$monthStr-$dayStr"
                        }
                    })
                    .show()
            // Checks run in this order: location, contact name, intro text, then a real-name
            // status equal to 1. The first failure shows its toast and nothing is sent.
            R.id.release_job_info_work_info_st ->                 //可以发布
                if (!TextUtils.isEmpty(mCurrentLocationDimension) && !TextUtils.isEmpty(
                        mCurrentLocationLongitude
                    )
                ) {
                    if (TextUtils.isEmpty(mReleaseJobContractNameEt.text.toString())) {
                        ToastUtils.show("请填写联系人姓名")
                    } else if (TextUtils.isEmpty(mReleaseJobInfoEt.text.toString())) {
                        ToastUtils.show("请填写招工详情")
                    } else {
                        if (AppUserConfig.USER_AUTH_NAME_STATUS != 1) {
                            ToastUtils.show("请先完成实名认证")
                        } else {
                            releaseJob()
                        }
                    }
                } else {
                    ToastUtils.show("请选择位置")
                }
            // Hands over the id, the tag list from loadData and the caller's coordinates, then
            // closes this screen.
            R.id.release_job_info_improve_st -> {                 //去完善信息
                val intent = Intent(this, ImproveInformationActivity::class.java)
                intent.putExtra("recruitId", mRecruitId)
                intent.putStringArrayListExtra("tagList", mProjectTagsList)
                intent.putExtra("lat", mLat)
                intent.putExtra("lng", mLng)
                startActivity(intent)
                finish()
            }
            // When location permission is missing, it asks with code 100 and continues in
            // onRequestPermissionsResult; otherwise it opens the picker directly.
            R.id.release_job_address_rl -> {
                //选择地址
                if (OtherUtil.lacksPermission(
                        this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                ) {
                    OtherUtil.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ), 100
                    )
                } else {
                    // 已经拥有权限
                    SearchMapAddressActivity.startOnResult(this, SELECT_ADDRESS_CODE, 2)
                }
            }
            // Menu position 0 is immediate work and position 1 is scheduled work.
            R.id.release_job_select_work_time_rl -> {
                val list: MutableList<String> = ArrayList()
                list.add("立即用工")
                list.add("择日用工")
                MenuDialog.Builder(this)
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                    .setList(list)
                    .setListener(object : MenuDialog.OnListener<String> {
                        override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                            mReleaseJobSelectWorkTimeTv.text = data
                            if (position == 0) {
                                // Immediate work clears both dates, so the request carries an
                                // empty start and end time.
                                mStartTime = ""
                                mEndTime = ""
                                mReleaseJobTimeLl.visibility = View.GONE
                                mReleaseJobMomentTipsSt.visibility = View.VISIBLE
                            } else if (position == 1) {
                                //择日用工
                                mStartTime = DateUtil.getNextDate()
                                // Scheduled work starts from the default dates supplied by
                                // DateUtil.getNextDate and getTenDate.
                                mReleaseJobStratTimeTv.text = mStartTime
                                mEndTime = DateUtil.getTenDate()
                                mReleaseJobEndTimeTv.text = mEndTime
                                mReleaseJobTimeLl.visibility = View.VISIBLE
                                mReleaseJobMomentTipsSt.visibility = View.GONE
                            }
                        }
                    })
                    .show()
            }
            else -> {}
        }
    }

    /**
     * 发布工作
     */
    fun releaseJob() {
        // Sends every shared form field in one request, including mRecruitId, which is empty for a
        // new post.
        EasyHttp.post(this)
            .api(
                ReleaseJobApi().setRecruitId(mRecruitId).setStartTime(mStartTime)
                    .setEndTime(mEndTime)
                    .setContractName(mReleaseJobContractNameEt.text.toString())
                    .setAddress(mCurrentLocation)
                    .setProvinceCode(mProvinceCode)
                    .setCityCode(cityCode)
                    .setACode(countyCode)
                    .setLat(mCurrentLocationDimension)
                    .setLng(mCurrentLocationLongitude).setBusinessLabel(mSelectThreeBeans)
                    .setIntroduce(mReleaseJobInfoEt.text.toString())
            )
            .request(object : OnHttpListener<HttpData<ReleaseJobApi.Bean?>?> {
                // For an edited post, it posts refresh_mine_list and closes; for a new post, it
                // opens ImproveInformationActivity with the id from the response and the chosen
                // coordinates.
                override fun onSucceed(result: HttpData<ReleaseJobApi.Bean?>?) {
                    if (!TextUtils.isEmpty(mRecruitId)) {
                        LiveEventBus.get<Any>("refresh_mine_list")
                            .post("")
                        finish()
                    } else {
                        val intent = Intent(this@ReleaseJobInfoActivity, ImproveInformationActivity::class.java)
                        intent.putExtra("recruitId", result!!.data!!.recruitId)
                        intent.putExtra("lat", mCurrentLocationDimension)
                        intent.putExtra("lng", mCurrentLocationLongitude)
                        startActivity(intent)
                        finish()
                    }
                }

                // On failure the screen stays open and shows the message, so the user can try
                // again.
                override fun onFail(e: Exception) {
                    toast(e.message)
                }
            })
    }

    companion object {
        /**
         * Request code shared by both places that open SearchMapAddressActivity and by
         * onActivityResult.
         */
        private val SELECT_ADDRESS_CODE = 0x12c
        /**
         * Cap on the intro length, used by the length filter and by the counter.
         */
        private const val MAX_TEXT = 300
    }
}
