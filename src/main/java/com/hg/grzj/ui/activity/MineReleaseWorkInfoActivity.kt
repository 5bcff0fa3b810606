/*
 * Shows one job posting that the user released and lets them dial its contact, close it, or open
 * it for editing. initView reads the intent extras, builds the tag list and its flexbox adapter,
 * then asks for a single location fix. onLocationChanged passes the coordinates, or blanks on a
 * failed fix, to loadData. loadData fills the views, adds the tags and centres the map on the
 * posting. It also stores the phone number and the posting's coordinates, which onClick uses
 * later, while goType decides where back navigation leads.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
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
import com.hg.grzj.http.oldapi.CloseWorkApi
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.ui.adapter.ProjectTagsAdapter
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView

class MineReleaseWorkInfoActivity : AppActivity(), AMapLocationListener {
    /**
     * Each view is looked up only on first use, so none is touched before the layout from
     * getLayoutId is in place.
     */
    private val mMapView: MapView by lazy { findViewById(R.id.work_info_map) }
    private val mWorkInfoTagsRv: RecyclerView by lazy { findViewById(R.id.work_info_tags_rv) }
    private val mWorkInfoTitleTv: TextView by lazy { findViewById(R.id.work_info_title_tv) }
    private val mWorkInfoSalaryTv: TextView by lazy { findViewById(R.id.work_info_salary_tv) }
    private val mWorkInfoSalaryUnitTv: TextView by lazy { findViewById(R.id.work_info_salary_unit_tv) }
    private val mWorkInfoReleaseTimeTv: TextView by lazy { findViewById(R.id.work_info_release_time_tv) }
    private val mWorkInfoUserNamePhoneTv: TextView by lazy { findViewById(R.id.work_info_user_name_phone_tv) }
    private val mWorkInfoIntroduceTv: TextView by lazy { findViewById(R.id.work_info_introduce_tv) }
    private val mWorkInfoIpAddressTv: TextView by lazy { findViewById(R.id.work_info_ip_address_tv) }
    private val mWorkInfoAddressTv: TextView by lazy { findViewById(R.id.work_info_address_tv) }
    private val mWorkInfoDistanceTv: TextView by lazy { findViewById(R.id.work_info_distance_tv) }
    private val mWorkInfoAreaTv: TextView by lazy { findViewById(R.id.work_info_area_tv) }
    private val mWorkInfoAvatarIv: ImageView by lazy { findViewById(R.id.work_info_avatar_iv) }
    private val mWorkInfoAuthSt: ShapeTextView by lazy { findViewById(R.id.work_info_auth_st) }

    /**
     * The map and location objects are lateinit: they are assigned in onCreate and initLoaction,
     * and must not be read before those run.
     */
    private lateinit var myLocationStyle: MyLocationStyle
    private lateinit var aMap: AMap

    private lateinit var mAMaplocationClient: AMapLocationClient
    private lateinit var mOption: AMapLocationClientOption
    private lateinit var mProjectTagsAdapter: ProjectTagsAdapter
    /**
     * This same list is handed to the adapter in initView, and loadData appends the tags to it.
     */
    private lateinit var mProjectTagsList: ArrayList<String>

    /**
     * This is null if the starting intent has no "recruitId" extra, and it is sent as-is to both
     * the detail and close requests.
     */
    private var recruitId: String? = ""
    /**
     * These stay empty until loadData succeeds, so the dial and edit actions before then get empty
     * strings.
     */
    private var phoneNumber: String = ""
    private var workLat: String = ""
    private var workLng: String = ""
    /**
     * A value of 2 means back navigation just finishes this page, while any other value, 1 by
     * default, reopens HomeActivity on the recruit-workers fragment.
     */
    private var goType: Int = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_release_work_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Privacy display and consent are set before any AMapLocationClient is built, because the
        // AMap location client relies on these flags.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        // The MapView must receive the activity's onCreate state before its map is read on the
        // next line.
        mMapView.onCreate(savedInstanceState)
        aMap = mMapView.map
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        // The dot marker is hidden, but the accuracy circle uses the same translucent colour for
        // fill and stroke.
        myLocationStyle.showMyLocation(false)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dw_blue))
        myLocationStyle.radiusFillColor(resources.getColor(R.color.color_90_dedde4))
        myLocationStyle.strokeColor(resources.getColor(R.color.color_90_dedde4))
        aMap.myLocationStyle = myLocationStyle
        aMap.isMyLocationEnabled = true

        val uiSettings = aMap.uiSettings

        // The zoom buttons and pinch zoom are turned off, so the camera stays at the zoom that
        // loadData sets.
        uiSettings.isZoomControlsEnabled = false

        uiSettings.isZoomGesturesEnabled = false
    }

    override fun onLeftClick(view: View) {
        // This follows the same goType rule as onBackPressed, so the toolbar back button and the
        // system back button lead to the same place.
        if (goType == 2) {
            finish()
        } else {
            HomeActivity.start(this, RecruitWorkersFragment::class.java)
        }
    }

    override fun onBackPressed() {
        if (goType == 2) {
            finish()
        } else {
            HomeActivity.start(this, RecruitWorkersFragment::class.java)
        }

    }

    /**
     * The location client is only started when the coarse and fine location permissions named here
     * are granted.
     */
    @Permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    private fun initLoaction() {
        mAMaplocationClient = AMapLocationClient(this)
        mOption = AMapLocationClientOption()
        // A one-shot fix means onLocationChanged fires once per start, so loadData runs once
        // rather than on every position update.
        mOption.isOnceLocation = true
        mAMaplocationClient.setLocationOption(mOption)
        mAMaplocationClient.setLocationListener(this)
        mAMaplocationClient.startLocation()
    }

    /**
     * With a null location no request is made and the page keeps its empty layout. The device
     * position is sent only so the server can return the distance. A failed fix loads the page
     * without a position, and so without a distance.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        Log.e("地址", Gson().toJson(location))
        location?.let {
            // An errorCode of 0 is the AMap success code, and any other code still loads the
            // posting, just with blank coordinates.
            if (it.errorCode == 0) loadData(it.latitude.toString(), it.longitude.toString()) else loadData("", "")
        }


    }

    private fun loadData(lat: String, lng: String) {
        EasyHttp.get(this)
            .api(JobInfoApi().setRecruitId(recruitId).setLat(lat).setLng(lng))
            .request(object : OnHttpListener<HttpData<JobInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<JobInfoApi.Bean>?) {
                    result?.data?.let {

                        // The phone number and coordinates are kept in fields because the dial and
                        // edit buttons read them after this callback.
                        phoneNumber = it.sysUser.phonenumber
                        workLat = it.lat
                        workLng = it.lng
                        mWorkInfoTitleTv.text = it.title
                        mWorkInfoAddressTv.text = it.addressName
                        // The distance is shown as metres, for example "850m"; none is shown without one.
                        mWorkInfoDistanceTv.text = if (it.distance.isNullOrEmpty()) "" else it.distance + "m"
                        // The salary range is shown only when both ends are present, for example
                        // "3000-5000"; if either is empty the view is hidden.
                        if (!TextUtils.isEmpty(it.minWages)) {
                            if (!TextUtils.isEmpty(it.maxWages)) {
                                mWorkInfoSalaryTv.visibility = View.VISIBLE
                                mWorkInfoSalaryTv.text = it.minWages + "-" + it.maxWages
                            } else {
                                mWorkInfoSalaryTv.visibility = View.GONE
                            }
                        } else {
                            mWorkInfoSalaryTv.visibility = View.GONE
                        }
                        // Without a unit name a fixed label replaces it, so the unit text is never
                        // left empty.
                        if (!TextUtils.isEmpty(it.unitValueName)) {
                            mWorkInfoSalaryUnitTv.text = it.unitValueName
                        } else {
                            mWorkInfoSalaryUnitTv.text = "面议"
                        }
                        mWorkInfoReleaseTimeTv.text = it.createTime
                        // Only the first four digits of the phone number are shown, so
                        // "12345678901" becomes "1234*******"; a number shorter than four
                        // characters would make substring throw.
                        mWorkInfoUserNamePhoneTv.text =
                            it.contactsName + "  " + it.sysUser.phonenumber.substring(0, 4) + "*******"
                        // When the avatar is empty no load is started, and the image view keeps
                        // its layout default.
                        if (!TextUtils.isEmpty(it.sysUser.avatar)) {
                            Glide.with(this@MineReleaseWorkInfoActivity).load(it.sysUser.avatar).circleCrop()
                                .into(mWorkInfoAvatarIv)
                        }

                        // The verified badge appears only when authStatus is exactly "1".
                        if (it.sysUser.authStatus == "1") {
                            mWorkInfoAuthSt.visibility = View.VISIBLE
                        } else {
                            mWorkInfoAuthSt.visibility = View.GONE
                        }
                        mWorkInfoIntroduceTv.text = it.introduce
                        mWorkInfoIpAddressTv.text = "IP属地：${it.provinceCodeName}";
                        mWorkInfoAreaTv.text = it.provinceCodeName

                        // Tags are added in this order: other requirements, pay methods, recruit
                        // count, personnel structure, then experience. Null or empty lists and
                        // empty names add nothing.
                        it.otherRequirementsValue?.let { list ->
                            if (list.isNotEmpty()) {
                                list.forEach { item ->
                                    mProjectTagsList.add(item.value)
                                }
                            }
                        }
                        it.payMethodValue?.let { list ->
                            if (list.isNotEmpty()) {
                                list.forEach { item ->
                                    mProjectTagsList.add(item.value)
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(it.recruitNumValueName)) {
                            mProjectTagsList.add(it.recruitNumValueName)
                        }
                        if (!TextUtils.isEmpty(it.personnelStructureValueName)) {
                            mProjectTagsList.add(it.personnelStructureValueName)
                        }
                        if (!TextUtils.isEmpty(it.workExperienceValueName)) {
                            mProjectTagsList.add(it.workExperienceValueName)
                        }

                        // The adapter is given the same list it already holds, so this call is
                        // what makes the new tags appear.
                        mProjectTagsAdapter.setNewData(mProjectTagsList)

                        val parseDouble = it.lat.toDouble()
                        val parseDouble1 = it.lng.toDouble()
                        aMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    parseDouble,
                                    parseDouble1
                                ), 15f
                            )
                        )

                    }
                }

                override fun onFail(e: Exception?) {
                    // The toast shows the exception's message, or the fixed failure text when
                    // there is none.
                    Toast.makeText(this@MineReleaseWorkInfoActivity, e?.message ?: "加载失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    override fun initView() {
        // recruitId and goType are read before initLoaction starts the fix, because loadData and
        // the back handlers depend on them.
        recruitId = intent.getStringExtra("recruitId")
        goType = intent.getIntExtra("goType", 1)
        mProjectTagsList = ArrayList<String>()

        // Tags wrap onto new rows left to right, so a long tag list grows the view's height
        // instead of scrolling sideways.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

        mWorkInfoTagsRv.layoutManager = flexboxLayoutManager

        mProjectTagsAdapter = ProjectTagsAdapter(mProjectTagsList)
        mWorkInfoTagsRv.adapter = mProjectTagsAdapter

        // The location request is what triggers the only detail load, since initData is empty.
        initLoaction()
        setOnClickListener(R.id.work_info_call_rl, R.id.mine_release_work_info_close_st, R.id.mine_release_work_info_change_st)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.work_info_call_rl -> {
                val intent = Intent()
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:$phoneNumber")
                startActivity(intent)
            }
            R.id.mine_release_work_info_close_st -> {
                closeWork()
            }
            R.id.mine_release_work_info_change_st -> {
                // The editor receives the posting's coordinates stored by loadData, which are
                // empty strings if the details have not loaded yet.
                val intent = Intent(this, ReleaseJobInfoActivity::class.java)
                intent.putExtra("recruitId", recruitId)
                intent.putExtra("lat", workLat)
                intent.putExtra("lng", workLng)
                startActivity(intent)
            }
        }
    }

    private fun closeWork() {
        EasyHttp.get(this)
            .api(CloseWorkApi().setRecruitId(recruitId))
            .request(object : OnHttpListener<HttpData<*>> {
                // The response body is ignored, and any success returns to HomeActivity on the
                // recruit-workers fragment, the same target as the back navigation.
                override fun onSucceed(result: HttpData<*>?) {
                    HomeActivity.start(this@MineReleaseWorkInfoActivity, RecruitWorkersFragment::class.java)
                }

                override fun onFail(e: Exception?) {
                    // A failed close leaves this page open and shows the error message, or the
                    // fixed fallback text.
                    Toast.makeText(this@MineReleaseWorkInfoActivity, e?.message ?: "关闭失败", Toast.LENGTH_SHORT).show()
                }

            })
    }

}
