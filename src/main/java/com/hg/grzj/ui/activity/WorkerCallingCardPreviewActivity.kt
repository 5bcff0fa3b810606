/*
 * Shows one worker card to another user and lets them follow it, call, chat and answer whether a
 * contact worked out. Launch extras supply the card id, an optional recruit id and optional
 * coordinates. Each onResume either locates the device once through AMap, whose callback then
 * loads the card, or loads the card straight away when coordinates are already held. A successful
 * load fills mDetailsBean, which most click handlers check first; it redraws the header, tags,
 * wages, distance and sections, posts a browse record and fetches related worker cards for the
 * list below. A separate request for the viewer's own card hides the action areas when the two ids
 * match, while the coordinates, userId, mConversitionId and isContact persist between the reloads
 * that several actions trigger.
 */
package com.hg.grzj.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.aop.Permissions
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.WorkerInfoTagBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddBrowRecordApi
import com.hg.grzj.http.oldapi.CollectApi
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.SearchWorkerCardListApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.http.oldapi.UpdateContactRecordApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.RecruitWorkersJobAdapter
import com.hg.grzj.ui.adapter.WorkerTagsAdapter
import com.hg.grzj.widget.IntendedCooperationView
import com.hg.grzj.widget.WorkerInfoTagView
import com.hg.grzj.widget.WorkerProjectPreviewView
import com.hg.grzj.widget.WorkerSkillPreviewView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeButton
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Implements AMapLocationListener so that the single-fix location clients built in initLoaction
 * report back to onLocationChanged here.
 */
class WorkerCallingCardPreviewActivity : AppActivity(), AMapLocationListener {

    companion object {
        /**
         * Extra keys shared by both starters and initExtras; the coordinate pair travels as
         * strings.
         */
        const val WORKERCARDID = "workerCardId"

        const val CURRENTLOCATIONLONGITUDE = "currentLocationLongitude"
        const val CURRENTLOCATIONDIMENSION = "currentLocationDimension"
        const val RECRUITID = "recruitId"


        /**
         * Opens a card without a recruit id, so recruitId stays empty for collect() and the call
         * dialog. FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, since Android
         * will not start an activity from those without it.
         */
        fun start(
            context: Context,
            workerCardId: String?,
            currentLocationLongitude: String?,
            currentLocationDimension: String?
        ) {
            val intent = Intent(context, WorkerCallingCardPreviewActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(WORKERCARDID, workerCardId)
            intent.putExtra(CURRENTLOCATIONLONGITUDE, currentLocationLongitude)
            intent.putExtra(CURRENTLOCATIONDIMENSION, currentLocationDimension)
            context.startActivity(intent)
        }

        /**
         * Same as start but also carries a recruit id; related-card clicks use it to hand the
         * current recruit id and coordinates to the next preview, which then skips locating when
         * both coordinates are non-empty.
         */
        fun startAndId(
            context: Context,
            workerCardId: String?,
            recruitId: String?,
            currentLocationLongitude: String?,
            currentLocationDimension: String?
        ) {
            val intent = Intent(context, WorkerCallingCardPreviewActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(WORKERCARDID, workerCardId)
            intent.putExtra(RECRUITID, recruitId)
            intent.putExtra(CURRENTLOCATIONLONGITUDE, currentLocationLongitude)
            intent.putExtra(CURRENTLOCATIONDIMENSION, currentLocationDimension)
            context.startActivity(intent)
        }

    }

    /**
     * Empty until initExtras copies the extra; it is the card to load, the card excluded from the
     * related list and the id compared in getMineWorkCard.
     */
    private var mWorkerCardId: String = ""
    /**
     * Both coordinates start empty; onResume treats an empty value in either as a reason to
     * locate, and onLocationChanged fills both only on a successful fix.
     */
    private var mCurrentLocationLongitude: String = ""
    private var mCurrentLocationDimension: String = ""
    /**
     * Replaced on each successful details load and never cleared; null means nothing has loaded
     * yet, which is why click handlers return early on it.
     */
    internal var mDetailsBean: WorkerCardDetailsApi.Bean? = null
    /**
     * Stays empty unless the launch extra holds a non-empty value; it goes to collect(), the call
     * dialog and any related card opened from here.
     */
    private var recruitId: String = ""
    /**
     * Card owner's user id, copied from each details load; addBrow and collect send it.
     */
    private var userId: String? = ""
    private var mConversitionId: String = ""
    /**
     * Holds isContact from the previous details load. It starts true so the first load never opens
     * the intention dialog; only a change from false to true between two loads does, and a null
     * from the server also skips the next check.
     */
    private var isContact: Boolean? = true

    private val mVStatusbar: View? by lazy {
        findViewById<View>(R.id.v_statusbar)
    }


    private val rvWorkerTags: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rv_worker_tags)
    }

