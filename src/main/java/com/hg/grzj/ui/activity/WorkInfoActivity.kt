/*
 * Shows one job posting. The map is centered on the coordinates passed in the intent, and a single
 * device location fix then triggers loadData. loadData fetches the posting for recruitId and fills
 * the title, salary, contact, tag list, collect state and sign-up state. A successful load also
 * posts a browse record and requests related postings. Calling, collecting, signing up and
 * cooperation feedback each send their own request, and collect, sign-up and feedback reload the
 * page on success. contactRecordId, isContact, isfeedback and isReach are shared between load
 * results and these click flows.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.aop.Permissions
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddBrowRecordApi
import com.hg.grzj.http.oldapi.AddCallRecordApi
import com.hg.grzj.http.oldapi.ApplicationApi
import com.hg.grzj.http.oldapi.CollectWorkApi
import com.hg.grzj.http.oldapi.EditCallRecordApi
import com.hg.grzj.http.oldapi.HotWorkInfoApi
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.other.DateUtil
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.adapter.HotWorkListAdapter
import com.hg.grzj.ui.adapter.ProjectTagsAdapter
import com.hg.grzj.ui.dialog.MessageDialog
import com.hg.grzj.widget.IntendedCooperationView
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView

class WorkInfoActivity : AppActivity(), AMapLocationListener {
    private val mMapView: TextureMapView by lazy {
        findViewById(R.id.work_info_map)
    }
    private val mWorkInfoTagsRv: RecyclerView by lazy {
        findViewById(R.id.work_info_tags_rv)
    }
    private val mWorkInfoHotRv: RecyclerView by lazy {
        findViewById(R.id.work_info_hot_rv)
    }
    private val mWorkInfoTitleTv: TextView by lazy {
        findViewById(R.id.work_info_title_tv)
    }
    private val mWorkInfoSalaryTv: TextView by lazy {
        findViewById(R.id.work_info_salary_tv)
    }
    private val mWorkInfoSalaryUnitTv: TextView by lazy {
        findViewById(R.id.work_info_salary_unit_tv)
    }
    private val mWorkInfoReleaseTimeTv: TextView by lazy {
        findViewById(R.id.work_info_release_time_tv)
    }
    private val mWorkInfoUserNamePhoneTv: TextView by lazy {
        findViewById(R.id.work_info_user_name_phone_tv)
    }
    private val mWorkInfoIntroduceTv: TextView by lazy {
        findViewById(R.id.work_info_introduce_tv)
    }
    private val mWorkInfoIpAddressTv: TextView by lazy {
        findViewById(R.id.work_info_ip_address_tv)
    }
    private val mWorkInfoCollectSt: TextView by lazy {
        findViewById(R.id.work_info_collect_st)
    }
    /**
     * Declared nullable, unlike the other views, so the collect icon updates use a safe call and
     * are skipped when the layout has no such view.
     */
    private val imgCollect: ImageView? by lazy {
        findViewById<ImageView>(R.id.img_collect)
    }
    private val mWorkInfoAddressTv: TextView by lazy {
        findViewById(R.id.work_info_address_tv)
    }
    private val mWorkInfoDistanceTv: TextView by lazy {
        findViewById(R.id.work_info_distance_tv)
    }
    private val mWorkInfoAvatarIv: ImageView by lazy {
        findViewById(R.id.work_info_avatar_iv)
    }
    private val mWorkInfoAuthSt: ShapeTextView by lazy {
        findViewById(R.id.work_info_auth_st)
    }
    private val mWorkInfoAreaTv: TextView by lazy {
        findViewById(R.id.work_info_area_tv)
    }
    /**
     * Its text doubles as the sign-up state: loadData sets "已申请" when the user has already
     * applied, and onClick compares against that exact text to decide whether to offer sign-up.
     */
    private val mWorkInfoBMSt: ShapeTextView by lazy {
        findViewById(R.id.work_info_chat_st)
    }
     private val mWorkInfoIcv: IntendedCooperationView by lazy {
        findViewById(R.id.work_info_icv)
    }

    /**
     * Created in initLoaction and released in onDestroy; it is lateinit, so onDestroy checks
     * isInitialized before touching it.
     */
    private lateinit var mAMaplocationClient: AMapLocationClient
    private lateinit var mOption: AMapLocationClientOption

    private lateinit var mProjectTagsAdapter: ProjectTagsAdapter
    private lateinit var mHotWorkListAdapter: HotWorkListAdapter
    private lateinit var mProjectTagsList: ArrayList<String>
    private lateinit var mCardList: ArrayList<HotWorkInfoApi.Bean>

    /**
     * Read from the intent in onCreate and sent with the job, browse, call, sign-up, collect and
     * related-postings requests.
     */
    private var recruitId: String? = ""
    private var userId: String? = ""
    private var lat: String? = ""
    private var lng: String? = ""
    /**
     * Filled from sysUser.userId of the loaded posting and handed to queryPhone when the
     * direct-call option of the call dialog is chosen.
     */
    private var phoneNumber:String? = ""
    /**
     * Device position as text; it stays empty until a location callback reports errorCode 0, and
     * is then sent with every reload and with the related-postings request.
     */
    private var mCurrentLat: String = ""
    private var mCurrentLng: String = ""
    /**
     * Set to "labor" followed by the poster's user id on each load, e.g. user id 42 gives
     * "labor42".
     */
    private var mConversionId: String = ""

    /**
     * Holds the contact record from the last load, replaced by addCall's response; editCall sends
     * it so the cooperation answer is attached to that record.
     */
    var contactRecordId: String? = ""
    /**
     * Cooperation answer sent to editCall. In both the cooperation view and the dialog, the first
     * option listener sets "2" and the second sets "1"; the last value is kept across dialogs.
     */
    var isReach: String = "1"
    /**
     * Comes from the last load; while it is true the cooperation view stays hidden, including
     * after a call.
     */
    var isfeedback: Boolean = false
    /**
     * Comes from the last load, then is set true once a call flow shows the cooperation dialog, so
     * that dialog appears at most once until a reload brings the server value back.
     */
    private var isContact: Boolean = false

    private var aMap: AMap? = null

    private lateinit var myLocationStyle: MyLocationStyle

    override fun getLayoutId(): Int {
        return R.layout.activity_work_info
    }

    /**
     * Builds both lists on empty backing lists, wires row clicks, starts the one-shot location
     * request and registers the clickable views handled in onClick. Content arrives later through
     * onLocationChanged and loadData.
     */
    override fun initView() {
        mProjectTagsList = ArrayList()
        // Flexbox wraps the tags into rows from left to right, so tags of different widths share
        // lines.
        mWorkInfoTagsRv.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            justifyContent = JustifyContent.FLEX_START
        }
        mProjectTagsAdapter = ProjectTagsAdapter(mProjectTagsList)
        mWorkInfoTagsRv.adapter = mProjectTagsAdapter
        mWorkInfoHotRv.layoutManager = LinearLayoutManager(this)
        mCardList = ArrayList()
        mHotWorkListAdapter = HotWorkListAdapter(R.layout.szgf_item_find_job, mCardList)
        mWorkInfoHotRv.adapter = mHotWorkListAdapter
        mHotWorkListAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, WorkInfoActivity::class.java)
            intent.putExtra("recruitId", (adapter.data[position] as HotWorkInfoApi.Bean).recruitId.toString())
            intent.putExtra("lat", (adapter.data[position] as HotWorkInfoApi.Bean).lat.toString())
            intent.putExtra("lng", (adapter.data[position] as HotWorkInfoApi.Bean).lng.toString())
            startActivity(intent)
        }

        // The sv_call button in a row opens the same detail page rather than placing a call.
        mHotWorkListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.sv_call -> {
                    val intent = Intent(this, WorkInfoActivity::class.java)
                    intent.putExtra("recruitId", (adapter.data[position] as HotWorkInfoApi.Bean).recruitId.toString())
                    intent.putExtra("lat", (adapter.data[position] as HotWorkInfoApi.Bean).lat.toString())
                    intent.putExtra("lng", (adapter.data[position] as HotWorkInfoApi.Bean).lng.toString())
                    startActivity(intent)
                }
            }
        }
        initLoaction()

        // Both choices send the answer at once through editCall against contactRecordId, which
        // reloads on success; if that reload reports feedback, loadData hides this view.
        mWorkInfoIcv.setBackGround(getColor(R.color.white))
        mWorkInfoIcv.setSelectListener({
            isReach = "2"
            editCall(contactRecordId, isReach)
        }, {
            isReach = "1"
            editCall(contactRecordId, isReach)
        })
        // Each id listed here is dispatched to onClick; an id missing from this list gets no
        // handling there.
        setOnClickListener(
            R.id.work_info_call_rl,
            R.id.work_info_collect_st,
            R.id.work_info_call_phone_st,
            R.id.work_info_chat_st,
            R.id.bmqy_iv
        )
    }

    override fun initData() {

    }

    /**
     * The extras are read after super.onCreate, and the camera setup below needs lat and lng, so
     * this read must stay ahead of the moveCamera call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recruitId = intent.getStringExtra("recruitId")
        lat = intent.getStringExtra("lat")
        lng = intent.getStringExtra("lng")
        // Privacy display and consent are reported to the map SDK before the map view's onCreate
        // and before its AMap is obtained.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        mMapView.onCreate(savedInstanceState);
        // The null check makes getMap run once; aMap is then used with !! for the rest of the
        // setup.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)//只定位一次。
        // The location dot is styled but hidden, so the map shows the job area and not the device
        // position.
        myLocationStyle.showMyLocation(false)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_dw_blue))// 设置小蓝点的图标
            myLocationStyle.radiusFillColor(resources.getColor(R.color.color_90_dedde4))
        myLocationStyle.strokeColor(resources.getColor(R.color.color_90_dedde4));
        aMap!!.setMyLocationStyle(myLocationStyle)
        // Example: lat "30.5" and lng "114.3" center the camera there at zoom 15; zoom buttons and
        // pinch zoom are both turned off below, so the map keeps that scale.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat!!.toDouble(), lng!!.toDouble()), 15f))
        aMap!!.setMyLocationEnabled(true)
        aMap!!.uiSettings.isZoomControlsEnabled = false
        aMap!!.uiSettings.isZoomGesturesEnabled = false
    }

    /**
     * 初始化定位客户端
     * 并开始定位
     */
    @Permissions(Manifest.permission.ACCESS_COARSE_LOCATION ,Manifest.permission.ACCESS_FINE_LOCATION )
    private fun initLoaction() {
        // One-shot mode means the listener normally gets a single callback, which triggers the
        // first loadData; without any callback the page is never filled.
        mAMaplocationClient = AMapLocationClient(this)
        mOption = AMapLocationClientOption()
        mOption.isOnceLocation = true
        mAMaplocationClient.setLocationOption(mOption)
        mAMaplocationClient.setLocationListener(this)
        mAMaplocationClient.startLocation()
    }

    /**
     * A null location is ignored. A failed fix (its coordinates are 0,0) keeps mCurrentLat and
     * mCurrentLng empty, so the job still loads, without a position and so without a distance.
     */
    override fun onLocationChanged(p0: AMapLocation?) {
        // The whole location object is logged as JSON before the null check, so a null location
        // logs as "null".
        Log.e("地址",  Gson().toJson(p0))
        if (p0 != null) {
            if (p0.errorCode == 0) {
                mCurrentLat = p0.latitude.toString()
                mCurrentLng = p0.longitude.toString()
            }
            // loadData also runs on a failed fix, using whatever coordinates were stored by an
            // earlier good fix, if any.
            loadData(mCurrentLat, mCurrentLng)
        }
    }

    /**
     * The lat and lng parameters go only to the job request; loadHotWorkList reads mCurrentLat and
     * mCurrentLng itself. Views change only when both result and result.data are non-null,
     * otherwise the page keeps its previous contents without a toast.
     */
    private fun loadData(lat:String?, lng:String?){
        EasyHttp.get(this)
            .api(JobInfoApi().setRecruitId(recruitId).setLat(lat).setLng(lng))
            .request(object : OnHttpListener<HttpData<JobInfoApi.Bean>> {

                override fun onSucceed(result: HttpData<JobInfoApi.Bean>?) {
                    if (result != null&&result.data!=null) {

                        // contactRecordId, phoneNumber and userId are refreshed on every load, so
                        // a contactRecordId set by addCall is replaced by the server's value on
                        // the next reload.
                        contactRecordId = result.data!!.contactRecordId
                        phoneNumber = result.data!!.sysUser.userId
                        userId = result.data!!.createBy
                        mConversionId = "labor"+result.data!!.sysUser.userId
                        mWorkInfoTitleTv.text = result.data!!.title
                        // This first salary text is overwritten by the block below, which also
                        // decides whether the salary is shown at all.
                        mWorkInfoSalaryTv.text = result.data!!.minWages + "-" + result.data!!.maxWages
                        mWorkInfoSalaryUnitTv.text = result.data!!.unitValueName
                        // updateTime is turned into a timestamp by DateUtil and then into a
                        // relative time-ago text.
                        mWorkInfoReleaseTimeTv.text = DateUtil.getTimeAgo(DateUtil.getLongTime(result.data!!.updateTime))
                        // Keeps the first four characters of the phone number and masks the rest
                        // with seven asterisks, e.g. "12345678901" becomes "1234*******";
                        // substring needs at least four characters.
                        mWorkInfoUserNamePhoneTv.text =
                            result.data!!.contactsName + "  " + result.data!!.sysUser.phonenumber.substring(0, 4) + "*******"
                        // An empty avatar skips Glide, so the image view keeps whatever it showed
                        // before.
                        if (!TextUtils.isEmpty(result.data!!.sysUser.avatar)) {
                            Glide.with(this@WorkInfoActivity).load(result.data!!.sysUser.avatar)
                                .circleCrop().into(mWorkInfoAvatarIv)
                        }
                        mWorkInfoIntroduceTv.text = result.data!!.introduce
                        mWorkInfoIpAddressTv.text = "IP属地：" + result.data!!.provinceCodeName
                        mWorkInfoAddressTv.text = result.data!!.addressName
                        // A missing or non-numeric distance gives empty text; a numeric one is
                        // converted with OtherUtil.mToKm.
                        mWorkInfoDistanceTv.text = result.data!!.distance?.toDoubleOrNull()?.let { OtherUtil.mToKm(it) } ?: ""
                        mWorkInfoAreaTv.text = result.data!!.provinceCodeName

                        //设置工资
                        if (!TextUtils.isEmpty(result.data!!.minWages)) {
                            if (!TextUtils.isEmpty(result.data!!.maxWages)){
                                mWorkInfoSalaryTv.visibility = View.VISIBLE
                                mWorkInfoSalaryTv.text =
                                    result.data!!.minWages + "-" + result.data!!.maxWages
                            }else{
                                mWorkInfoSalaryTv.visibility = View.GONE
                            }
                        } else {
                            mWorkInfoSalaryTv.visibility = View.GONE
                        }
                        // With no unit name the unit reads "面议" instead.
                        if (!TextUtils.isEmpty(result.data!!.unitValueName)) {
                            mWorkInfoSalaryUnitTv.text = result.data!!.unitValueName
                        }else{
                            mWorkInfoSalaryUnitTv.text = "面议"
                        }

                        //设置收藏
                        if (result.data!!.isCollect) {
                            mWorkInfoCollectSt.text = "取消收藏"
                            imgCollect?.setImageResource(R.drawable.ic_collect_select)
                        }else{
                            imgCollect?.setImageResource(R.drawable.ic_collect_default)
                            mWorkInfoCollectSt.text = "收藏"

                        }

                        
                        // mCode gathers the business label ids, each followed by a comma, e.g. ids
                        // 12 and 34 give "12,34,"; it becomes the jobType filter of the
                        // related-postings request.
                        var mCode = ""
                        // A fresh list on each load keeps tags from stacking up across reloads.
                        // Tags appear in this order: business labels, other requirements, pay
                        // methods, recruit number, personnel structure, work experience; null or
                        // empty sources add nothing.
                        mProjectTagsList = ArrayList()
                        if (result.data!!.businessLabel != null) {
                            if (result.data!!.businessLabel.size > 0) {

                                for (i in result.data!!.businessLabel) {
                                    mProjectTagsList .add(i.threeLabelName)
                                    mCode += i.threeLabelId.toString() + ","
                                }
                            }
                        }
                        if (result.data!!.otherRequirementsValue != null) {
                            if (!result.data!!.otherRequirementsValue.isEmpty()) {
                                for (i in result.data!!.otherRequirementsValue) {
                                    mProjectTagsList .add(i.value)
                                }
                            }
                        }
                        if (result.data!!.payMethodValue != null) {
                            if (!result.data!!.payMethodValue.isEmpty()) {
                                for (i in result.data!!.payMethodValue) {
                                    mProjectTagsList .add(i.value)
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(result.data!!.recruitNumValueName)){
                            mProjectTagsList .add(result.data!!.recruitNumValueName)
                        }

                        if (!TextUtils.isEmpty(result.data!!.personnelStructureValueName)){
                            mProjectTagsList .add(result.data!!.personnelStructureValueName)
                        }

                        if (!TextUtils.isEmpty(result.data!!.workExperienceValueName)){
                            mProjectTagsList .add(result.data!!.workExperienceValueName)
                        }


                        // The adapter receives the new list here; the list created in initView is
                        // no longer the one displayed.
                        mProjectTagsAdapter.setNewData(mProjectTagsList)




                        //设置报名状态
                        if (result.data!!.isApplication) {
                            mWorkInfoBMSt.text = "已申请"
                        } else {
                            mWorkInfoBMSt.text = "报名"
                        }

                        // Stored for the call flows in onClick; the cooperation view shows only
                        // when a contact exists and no feedback has been given yet.
                        isContact = result.data!!.isContact
                        isfeedback = result.data!!.isfeedback

                        if (isContact && !isfeedback) {
                            mWorkInfoIcv.visibility = View.VISIBLE
                        } else {
                            mWorkInfoIcv.visibility = View.GONE
                        }

                        // Every successful load posts a browse record, so each reload after
                        // collect, sign-up or feedback posts one again.
                        addBrow()

                        // The posting's province, city and county codes filter the related
                        // postings.
                        var mPCode = result.data!!.provinceCode
                        var mCCode = result.data!!.cityCode
                        var mACode = result.data!!.countyCode
                        loadHotWorkList(mPCode, mCCode, mACode, mCode)


                    }
                }
                // A failed load only shows a toast; fields and views keep their earlier values.
                override fun onFail(e: Exception?) {
                    toast("加载失败")
                }
            })
    }


    /**
     * Handles the ids registered in initView: the two call ids show the boss call dialog, the
     * sign-up id asks for confirmation, the collect id toggles through collectWork, and bmqy_iv
     * opens BMQYActivity.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.bmqy_iv -> {
                BMQYActivity.start(this)
            }
            R.id.work_info_call_rl, R.id.work_info_call_phone_st -> {
                // The dialog gets three callbacks. The first only dismisses. The second receives a
                // contact id and offers the cooperation dialog. The third dismisses, passes
                // phoneNumber to queryPhone, records a call of type "1" and offers the cooperation
                // dialog.
                DialogFactory.createBossCallPhoneDialog(
                    this,
                    this,
                    userId,
                    recruitId,
                    {
                       it.dismiss()  },
                    { phonedialog, contactId ->
                        phonedialog.dismiss()
                        // Only the first call flow on this page shows the cooperation dialog,
                        // because isContact is set true right after showing it.
                        if (!isContact) {
                            // Its first callback shows the cooperation view unless feedback
                            // exists. The second submits isReach through editCall. The third and
                            // fourth set isReach to "2" and "1" before submitting.
                            DialogFactory.createIntendedCooperationDialog(
                                this,
                                {
                                    if (!isfeedback) {
                                        mWorkInfoIcv.visibility = View.VISIBLE
                                    } else {
                                        mWorkInfoIcv.visibility = View.GONE
                                    }
                                },
                                { meetDialog, i ->
                                    editCall(contactId, isReach)
                                    meetDialog.dismiss()
                                },
                                {
                                    isReach = "2"
                                },
                                {
                                    isReach = "1"
                                }).show()
                            isContact = true
                        }
                    },
                    {
                        it.dismiss()
                        // addCall is asynchronous; its response replaces contactRecordId, which
                        // the dialog below sends with editCall, so submitting before that response
                        // arrives uses the record id from the last load.
                        queryPhone(phoneNumber)
                        addCall(recruitId, "1", userId)
                        if (!isContact) {
                            DialogFactory.createIntendedCooperationDialog(this,
                                {
                                    if (!isfeedback) {
                                        mWorkInfoIcv.visibility = View.VISIBLE
                                    } else {
                                        mWorkInfoIcv.visibility = View.GONE
                                    }
                                        it.dismiss()
                                },
                                { meetDialog, i ->
                                    editCall(contactRecordId, isReach)
                                    meetDialog.dismiss()
                                },
                                {
                                    isReach = "2"
                                },
                                {
                                    isReach = "1"
                                }).show()
                            isContact = true
                        }
                    }).show()
            }
            R.id.work_info_chat_st -> {
                // A posting already marked "已申请" does nothing on tap, so no repeat sign-up is
                // offered.
                if (mWorkInfoBMSt.text != "已申请"){
                    // Any status other than 1 stops here with a dialog whose confirm button opens
                    // AuthNameActivity; no sign-up request is sent.
                    if (AppUserConfig.USER_AUTH_NAME_STATUS!=1){
                        DialogFactory.createShiMingDialog(this,{it.dismiss()},{it.dismiss()
                            AuthNameActivity.start(this)}).show()
                        return
                    }
                    MessageDialog.Builder(this)
                        .setTitle("您确定要报名吗？")
                        .setMessage("报名后请留意老板的电话")
                        .setListener(object : MessageDialog.OnListener {
                            // Only confirm is overridden, so cancelling just closes the dialog.
                            override fun onConfirm(dialog: BaseDialog?) {
                                    signUp()
                            }
                        })
                        .show()

                }
            }
            R.id.work_info_collect_st -> {
                collectWork()
            }
        }
    }

    //添加联系记录
    fun addCall(recruitId: String?,type:String?, userId:String?) {
        // Posts a contact record for this job and the poster's userId; on success contactRecordId
        // is replaced with the new record's id, and a failure changes nothing.
        EasyHttp.post(this)
            .api(AddCallRecordApi().setBusinessId(recruitId).setType(type).setUserId(userId))
            .request(object : OnHttpListener<HttpData<AddCallRecordApi.Bean>> {

                override fun onSucceed(result: HttpData<AddCallRecordApi.Bean>?) {
                    Log.e("添加联系记录", Gson().toJson(result))
                    if (result != null) {
                        contactRecordId = result.data!!.contactRecordId
                    }
                }
                override fun onFail(e: Exception?) {

                }
            })
    }

    //修改联系记录
    fun editCall(contactId: String?,type:String?) {
        // Sends the contact id and the isReach value as a PUT request; the response is typed as
        // AddCallRecordApi.Bean, but its content is not read.
        EasyHttp.put(this)
            .api(EditCallRecordApi().setContactId(contactId).setMyIsReach(type))
            .request(object : OnHttpListener<HttpData<AddCallRecordApi.Bean>> {

                override fun onSucceed(result: HttpData<AddCallRecordApi.Bean>?) {
                    // The success toast shows whatever the response holds, then the page reloads
                    // with the device fix.
                    toast("提交成功")
                    loadData(mCurrentLat, mCurrentLng)
                }
                override fun onFail(e: Exception?) {
                    toast("提交失败")
                }
            })
    }

    /**
     * 报名
     */
    private fun signUp() {
        // Posts the application for recruitId; on success the page reloads so the sign-up button
        // can switch to "已申请" from the server state, and a failure only shows a toast.
        EasyHttp.post(this)
            .api(ApplicationApi().setRectruitId(recruitId))
            .request(object : OnHttpListener<HttpData<Any>> {

                override fun onSucceed(result: HttpData<Any>?) {
                    toast("报名成功")
                    loadData(mCurrentLat, mCurrentLng)
                }

                override fun onFail(e: Exception?) {
                    toast("报名失败")
                }
            })
    }

    /**
     * 收藏或取消收藏
     */
    private fun collectWork() {
        // recruitId must be non-null here. Type "1" is sent on every tap, and the server's Boolean
        // answer picks the toast: true means now collected, false means removed. Failures are
        // silent.
        EasyHttp.post(this)
            .api(
                CollectWorkApi(

                )
                    .setRecruitId(recruitId!!)
                    .setUserId(userId)
                    .setType("1")
            )
            .request(object : OnHttpListener<HttpData<Boolean>> {

                override fun onSucceed(result: HttpData<Boolean>?) {
                    if (result!!.data!!) {
                        toast("收藏成功")
                    } else {
                        toast("取消收藏")
                    }
                    // Reloads with the device fix, like signUp and editCall.
                    loadData(mCurrentLat, mCurrentLng)
                }

                override fun onFail(e: Exception?) {

                }
            })
    }

    //添加浏览记录
    fun addBrow() {
        // Posts a browse record of type "1" for this job and the poster's userId; success and
        // failure are both ignored.
        EasyHttp.post(this)
            .api(AddBrowRecordApi().setType("1").setUserId(userId).setBusinessId(recruitId))
            .request(object : OnHttpListener<HttpData<*>> {
                override fun onSucceed(result: HttpData<*>?) {}
                override fun onFail(e: Exception?) {

                }
            })
    }

    /**
     * Uses the device fix from the location callback. It is called only after a load, so the fix
     * is already set, or empty when the location failed.
     */
    fun loadHotWorkList(pCode: String?, cCode: String?, aCode: String?, jobType: String) {
        // Sends the region codes, the label id string and recruitId as filters along with the
        // device position.
        EasyHttp.get(this)
            .api(
                HotWorkInfoApi()
                    .setPCode(pCode)
                    .setCCode(cCode)
                    .setACode(aCode)
                    .setJobType(jobType)
                    .setRecruitId(recruitId)
                    .setLat(mCurrentLat)
                    .setLng(mCurrentLng)
            )
            .request(object :
                OnHttpListener<HttpData<ArrayList<HotWorkInfoApi.Bean>>> {

                override fun onSucceed(result: HttpData<ArrayList<HotWorkInfoApi.Bean>>?) {
                    if (result != null&&result.data!=null) {

                        // A missing or empty list leaves the previously shown related postings in
                        // place rather than clearing them.
                        if (!result.data!!.isEmpty()) {
                            mHotWorkListAdapter.setNewData(result.data!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {

                }
            })
    }

    /**
     * 不要忘记在对应生命周期执行对应的方法哦
     */
    // <editor-fold desc="地图">

    override fun onPause() {
        // Each map lifecycle override calls super first and then forwards to mMapView.
        super.onPause();
        mMapView.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume();
        mMapView.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // stopLocation and then onDestroy release the location client; the isInitialized check
        // covers a destroy before initLoaction has run.
        if (::mAMaplocationClient.isInitialized) {
            mAMaplocationClient.stopLocation()
            mAMaplocationClient.onDestroy()
        }

    }
    // </editor-fold>
}
