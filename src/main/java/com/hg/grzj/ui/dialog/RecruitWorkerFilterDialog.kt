/*
 * Shows a bottom-anchored filter sheet for searching workers. It has a distance bar, a search
 * centre with address text, and six option lists loaded from dictionary requests; the chosen codes
 * are handed to the onFilterSubmit callback. onCreate binds the views, wires the buttons, requests
 * each list's options over EasyHttp and starts a one-shot AMap location fix. Either that fix or a
 * PoiItem posted on EventBus while the dialog is showing sets the centre coordinates and address.
 * Selections given to setSelectData are kept in fields, so lists that arrive later are pre-marked
 * and lists already loaded are re-marked at once. Submit reads the bar and every adapter's select
 * flags into the callback, then dismisses, which stops the location client and unregisters from
 * EventBus.
 */
package com.hg.grzj.ui.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.PoiItem
import com.hg.grzj.R
import com.hg.grzj.aop.Permissions
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.other.EventBean
import com.hg.grzj.ui.activity.SearchMapAddressActivity
import com.hg.grzj.ui.adapter.ContinueWorkTypeAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The callback receives the distance as bar progress times 1000 or -1, then longitude and latitude
 * as strings. After those come the marked codes of each list, experience as a single code or an
 * empty string, and the current address text.
 */