    /**
     * Sizes the status bar spacer to the real status bar height, gives the related-card list a
     * vertical layout and routes the listed views' clicks to onClick.
     */
    override fun initView() {
        mVStatusbar?.layoutParams?.height = BarUtils.getStatusBarHeight()

        rvCorrelationFindJobPeople?.layoutManager = LinearLayoutManager(this)
        initListener()
        setOnClickListener(
            R.id.sll_callPhone,
            R.id.sbt_collect,
            R.id.img_back,
            R.id.ll_allProjectExperience,
            R.id.ll_allSkill,

            R.id.work_card_chat_sb,
            R.id.ll_collect
        )
    }


    private val vBg: View? by lazy {
        findViewById<View>(R.id.v_bg)
    }

    private val rlContainer: RelativeLayout? by lazy {
        findViewById<RelativeLayout>(R.id.rl_container)
    }
    private val rlContainerScroll: RelativeLayout? by lazy {
        findViewById<RelativeLayout>(R.id.rl_container_scroll)
    }
    private val nsvScrollContainer: NestedScrollView? by lazy {
        findViewById<NestedScrollView>(R.id.nsv_scroll_container)
    }
    private val llSelfintroduction: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.ll_selfintroduction)
    }

    private val tvWorkerName: TextView? by lazy {
        findViewById<TextView>(R.id.tv_workerName)
    }
    private val tvExpectedWages: TextView? by lazy {
        findViewById<TextView>(R.id.tv_expectedWages)
    }
    private val tvWorkerNameTop: TextView? by lazy {
        findViewById<TextView>(R.id.tv_workerNameTop)
    }
    private val tvExpectedWagesTop: TextView? by lazy {
        findViewById<TextView>(R.id.tv_expectedWagesTop)
    }

    private val tvIntroduce: TextView? by lazy {
        findViewById<TextView>(R.id.tv_introduce)
    }
    private val tvExpectedLocationList: TextView? by lazy {
        findViewById<TextView>(R.id.tv_expectedLocationList)
    }
    private val tvCurrentLocation: TextView? by lazy {
        findViewById<TextView>(R.id.tv_currentLocation)
    }
    private val wppvProjectExperience: WorkerProjectPreviewView? by lazy {
        findViewById<WorkerProjectPreviewView>(R.id.wppv_projectExperience)
    }
    private val wspvSkill: WorkerSkillPreviewView? by lazy {
        findViewById<WorkerSkillPreviewView>(R.id.wspv_skill)
    }
    private val witvInfoTag: WorkerInfoTagView? by lazy {
        findViewById<WorkerInfoTagView>(R.id.witv_infoTag)
    }
    private val tvDistance: TextView? by lazy {
        findViewById<TextView>(R.id.tv_distance)
    }
    private val sbtCollect: ShapeButton? by lazy {
        findViewById<ShapeButton>(R.id.sbt_collect)
    }
    private val sllCallPhone: ShapeButton? by lazy {
        findViewById<ShapeButton>(R.id.sll_callPhone)
    }
    private val llCardTousu: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.ll_card_tousu)
    }
    private val llBottomBt: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.ll_bottomBt)
    }
    private val imgUsericon: ImageView? by lazy {
        findViewById<ImageView>(R.id.img_usericon)
    }
    private val tvUnit: TextView? by lazy {
        findViewById<TextView>(R.id.tv_unit)
    }
    private val tvSexAndAge: TextView? by lazy {
        findViewById<TextView>(R.id.tv_sexAndAge)
    }
    private val sllNtroduction: ShapeLinearLayout? by lazy {
        findViewById<ShapeLinearLayout>(R.id.sll_ntroduction)
    }
    private val sllSkill: ShapeLinearLayout? by lazy {
        findViewById<ShapeLinearLayout>(R.id.sll_skill)
    }
    private val sllProject: ShapeLinearLayout? by lazy {
        findViewById<ShapeLinearLayout>(R.id.sll_project)
    }

    private val imgCollect: ImageView? by lazy {
        findViewById<ImageView>(R.id.img_collect)
    }
    private val tvCollect: TextView? by lazy {
        findViewById<TextView>(R.id.tv_collect)
    }
    private val llCollect: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.ll_collect)
    }

    private val llOnline: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.ll_online)
    }

    private val rvCorrelationFindJobPeople: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rv_correlationFindJobPeople)
    }

    private val llCorrelationFindJobPeople: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.ll_correlationFindJobPeople)
    }
    private val icvIntendedCooperation: IntendedCooperationView? by lazy {
        findViewById<IntendedCooperationView>(R.id.icv_intendedCooperation)
    }


    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the version check. While the
     * scroll offset is not past the introduction block's y position, the top background is set
     * back to its drawable; scrolling further changes nothing here.
     */
    private fun initListener() {
        if (Build.VERSION.SDK_INT >= 23) {
            nsvScrollContainer?.setOnScrollChangeListener(View.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (!(scrollY.toFloat() > llSelfintroduction?.y!!)) {
                    vBg?.background = resources.getDrawable(R.drawable.shape_worker_calling_card_top_bg)
                }
            })


        }

    }

    /**
     * Both coarse and fine location must be held for hasPermission to skip the explanation dialog.
     */
    private val locationPermissions = arrayOf(
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * At most one client is kept: a new one is created only after the old one is destroyed, and
     * onDestroy releases the last.
     */
    var mAMaplocationClient: AMapLocationClient? = null
    var mOption: AMapLocationClientOption? = null

    /**
     * Negative button of the permission explanation dialog; it only dismisses, so no location is
     * requested on this path.
     */
    private val initLoaction1: (DialogInterface) -> Unit = {
        it.dismiss()
    }
    /**
     * Positive button: dismisses, then asks for both location permissions; a denial does nothing,
     * and a grant starts the same single-fix location as initLoaction.
     */
    private val initLoaction2: (DialogInterface) -> Unit = {
        it.dismiss()

        val listener: PermissionListener = object : PermissionListener {
            override fun permissionDenied(permissions: Array<String>) {

            }

            @SuppressLint("MissingPermission")
            override fun permissionGranted(permissions: Array<String>) {

                // The previous client is destroyed before being replaced so two clients do not
                // report to this listener.
                mAMaplocationClient?.onDestroy()
                mAMaplocationClient =  AMapLocationClient(getContext())
                mOption =  AMapLocationClientOption()
                // setOnceLocation(true) asks for a single fix rather than continuous updates, so
                // each start leads to one onLocationChanged call.
                mOption!!.setOnceLocation(true)
                mAMaplocationClient!!.setLocationOption(mOption)
                mAMaplocationClient!!.setLocationListener(this@WorkerCallingCardPreviewActivity)
                mAMaplocationClient!!.startLocation()


            }

        }
        PermissionsUtil.requestPermission(this@WorkerCallingCardPreviewActivity, listener, *locationPermissions)

    }


    /**
     * Called from onResume whenever a coordinate is missing. Without both location permissions it
     * explains the need in a dialog; with them it starts a single-fix request whose result arrives
     * in onLocationChanged.
     */
    private fun initLoaction() {

        if (!PermissionsUtil.hasPermission(this, *locationPermissions)) {
            DialogFactory.createPermissionsDialog(
                this,
                "提示",
                "我们需要定位权限，获取您当前位置，以便发布卡片",
                initLoaction1,
                initLoaction2
            ).show()
        } else {

            mAMaplocationClient?.onDestroy()
            mAMaplocationClient =  AMapLocationClient(this)
            mOption =  AMapLocationClientOption()
            mOption!!.setOnceLocation(true)
            mAMaplocationClient!!.setLocationOption(mOption)
            mAMaplocationClient!!.setLocationListener(this@WorkerCallingCardPreviewActivity)
            mAMaplocationClient!!.startLocation()

        }
    }

    /**
     * A null location does nothing at all; a non-null one with errorCode 0 fills the
     * current-location text and both coordinates, and any other errorCode leaves them empty.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            if (location.errorCode == 0) {
                tvCurrentLocation!!.text = location.poiName
                mCurrentLocationLongitude = location.longitude.toString()
                mCurrentLocationDimension = location.latitude.toString()
            }
            // Details are loaded only after the coordinates are stored, so the request includes
            // them. A failed fix stores none, and the details load without a position.
            getWorkCardDetails()
        }
    }

    override fun getLayoutId() = R.layout.szgf_activity_workercallingcard_preview

    /**
     * Releases the location client before the base class tears down, so no client outlives the
     * activity.
     */
    override fun onDestroy() {
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        super.onDestroy()
    }

    /**
     * Only reads the launch extras; the network loads start from onResume.
     */
    override fun initData() {
        initExtras()

    }


    /**
     * Runs on every return to the screen, so the card, with its follow state, contact state and
     * related list, is reloaded each time. Once a fix has filled both coordinates, later resumes
     * load directly without locating again.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(mCurrentLocationLongitude) || TextUtils.isEmpty(
                mCurrentLocationDimension
            )
        ) {
            initLoaction()
        } else {
            getWorkCardDetails()
        }
        // Independent of the details request; it only hides the action areas when the viewer owns
        // this card.
        getMineWorkCard()

    }


    /**
     * 添加浏览记录
     */
    fun addBrow() {
        // Posts a browse record of type "2" for the card owner's userId; both callbacks are empty,
        // so the result is ignored. It runs after every successful details load, so each reload
        // posts again.
        EasyHttp.post(this)
            .api(
                AddBrowRecordApi()
                    .setType("2")
                    .setUserId(userId)
            )
            .request(object : OnHttpListener<HttpData<Any?>?> {
                override fun onSucceed(result: HttpData<Any?>?) {
                }

                override fun onFail(e: Exception) {
                }
            })
    }

    /**
     * Loads the card with the stored id and coordinates and redraws the screen from it. It is
     * called from onResume, onLocationChanged, after a cooperation answer and after a follow
     * change, so each step below overwrites views that may already be filled.
     */
    fun getWorkCardDetails() {
        // The loading dialog is hidden in both callbacks; a success with null data closes it and
        // leaves the views unchanged.
        showDialog()
        EasyHttp.get(this)
            .api(
                WorkerCardDetailsApi()

                    .setWorkerCardId(mWorkerCardId)
                    .setCurrentLocationLongitude(mCurrentLocationLongitude)
                    .setCurrentLocationDimension(mCurrentLocationDimension)
            )
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean?>?> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean?>?) {
                    hideDialog()
                    if (result != null) {
                        result!!.data?.let {

                            // The chat conversation id is the card owner's chat name (worker<userId>,
                            // as HomeActivity signs workers in), and the chat button passes it on.
                            mConversitionId = "worker" + it.userId
                            // Stored before the views are filled because initWorkerTag and
                            // getCorrelationWorker, called below, read mDetailsBean rather than
                            // the parameter.
                            mDetailsBean = it

                            mDetailsBean?.apply {
                                // A null introduction leaves the section as it was; nothing here
                                // hides it again.
                                introduce?.let {
                                    tvIntroduce?.text = it
                                    sllNtroduction?.visibility = View.VISIBLE
                                }


                            }
                            userId = it.userId
                            // Compares the previous load's contact flag with the new one: the
                            // dialog opens only when it was false and is now true. The position
                            // chosen in the dialog is sent as the intention for this contact
                            // record.
                            if (isContact == false) {
                                if (mDetailsBean?.isContact != null && mDetailsBean?.isContact!!)
                                    DialogFactory.createIntendedCooperationDialog(
                                        this@WorkerCallingCardPreviewActivity,
                                        { it.dismiss() },
                                        { dialog, selectPos ->
                                            dialog.dismiss()
                                            submitCooperationIntention(
                                                mDetailsBean?.contactRecordId.toString(),
                                                selectPos
                                            )
                                        },
                                        {},
                                        {}
                                    ).show()

                            }
                            // Saved for the next load's comparison above.
                            isContact = mDetailsBean?.isContact
                            // The inline intention view is shown only when there is a contact
                            // record and isfeedback is explicitly false. Its two choices send 1
                            // and 0, and the reload after a submit hides the view once the server
                            // reports feedback.
                            if (mDetailsBean?.contactRecordId == null || mDetailsBean?.isfeedback == null || mDetailsBean?.isfeedback!!) {
                                icvIntendedCooperation?.visibility = View.GONE
                            } else {
                                icvIntendedCooperation?.visibility = View.VISIBLE
                                icvIntendedCooperation?.setSelectListener(
                                    {
                                        submitCooperationIntention(
                                            mDetailsBean?.contactRecordId.toString(),
                                            1
                                        )
                                    },
                                    {
                                        submitCooperationIntention(
                                            mDetailsBean?.contactRecordId.toString(),
                                            0
                                        )
                                    }
                                )
                            }
                            // Hidden first and shown only for isOnline == true, so a refresh
                            // reporting false or null clears an earlier online badge.
                            llOnline?.visibility = View.GONE
                            it.isOnline?.let {
                                if (it) {
                                    llOnline?.visibility = View.VISIBLE
                                }
                            }

                            // The browse record is posted only after the owner's userId has been
                            // stored above.
                            addBrow()
                            Glide.with(this@WorkerCallingCardPreviewActivity) // 传入activity或fragment的context，跟随生命周期
                                .load(mDetailsBean?.avatar)
                                .error(R.drawable.wp_worker_default)
                                .into(imgUsericon!!)

                            // Joins city names with 、 and trims the last separator: cities A and B
                            // build "A、B、" and then "A、B". An empty list gives only the prefix,
                            // and a null list leaves the old text.
                            mDetailsBean?.expectedLocationList.let {
                                if (it != null) {
                                    var longTime = ""

                                    for (bean in it)
                                        bean.apply {
                                            longTime += "$cityName、"
                                        }

                                    if (longTime.isNotEmpty()) {
                                        longTime = longTime.substring(0, longTime.length - 1)
                                    }
                                    tvExpectedLocationList?.text = "期望工作地：$longTime"
                                }


                            }
                            // This overwrites the POI name that onLocationChanged placed in the
                            // same view.
                            tvCurrentLocation?.text = mDetailsBean?.currentLocation.toString()
                            // A unit containing 面议 replaces the amount with the unit text and
                            // hides the unit label; otherwise the expectedWages value is shown as
                            // is with the unit beside it.
                            if (mDetailsBean?.unit?.contains("面议") == true) {
                                tvExpectedWages?.text =
                                    mDetailsBean?.unit.toString()
                                tvUnit?.visibility = View.GONE
                            } else {
                                tvExpectedWages?.text =
                                    mDetailsBean?.expectedWages.toString()
                                tvUnit?.text = mDetailsBean?.unit.toString()
                                tvUnit?.visibility = View.VISIBLE
                            }
                            tvWorkerName?.text = mDetailsBean?.workerName

                            // The top header makes the same choice, but here the amount goes
                            // through BigDecimal: "150.00" strips to 1.5E+2 and toPlainString
                            // prints "150", while "80.50" prints "80.5". tvUnit is set again with
                            // the same values.
                            if (mDetailsBean?.unit?.contains("面议") == true) {
                                tvExpectedWagesTop?.text =
                                    mDetailsBean?.unit.toString()
                                tvUnit?.visibility = View.GONE
                            } else {
                                val decimal =
                                    BigDecimal(mDetailsBean?.expectedWages).stripTrailingZeros()
                                val wagesText = decimal.toPlainString()
                                tvExpectedWagesTop?.text = wagesText
                                tvUnit?.text = mDetailsBean?.unit.toString()
                                tvUnit?.visibility = View.VISIBLE
                            }
                            tvWorkerNameTop?.text = mDetailsBean?.workerName

                            // Rebuilds the tag list from mDetailsBean, which was stored above.
                            initWorkerTag()
                            // Sex "0" and "1" pick the two labels and anything else the unknown
                            // label; an age of null or "0" drops the age part, so sex "0" with old
                            // "35" gives 男~35岁 and with old "0" just 男.
                            tvSexAndAge?.text = when (it.sex) {
                                "0" -> {
                                    if (it.old == null || it.old == "0") "男" else "男~${it.old ?: ""}岁"

                                }
                                "1" -> {
                                    if (it.old == null || it.old == "0") "女" else "女~${it.old ?: ""}岁"
                                }
                                else -> {
                                    if (it.old == null || it.old == "0") "未知" else "未知~${it.old ?: ""}岁"

                                }
                            }



                            // A null distance leaves the previous text. Above 1000 the value is
                            // divided by 1000 and formatted with mDf: 2345 gives 2.345 and prints
                            // "2.3km", 2000 prints "2km". Any value up to and including 1000
                            // prints the fixed 0.1km.
                            if (mDetailsBean?.distance != null) {
                                val distance =
                                    mDetailsBean?.distance!!.toDouble()

                                if (distance > 1000) {
                                    tvDistance?.text = "${
                                        mDf.format(
                                            (distance) / 1000
                                        )
                                    }km"
                                } else {
                                    tvDistance?.text = "0.1km"
                                }
                            }

                            // Only the first experience entry is previewed; the full list opens
                            // from ll_allProjectExperience. An empty or null list leaves the
                            // section as it was.
                            it.cardExperienceList?.let {
                                if (it.isNotEmpty()) {
                                    sllProject?.visibility = View.VISIBLE
                                    wppvProjectExperience?.visibility = View.VISIBLE
                                    wppvProjectExperience?.initProjectData(it[0])
                                }
                            }

                            // Skills pass the whole list to the preview view.
                            it.cardVocationalSkillsList?.let {
                                if (it.isNotEmpty()) {
                                    sllSkill?.visibility = View.VISIBLE
                                    wspvSkill?.visibility = View.VISIBLE
                                    wspvSkill?.initData(it)

                                }
                            }
                            // A null isCollect leaves the previous icon and text; onClick also
                            // ignores follow taps while it is null.
                            if (mDetailsBean?.isCollect != null) {
                                if (mDetailsBean?.isCollect!!) {
                                    imgCollect?.setImageResource(R.drawable.ic_collect_select)
                                    tvCollect?.text = "取消关注"
                                } else {
                                    imgCollect?.setImageResource(R.drawable.ic_collect_default)
                                    tvCollect?.text = "关注"
                                }
                            }

                            // Related cards are fetched last, because getCorrelationWorker reads
                            // businessLabelList from the freshly stored mDetailsBean.
                            getCorrelationWorker()
                        }
                    }
                }

                // On failure only the loading dialog is closed; mDetailsBean keeps any earlier
                // card.
                override fun onFail(e: Exception) {
                    hideDialog()
                }
            })
    }

    /**
     * Sends the viewer's answer for a contact record as myIsReach, the position turned into text
     * (1 or 0 from the inline view). Success and failure both reload the card so the intention
     * view follows the server.
     */
    fun submitCooperationIntention(contactRecordId: String?, selectPos: Int) {
        showDialog()
        EasyHttp.put(this)
            .api(
                UpdateContactRecordApi()
                    .setContactRecordId(
                        contactRecordId
                    )
                    .setMyIsReach(selectPos.toString())
            )
            .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean?>?> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean?>?) {
                    hideDialog()
                    result?.getData()
                    showShortToast("提交成功")
                    getWorkCardDetails()
                }

                override fun onFail(e: Exception) {
                    hideDialog()
                    getWorkCardDetails()
                }
            })
    }


    /**
     * Finds other worker cards sharing this card's threeLabelId values: the first page of 20,
     * excluding this card, with the current coordinates. A null label list sends an empty id list.
     */
    private fun getCorrelationWorker() {

        val mList = arrayListOf<Long>()
        mDetailsBean?.businessLabelList?.let {
            for (bean in it)
                bean.apply {
                    val mThreeLabelId = bean.threeLabelId
                    mList.add(bean.threeLabelId)
                }
        }
        EasyHttp.post(this)
            .api(
                SearchWorkerCardListApi()
                    .setThreeLabelIds(mList)
                    .setPageNum(1)
                    .setPageSize(20)
                    .setExcludeWorkerCardId(mWorkerCardId)
                    .setCurrentLocationLongitude(mCurrentLocationLongitude)
                    .setCurrentLocationDimension(mCurrentLocationDimension)
            ).request(object :
                OnHttpListener<HttpData<SearchWorkerCardListApi.Bean?>?> {

                override fun onSucceed(result: HttpData<SearchWorkerCardListApi.Bean?>?) {
                    val data = result?.getData()
                    // The return inside let leaves onSucceed once records are shown; a failed
                    // result, null data or null records fall through to an empty list and a hidden
                    // section.
                    if (result != null && result.isRequestSucceed && data != null) {
                        data.records?.let {
                            initAdapter(it)
                            llCorrelationFindJobPeople?.visibility = View.VISIBLE
                            return
                        }
                    }
                    initAdapter(ArrayList<Any?>() as ArrayList<SearchWorkerCardListApi.Record>)
                    llCorrelationFindJobPeople?.visibility = View.GONE
                }

                override fun onFail(e: Exception) {
                    initAdapter(ArrayList<Any?>() as ArrayList<SearchWorkerCardListApi.Record>)
                    llCorrelationFindJobPeople?.visibility = View.GONE
                }
            })
    }

    /**
     * Created on the first related-list result and reused afterwards.
     */
    private var mRecruitWorkersJobAdapter: RecruitWorkersJobAdapter? = null
    private var mEmptyView: View? = null

    /**
     * The first call builds the adapter with an inflated empty view and an item click listener and
     * attaches it; later calls, one per reload, only swap the data, so the listener and empty view
     * are set once.
     */
    private fun initAdapter(data: ArrayList<SearchWorkerCardListApi.Record>) {
        if (mRecruitWorkersJobAdapter == null) {


            mRecruitWorkersJobAdapter = RecruitWorkersJobAdapter(data)
            if (mRecruitWorkersJobAdapter?.emptyView == null) {
                mEmptyView =
                LayoutInflater.from(this)
                    .inflate(R.layout.empty_view, null)
                mRecruitWorkersJobAdapter?.emptyView = mEmptyView
            }

            // Each related card opens a new preview above this one, handing over the current
            // recruitId and coordinates.
            mRecruitWorkersJobAdapter!!.setOnItemClickListener { adapter, view, position ->

                val item =
                    mRecruitWorkersJobAdapter!!.data.get(position) as SearchWorkerCardListApi.Record
                WorkerCallingCardPreviewActivity.startAndId(
                    this,
                    item.workerCardId,
                    recruitId,
                    mCurrentLocationLongitude,
                    mCurrentLocationDimension
                )
            }
            rvCorrelationFindJobPeople?.setAdapter(mRecruitWorkersJobAdapter)

        } else {
            mRecruitWorkersJobAdapter?.setNewData(data)
            mRecruitWorkersJobAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Each extra is copied only when it is present and non-empty; otherwise the field keeps its
     * empty default.
     */
    private fun initExtras() {
        val workerCardId = intent.getStringExtra(WORKERCARDID)

        if (workerCardId != "") {
            workerCardId?.let {

                mWorkerCardId = it
            }
        }
        val currentLocationLongitude = intent.getStringExtra(CURRENTLOCATIONLONGITUDE)

        if (currentLocationLongitude != "") {
            currentLocationLongitude?.let {

                mCurrentLocationLongitude = it
            }
        }

        val currentLocationDimension = intent.getStringExtra(CURRENTLOCATIONDIMENSION)

        if (currentLocationDimension != "") {
            currentLocationDimension?.let {

                mCurrentLocationDimension = it
            }
        }

        val recruitIdString = intent.getStringExtra(RECRUITID)

        if (recruitIdString != "") {
            recruitIdString?.let {

                recruitId = it
            }
        }

    }

    /**
     * Builds the tag chips: every label name first, then the fixed tags for composition, seniority
     * when present, job level and nature of work, in that order.
     */
    private fun initWorkerTag() {

        val labelList = mDetailsBean?.businessLabelList
        // The flexbox layout manager, wrapping rows aligned to the start, is set only on the first
        // call; later calls only replace the adapter.
        if (rvWorkerTags?.layoutManager == null) {
            val layoutManager = FlexboxLayoutManager(this)
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.alignItems = AlignItems.STRETCH
            layoutManager.justifyContent = JustifyContent.FLEX_START
            rvWorkerTags!!.layoutManager = layoutManager
        }

        var mList = arrayListOf<String>()
        labelList.let {
            if (it != null) {
                for (bean in it)
                    mList.add(bean.threeLabelName)
            }
        }

        val list: ArrayList<WorkerInfoTagBean> = ArrayList()
        // For composition, job level and nature of work, "1" and "2" pick the first two labels and
        // any other value, null included, picks the third. For example composition "1", seniority
        // "5", job level "2" and a null nature of work add 个人, 5年工龄, 中级工 and 长短皆可 after the label
        // names.
        list.add(
            WorkerInfoTagBean(
                when (mDetailsBean?.characterComposition) {
                    "1" -> {
                        "个人"
                    }
                    "2" -> {
                        "班组"
                    }
                    else -> {
                        "突击队"
                    }
                },
                getContext()?.resources?.getColor(R.color.color_FF443D)!!,
                Color.WHITE
            )

        )
        if (mDetailsBean?.seniority != null)
            list.add(
                WorkerInfoTagBean(
                    mDetailsBean?.seniority + "年工龄",
                    Color.parseColor("#FF8D1A"),
                    Color.WHITE
                )
            )
        list.add(
            WorkerInfoTagBean(
                when (mDetailsBean?.jobLevel) {
                    "1" -> {
                        "初级工"
                    }
                    "2" -> {
                        "中级工"
                    }
                    else -> {
                        "高级工"
                    }
                },

                Color.parseColor("#FF8D1A"),
                Color.WHITE
            )
        )
        list.add(
            WorkerInfoTagBean(
                when (mDetailsBean?.natureOfWork) {
                    "1" -> {
                        "长工"
                    }
                    "2" -> {
                        "短工"
                    }
                    else -> {
                        "长短皆可"
                    }
                },

                Color.parseColor("#FF8D1A"),
                Color.WHITE
            )
        )
        // Only the names reach WorkerTagsAdapter; the colours in each WorkerInfoTagBean are not
        // passed on.
        for (bean in list) {
            mList.add(bean.name)
        }




        // A new adapter is created on every call, so repeated loads rebuild the chips rather than
        // append to them.
        var mSkillAdapter = WorkerTagsAdapter(
            mList
        )
        rvWorkerTags?.adapter = mSkillAdapter


    }

    /**
     * Every branch except back and chat returns early until mDetailsBean has loaded.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_back -> {
                onBackPressed()
            }
            R.id.ll_allProjectExperience -> {
                mDetailsBean ?: return
                ProjectExperienceActivity.start(this, mDetailsBean!!.workerCardId, 2)

            }
            R.id.ll_allSkill -> {
                mDetailsBean ?: return
                SkillActivity.start(this, mDetailsBean!!.workerCardId, 2)

            }

            // Both follow controls also need a known isCollect, so a tap before a load that
            // supplies it is ignored.
            R.id.ll_collect -> {
                mDetailsBean ?: return

                mDetailsBean!!.isCollect ?: return
                collect()
            }
            R.id.sbt_collect -> {
                mDetailsBean ?: return

                mDetailsBean!!.isCollect ?: return
                collect()
            }
            // The call needs a loaded card with a non-empty contact number; otherwise a toast says
            // there is none.
            R.id.sll_callPhone -> {
                mDetailsBean ?: return
                if (TextUtils.isEmpty(mDetailsBean?.contactNumber)) {
                    showShortToast("暂无联系方式")
                    return
                }

                // The dialog gets this screen as both context arguments, the owner's userId and
                // recruitId. Of the callbacks, the second and third show and hide the loading
                // dialog, the first and fourth dismiss the dialog (the fourth also hides loading),
                // and the last dismisses it before calling queryPhone and addCallRecord with type
                // "2".
                DialogFactory.createWorkerCallPhoneDialog(
                    this,
                    this,
                    mDetailsBean!!.userId,
                    recruitId,
                    {
                        it.dismiss()
                    },
                    {
                        showDialog()
                    },
                    {
                        hideDialog()
                    },
                    {
                        it.dismiss()
                        hideDialog()
                    },
                    {
                        it.dismiss()
                        queryPhone(mDetailsBean!!.userId)
                        addCallRecord(recruitId, "2", mDetailsBean!!.userId)
                    }).show()

            }

            // mConversitionId is empty until the first details load, so a tap before then passes
            // an empty id.
            R.id.work_card_chat_sb -> {
                ChatMessageActivity.actionStart(
                    this,
                    mConversitionId, 1
                )

            }


        }


    }

    /**
     * ACTION_CALL places the call without a dialer confirmation, so Android requires the
     * CALL_PHONE permission named in the annotation.
     */
    @Permissions(android.Manifest.permission.CALL_PHONE
    )
    private fun callPhone(contactNumber: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse(contactNumber))
        startActivity(intent)
    }


    /**
     * "#.#" keeps at most one decimal and drops a zero fraction, so 2.0 prints as 2.
     */
    private var mDf: DecimalFormat = DecimalFormat("#.#")

    /**
     * Loads the viewer's own card; when its id equals the card shown, the complaint area, bottom
     * buttons and follow control are hidden so an owner gets no actions on their own card.
     * Failures are ignored and the controls stay visible.
     */
    private fun getMineWorkCard() {
        EasyHttp.get(this)
            .api(
                MineWorkerCardApi()

            )
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean?>?> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean?>?) {

                    if (result != null) {
                        result!!.data?.let {
                            if (it.workerCardId == mWorkerCardId) {
                                llCardTousu?.visibility = View.GONE
                                llBottomBt?.visibility = View.GONE
                                llCollect?.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {
                }
            })
    }

    /**
     * Sends the follow request for the card owner with recruitId and type "2". A successful result
     * shows the server message and reloads the card, which redraws the follow icon and text from
     * the new isCollect; an unsuccessful result shows only the message, and a network failure
     * shows nothing.
     */
    private fun collect() {
        EasyHttp.post(this)
            .api(
                CollectApi()
                    .setRecruitId(recruitId)
                    .setUserId(userId)
                    .setType("2")
            )
            .request(object :
                OnHttpListener<HttpData<Boolean?>?> {
                override fun onSucceed(result: HttpData<Boolean?>?) {
                    if (result != null && result.isRequestSucceed) {
                        result.message?.let {
                            showShortToast(it)
                        }
                        getWorkCardDetails()
                    } else {
                        if (result != null) {
                            result.message?.let {
                                showShortToast(it)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {
                }
            })
    }
}