class RecruitWorkerFilterDialog(var mContext:Context, themeResId:Int,var filterTitle:String , var onFilterSubmit: (radius:Int,centerLongitude:String,centerDimension:String, age:ArrayList<String>,
        experience:String,characterComposition:ArrayList<String>,natureOfWork:ArrayList<String>,jobLevel:ArrayList<String>,
        otherRequirements:ArrayList<String>,localAddress:String?) ->Unit
    ) : Dialog(mContext, themeResId),AMapLocationListener {
    /**
     * Its progress becomes the submitted distance: values up to 100 are multiplied by 1000, and
     * anything above 100 is sent as -1.
     */
    private var sbDistance:SeekBar ?= null
    private var rvWorkage : RecyclerView ?= null
    private var rvNatureOfWork : RecyclerView ?= null
    private var rvJoblevel : RecyclerView ?= null
    private var stvCancel : ShapeTextView ?= null
    private var stvSubmit : ShapeTextView ?= null
    private var rvExperience:RecyclerView ?= null
    private var rvOther:RecyclerView ?= null
    private var rvCharacterComposition:RecyclerView ?= null
    private var tvAddress:TextView ?= null
    private var tvChangeLocation:TextView ?= null
    private var tvTitle:TextView ?= null
    private var mNatureOfWorkAdapter:ContinueWorkTypeAdapter?=null
    private var mJoblevelAdapter:ContinueWorkTypeAdapter?=null
    private var mWorkerAgeAdapter:ContinueWorkTypeAdapter?=null
    private var mExperienceAdapter:ContinueWorkTypeAdapter?=null
    private var mOtherAdapter:ContinueWorkTypeAdapter?=null
    private var mCharacterCompositionAdapter:ContinueWorkTypeAdapter?=null
    private var mOption: AMapLocationClientOption ?= null
    /**
     * Longitude and latitude of the search centre as decimal strings. They are empty until a
     * location fix, a picked PoiItem or setSelectData supplies them, and they are passed to the
     * callback exactly as stored.
     */
    private var mCurrentLocationLongitude = ""
    private var mCurrentLocationDimension = ""
    private var locationAddress:String ?= null
    /**
     * These selections are stored by setSelectData. The get* network callbacks read them to
     * pre-mark options that load after the call; options that have already loaded are re-marked
     * directly inside setSelectData.
     */
    private var distanceRange:Int ?= null
    private var natureOfWork:ArrayList<String> ?= null
    private var jobLevel:ArrayList<String> ?= null
    private var experience:String ?= null
    private var characterComposition:ArrayList<String> ?= null
    private var otherRequirements:ArrayList<String> ?= null
    private var ageRange:ArrayList<String> ?= null
    /**
     * Recreated by initLoaction and destroyed in dismiss. It is set to null afterwards, so a
     * second dismiss has nothing to destroy.
     */
    private var mAMaplocationClient: AMapLocationClient? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recruitworkerfilter)
        val window: Window = window!!
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window.setWindowAnimations(R.style.DialogAnimations)
        val params: WindowManager.LayoutParams = window.attributes
        // Bottom gravity with match-parent width turns the dialog into a sheet along the bottom
        // edge; its height comes from the layout.
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        // initView must run first, because initListener, initData and the adapters built later all
        // use the views it looks up. The location request starts last.
        initView()
        initListener()
        initData()
        initLoaction()
    }

    /**
     * Restores an earlier filter, before or after onCreate. Each non-null list is stored for the
     * network callbacks. If its adapter already exists, every option is cleared, those whose
     * dictValue matches a given code are marked, and the list redraws. A null argument leaves the
     * stored value and the current marks untouched, except characterComposition, which is stored
     * even when null.
     */
    fun setSelectData(distanceRange:Int?,mCurrentLocationLongitude:String?,mCurrentLocationDimension:String?, ageRange:ArrayList<String>?,
                      experience:String?,characterComposition:ArrayList<String>?,natureOfWork:ArrayList<String>?,jobLevel:ArrayList<String>?,
                      otherRequirements:ArrayList<String>?,localAddress:String?){
        this.locationAddress = localAddress
        tvAddress?.text = localAddress
        this.characterComposition = characterComposition
        mCharacterCompositionAdapter?.let { adapter ->
            if (characterComposition!=null){
                adapter.data.forEach {
                    it.select  = false
                    characterComposition.forEach { code->
                        if (it.dictValue == code)
                            it.select = true
                    }
                }
                mCharacterCompositionAdapter?.notifyDataSetChanged()
            }
        }
        // distanceRange arrives in the submitted unit and integer division turns it into progress,
        // so 25000 sets 25 and 2500 sets 2. Any negative value sets 110, which resultData sends
        // back as -1. The stored field copies the bar's progress, so it stays null while the bar
        // is not bound.
        if (distanceRange!=null){
            if (distanceRange<0){
                sbDistance?.progress = 110
                this.distanceRange = sbDistance?.progress
            }else{
                sbDistance?.progress = distanceRange/1000
                this.distanceRange = sbDistance?.progress
            }
        }
        // Any non-null value, empty included, replaces the current centre; only null keeps it.
        if (mCurrentLocationLongitude!=null)
            this.mCurrentLocationLongitude = mCurrentLocationLongitude
        if (mCurrentLocationDimension!=null)
            this.mCurrentLocationDimension = mCurrentLocationDimension
        if (ageRange!=null){
            this.ageRange = ageRange
            mWorkerAgeAdapter?.let { adapter ->
                adapter.data.forEach {
                    it.select  = false
                    ageRange.forEach { code->
                        if (it.dictValue == code)
                            it.select = true
                    }
                }
                mWorkerAgeAdapter?.notifyDataSetChanged()
            }
        }
        // Experience is single-choice, so only the option whose dictValue equals this one code
        // ends up marked.
        if (experience!=null) {
            this.experience = experience
            mExperienceAdapter?.let { adapter ->
                adapter.data.forEach {
                    it.select  = false
                    if (it.dictValue == experience)
                        it.select = true
                }
                mExperienceAdapter?.notifyDataSetChanged()
            }
        }
        if (natureOfWork!=null){
            this.natureOfWork = natureOfWork
            mNatureOfWorkAdapter?.let { adapter ->
                adapter.data.forEach {
                    it.select  = false
                    natureOfWork.forEach { code->
                        if (it.dictValue == code)
                            it.select = true
                    }
                }
                mNatureOfWorkAdapter?.notifyDataSetChanged()
            }
        }
        if (jobLevel!=null){
            this.jobLevel = jobLevel
            mJoblevelAdapter?.let { adapter ->
                adapter.data.forEach {
                    it.select  = false
                    jobLevel.forEach { code->
                        if (it.dictValue == code)
                            it.select = true
                    }
                }
                mJoblevelAdapter?.notifyDataSetChanged()
            }
        }
        if (otherRequirements!=null) {
            this.otherRequirements  = otherRequirements
            mOtherAdapter?.let { adapter ->
                adapter.data.forEach {
                    it.select  = false
                    otherRequirements.forEach { code->
                        if (it.dictValue == code)
                            it.select = true
                    }
                }
                mOtherAdapter?.notifyDataSetChanged()
            }
        }
    }
    /**
     * Registration lives in show and dismiss, so PoiItem events are taken only while the dialog is
     * visible. The isRegistered check prevents double registration when show is called again.
     */
    override fun show() {
        super.show()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }
    /**
     * Destroying the client keeps a late fix from reaching a dismissed dialog. A later show
     * registers with EventBus again but starts no new fix; after onCreate, only the cancel button
     * calls initLoaction.
     */
    override fun dismiss() {
        super.dismiss()
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the callback arguments from the live UI rather than the stored fields. Each
     * multi-choice list gives the dictValues of its marked options in adapter order, and a list
     * whose adapter never loaded gives an empty list.
     */
    private fun resultData(){
        // Progress above 100 means no distance limit and is sent as -1. Otherwise it is multiplied
        // by 1000, so 30 gives 30000 and 0 gives 0.
        val distanceRange  = if (sbDistance!!.progress>100) -1 else sbDistance!!.progress*1000
        val ageRange:ArrayList<String> = ArrayList()
        mWorkerAgeAdapter?.data?.forEach {
            if (it.select)
                ageRange.add(it.dictValue)
        }
        // Takes the first marked option, which clicks keep as the only one. It stays empty when
        // nothing is marked or the list never loaded.
        var experience = ""
        mExperienceAdapter?.data?.let {
            for (bean in it) {
                if (bean.select) {
                    experience = bean.dictValue
                    break
                }
            }
        }
        val characterComposition:ArrayList<String> = ArrayList()
        mCharacterCompositionAdapter?.data?.forEach {
            if (it.select)
                characterComposition.add(it.dictValue)
        }

        val natureOfWork:ArrayList<String> = ArrayList()
        mNatureOfWorkAdapter?.data?.forEach {
            if (it.select)
                natureOfWork.add(it.dictValue)
        }
        val jobLevel:ArrayList<String> = ArrayList()
        mJoblevelAdapter?.data?.forEach {
            if (it.select)
                jobLevel.add(it.dictValue)
        }
        val otherRequirements:ArrayList<String> = ArrayList()
        mOtherAdapter?.data?.forEach {
            if (it.select)
                otherRequirements.add(it.dictValue)
        }
        // The centre and address are sent as the fields currently hold them, whether they came
        // from a fix, a picked PoiItem or setSelectData.
        onFilterSubmit.invoke(distanceRange,mCurrentLocationLongitude,mCurrentLocationDimension,ageRange, experience,characterComposition,
        natureOfWork,jobLevel,otherRequirements,locationAddress)
    }

    /**
     * Delivered on the main thread, so the address TextView can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        // Only key 0 with a PoiItem payload is handled; every other key or payload type is
        // ignored. The picked point replaces the centre, and its title becomes the address.
        if (eventBean.key==0&&eventBean.obj!=null){
            if (eventBean.obj is PoiItem) {
                val data  = eventBean.obj as PoiItem
                mCurrentLocationLongitude = data.latLonPoint.longitude.toString()
                mCurrentLocationDimension = data.latLonPoint.latitude.toString()
                locationAddress = data.title
                tvAddress?.text = data.title
            }
        }
    }
    /**
     * Any client left from an earlier call is destroyed before a new one is built, so repeated
     * calls from onCreate and from each cancel keep one active client. The once option asks for a
     * single fix, which goes to onLocationChanged.
     */
    @Permissions(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
    private fun initLoaction(){
        //初始化client
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = AMapLocationClient(context)
        mOption = AMapLocationClientOption()
        //设置定位参数
        mOption?.setOnceLocation(true)
        mAMaplocationClient?.setLocationOption(mOption)
        // 设置定位监听
        mAMaplocationClient?.setLocationListener(this)
        //开始定位
        mAMaplocationClient?.startLocation()
    }

    /**
     * A successful fix overwrites any centre set earlier by setSelectData or a picked PoiItem,
     * because both onCreate and cancel start a fix.
     */
    override fun onLocationChanged(location: com.amap.api.location.AMapLocation?) {
        // A null or failed location leaves the previous centre and address as they are.
        location?.takeIf { it.errorCode == 0 }?.let {
            mCurrentLocationLongitude = it.longitude.toString()
            mCurrentLocationDimension = it.latitude.toString()
            // The poiName shown here is also the address that resultData later reports.
            locationAddress = it.poiName
            tvAddress?.text = it.poiName
        }
    }

    private fun initListener(){
        // The callback runs before dismiss, while the fields and adapters still hold the user's
        // choices.
        stvSubmit?.setOnClickListener {
            resultData()
            dismiss()
        }
        // Cancel resets the filter rather than closing the dialog. 110000 sets progress 110, the
        // no-limit position, and each multi-choice list is cleared. The centre and address are
        // blanked, then a new fix is requested to fill them again.
        stvCancel?.setOnClickListener {
            setSelectData(110000,"","",ArrayList(),"",
            ArrayList(),ArrayList(), ArrayList(),ArrayList(),"")
            initLoaction()
        }
        // This class takes a new centre only through onMessageEvent.
        tvChangeLocation?.setOnClickListener {
            SearchMapAddressActivity.start(mContext)
        }
    }
    private fun initView(){
        sbDistance = findViewById(R.id.sb_dialogdistance)
        rvWorkage = findViewById(R.id.rv_workage)
        rvNatureOfWork = findViewById(R.id.rv_natureofwork)
        rvJoblevel = findViewById(R.id.rv_joblevel)
        stvCancel = findViewById(R.id.stv_cancel)
        stvSubmit = findViewById(R.id.stv_submit)
        rvExperience = findViewById(R.id.rv_experience)
        rvOther = findViewById(R.id.rv_other)
        rvCharacterComposition = findViewById(R.id.rv_characterComposition)
        tvAddress = findViewById(R.id.tv_address)
        tvChangeLocation = findViewById(R.id.tv_changeLocation)
        tvTitle = findViewById(R.id.tv_title)
        // Every option list is a single horizontally scrolling row.
        rvWorkage?.layoutManager =  LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        rvNatureOfWork?.layoutManager =  LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        rvJoblevel?.layoutManager =  LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        rvExperience?.layoutManager =  LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        rvOther?.layoutManager =  LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        rvCharacterComposition?.layoutManager =  LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
    }
    /**
     * The six requests are issued back to back without waiting. Each list builds its adapter only
     * when its own reply arrives, so the sections can fill in any order.
     */
    private fun initData(){
        tvTitle?.text = filterTitle
        getWorkerAge()
        getNatureOfWork()
        getJobLevel()
        getExperience()
        getCharacterComposition()
        getOther()
    }
    //人员构成
    private fun getCharacterComposition(){
        // The local copy lets the smart cast to LifecycleOwner hold, since mContext is a var.
        // Without a LifecycleOwner context no request is made, the list never gets an adapter, and
        // resultData submits it empty.
        val mContext = mContext
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext)
                .api(SelectTypeApi()
                    .setDictType("labor_character_composition"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                        // A null data field leaves the list unloaded. Stored codes apply only if
                        // setSelectData ran before the reply: each option is cleared, then marked
                        // when its dictValue is among them, so stored codes "2" and "5" mark
                        // exactly those two options.
                        result.data?.let { list ->
                            characterComposition?.let {
                                list.forEach {
                                    it.select  = false
                                    characterComposition?.forEach { code->
                                        if (it.dictValue == code)
                                            it.select = true
                                    }
                                }
                            }
                            initCharacterComposition(list)
                        }
                    }

                    // Failures are dropped, so the section stays empty and submits no codes.
                    override fun onFail(e: Exception) {
                    }

                })
        }
    }
    //其他要求
    private fun getOther(){
        val mContext = mContext
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext)
                .api(SelectTypeApi()
                    .setDictType("labor_card_search_other"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                        result.data?.let { list ->
                            otherRequirements?.let {
                                list.forEach {
                                    it.select  = false
                                    otherRequirements?.forEach { code->
                                        if (it.dictValue == code)
                                            it.select = true
                                    }
                                }
                            }
                            initOther(result.data)
                        }
                    }

                    override fun onFail(e: Exception) {
                    }

                })
        }
    }
    //工作经验
    private fun getExperience(){
        val mContext = mContext
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext)
                .api(SelectTypeApi()
                    .setDictType("labor_card_search_experience"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                        result.data?.let { list ->
                            experience?.let {
                                list.forEach {
                                    it.select  = false
                                    if (it.dictValue == experience)
                                        it.select = true
                                }
                            }
                            initExperience(result.data)
                        }
                    }
                    override fun onFail(e: Exception) {
                    }

                })
        }
    }
    //年龄信息
    private fun getWorkerAge(){
        val mContext = mContext
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext)
                .api(SelectTypeApi()
                    .setDictType("labor_card_search_age"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                        result.data?.let { list ->
                            ageRange?.let {
                                list.forEach {
                                    it.select  = false
                                    ageRange?.forEach { code->
                                        if (it.dictValue == code)
                                            it.select = true
                                    }
                                }
                            }
                            initWorkerAge(result.data)
                        }
                    }

                    override fun onFail(e: Exception) {
                    }

                })
        }
    }
    //用工性质
    private fun getNatureOfWork(){
        val mContext = mContext
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext)
                .api(SelectTypeApi()
                    .setDictType("labor_nature_of_work"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                        result.data?.let { list ->
                            natureOfWork?.let {
                                list.forEach {
                                    it.select  = false
                                    natureOfWork?.forEach { code->
                                        if (it.dictValue == code)
                                            it.select = true
                                    }
                                }
                            }
                            initNatureOfWork(result.data)
                        }
                    }

                    override fun onFail(e: Exception) {
                    }

                })
        }
    }
    //职位等级
    private fun getJobLevel(){
        val mContext = mContext
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext)
                .api(SelectTypeApi()
                    .setDictType("labor_job_level"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                        result.data?.let { list ->
                            jobLevel?.let {
                                list.forEach {
                                    it.select  = false
                                    jobLevel?.forEach { code->
                                        if (it.dictValue == code)
                                            it.select = true
                                    }
                                }
                            }
                            initJoblevel(result.data)
                        }
                    }

                    override fun onFail(e: Exception) {
                    }

                })
        }
    }

    /**
     * A new adapter is built on every reply and attached to its row. A click flips the tapped
     * option's select flag and redraws the whole list, so several options can be marked at once.
     */
    private fun initJoblevel(data:ArrayList<SelectTypeApi.Bean>){
        mJoblevelAdapter = ContinueWorkTypeAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                mJoblevelAdapter!!.data[position].select =  !mJoblevelAdapter!!.data[position].select
                mJoblevelAdapter?.notifyDataSetChanged()
            }
        }
        rvJoblevel?.adapter = mJoblevelAdapter
    }
    /**
     * Multi-choice toggle, the same as for job level.
     */
    private fun initNatureOfWork(data:ArrayList<SelectTypeApi.Bean>){
        mNatureOfWorkAdapter = ContinueWorkTypeAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                mNatureOfWorkAdapter!!.data[position].select =  !mNatureOfWorkAdapter!!.data[position].select
                mNatureOfWorkAdapter?.notifyDataSetChanged()
            }
        }
        rvNatureOfWork?.adapter = mNatureOfWorkAdapter
    }
    /**
     * Multi-choice toggle; marked ages are submitted in adapter order.
     */
    private fun initWorkerAge(data:ArrayList<SelectTypeApi.Bean>){
        mWorkerAgeAdapter = ContinueWorkTypeAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                mWorkerAgeAdapter!!.data[position].select =  !mWorkerAgeAdapter!!.data[position].select
                mWorkerAgeAdapter?.notifyDataSetChanged()
            }
        }
        rvWorkage?.adapter = mWorkerAgeAdapter
    }
    /**
     * Unlike the other lists, a click clears every option and marks only the tapped one. Tapping
     * an already marked option therefore keeps it marked.
     */
    private fun initExperience(data:ArrayList<SelectTypeApi.Bean>){
        mExperienceAdapter = ContinueWorkTypeAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                mExperienceAdapter!!.data.forEach {
                    it.select = false
                }
                mExperienceAdapter!!.data[position].select =  true
                mExperienceAdapter!!.notifyDataSetChanged()
            }
        }
        rvExperience?.adapter = mExperienceAdapter
    }
    /**
     * Multi-choice toggle, the same as for job level.
     */
    private fun initOther(data:ArrayList<SelectTypeApi.Bean>){
        mOtherAdapter = ContinueWorkTypeAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                mOtherAdapter!!.data[position].select =  !mOtherAdapter!!.data[position].select
                mOtherAdapter?.notifyDataSetChanged()
            }
        }
        rvOther?.adapter = mOtherAdapter
    }
    /**
     * Multi-choice toggle, the same as for job level. setSelectData re-marks this adapter when it
     * is called after the reply.
     */
    private fun initCharacterComposition(data:ArrayList<SelectTypeApi.Bean>){
        mCharacterCompositionAdapter = ContinueWorkTypeAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                mCharacterCompositionAdapter!!.data[position].select =  !mCharacterCompositionAdapter!!.data[position].select
                mCharacterCompositionAdapter?.notifyDataSetChanged()
            }
        }
        rvCharacterComposition?.adapter = mCharacterCompositionAdapter
    }
}
