/*
 * Shows the worker card returned by MineWorkerCardApi and routes the user to the screens that edit
 * it. onResume calls getMineWorkCard, so the card reloads each time the screen becomes visible,
 * including after an editor screen closes. A successful load stores the result in mDetailsBean,
 * fills every section, rebuilds the tag list and then requests the browse count. Most click
 * handlers read workerCardId from mDetailsBean and do nothing until a load has succeeded. The open
 * and close actions call changeWorkCardStatus, which triggers a full reload, and the type extra
 * read in initData decides what the back button does.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.WorkerInfoTagBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowseRecordNumdApi
import com.hg.grzj.http.oldapi.ChangeWorkCardStatusApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.WorkerTagsAdapter
import com.hg.grzj.ui.fragment.FindJobFragment
import com.hg.grzj.widget.WorkerProjectPreviewView
import com.hg.grzj.widget.WorkerScoreView
import com.hg.grzj.widget.WorkerSkillPreviewView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeFrameLayout
import com.hjq.shape.layout.ShapeLinearLayout
import com.zhaoxing.view.sharpview.SharpLinearLayout
import java.math.BigDecimal

/**
 * 工人名片
 */
class WorkerCallingCardActivity : AppActivity() {

    /**
     * Intent extra key for the launch source; the two values below are the only ones this class
     * compares against.
     */
    companion object {
        const val TYPE ="type"

        const val TYPE_FIRST_JUMP = 1

        const val TYPE_DEFAULT_JUMP = 2


       /**
        * Starting an activity from a non-Activity context such as an application or service
        * context requires FLAG_ACTIVITY_NEW_TASK on Android, so the flag is added only in that
        * case.
        */
       fun start(context: Context,type:Int){
           val intent = Intent(context,WorkerCallingCardActivity::class.java)
           if(context !is Activity){
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
           }
           intent.putExtra(TYPE,type)
           context.startActivity(intent)
        }

        /**
         * Same launch without a source, recorded as TYPE_DEFAULT_JUMP, so that onBackPressed only
         * finishes the screen.
         */
        fun start(context: Context){
            val intent = Intent(context,WorkerCallingCardActivity::class.java)
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TYPE,TYPE_DEFAULT_JUMP)
            context.startActivity(intent)
        }

    }

    /**
     * Last card loaded by getMineWorkCard. It stays null until the first response that carries
     * data and is replaced by each later reload. It is the single source for workerCardId in the
     * click handlers.
     */
    private var mDetailsBean: WorkerCardDetailsApi.Bean? = null

    /**
     * Kept in a field only to hold the dialog built in the show/hide branch of onClick; it is
     * reassigned each time that branch runs.
     */
    private var mWorkStatusDialog:Dialog? =null

    /**
     * Spacer whose height is set to the status bar height in initView so that content starts below
     * the status bar.
     */
    private val mVStatusbar by lazy {
        findViewById<View>(R.id.v_statusbar)
    }

    /**
     * The lookups below are lazy and nullable, so updates made through ?. are skipped when a view
     * is missing. initWorkerTag uses this one with !!, so the layout must contain it.
     */
    private  val rvWorkerTags :RecyclerView? by lazy {
        findViewById(R.id.rv_worker_tags)
    }

    private val tvWorkerName :TextView? by lazy {
         findViewById(R.id.tv_workerName)
    }

    private val tvExpectedWages :TextView? by lazy {
        findViewById(R.id.tv_expectedWages)
    }

    private val tvContactNumber :TextView? by lazy {
        findViewById(R.id.tv_contactNumber)

    }
    private val tvCurrentLocation :TextView? by lazy {
        findViewById(R.id.tv_currentLocation)
    }

    private val tvExpectedLocationList :TextView? by lazy {
        findViewById(R.id.tv_expectedLocationList)
    }

    private val tvIntroduce :TextView? by lazy {
        findViewById(R.id.tv_introduce)
    }

    /**
     * Its selected state mirrors whether the card status is "1".
     */
    private val imgCardStatus :ImageView? by lazy {
        findViewById(R.id.img_cardStatus)
    }

    private val tvCardStatus :TextView? by lazy {
        findViewById(R.id.tv_cardStatus)
    }

    /**
     * Visible only while the card is not in status "1"; tapping it sends the reopen request.
     */
    private val slOpenCard :SharpLinearLayout? by lazy {
        findViewById(R.id.sl_openCard)
    }

    /**
     * Placeholder shown instead of wpvProjectExperience when the experience list is empty.
     */
    private val sflAddProjectExperience :ShapeFrameLayout? by lazy {
        findViewById(R.id.sfl_addProjectExperience)
    }

    private val wpvProjectExperience :WorkerProjectPreviewView? by lazy {
        findViewById(R.id.wpv_projectExperience)
    }


    /**
     * Shown together with sllStudySkill when the skill list is empty; hidden when wspvSkill has
     * data.
     */
    private val sflSkill :ShapeFrameLayout? by lazy {
        findViewById(R.id.sfl_skill)
    }

    private val wspvSkill :WorkerSkillPreviewView? by lazy {
        findViewById(R.id.wspv_skill)
    }

    private val tvEditProjectExperience : TextView? by lazy {
        findViewById(R.id.tv_edit_projectExperience)

    }

    private val tvEditSkill : TextView? by lazy {
        findViewById(R.id.tv_edit_skill)
    }

    private val sllStudySkill : ShapeLinearLayout? by lazy {
        findViewById(R.id.sll_studySkill)
    }

    /**
     * Receives completeScore from each reload.
     */
    private val wsvScore: WorkerScoreView? by lazy {
        findViewById(R.id.wsv_score)
    }

    //头像
    private val imgUsericon : ImageView? by lazy {
        // Glide loads into this view with !!, so the layout must contain it.
        findViewById(R.id.img_usericon)
    }
    //性别和年龄
    private val tvSexAndAge : TextView? by lazy {
        findViewById(R.id.tv_sexAndAge)
    }
    //浏览人数
    private val tvPeopleNum : TextView? by lazy {
        findViewById(R.id.tv_peopleNum)
    }

    //来源是否是首次引导
    private  var type = 2;

    override fun getLayoutId(): Int = R.layout.szgf_activity_workercallingcard

    override fun initView() {
        // Sizes the spacer once; the value does not depend on loaded data.
        mVStatusbar?.layoutParams?.height = BarUtils.getStatusBarHeight()
        // Registers every clickable id handled in onClick. An id handled there but left out of
        // this list would never fire.
        setOnClickListener(
            R.id.tv_edit_skill,
            R.id.tv_edit_projectExperience,
            R.id.sl_openCard,
            R.id.ll_card_preview ,
            R.id.tv_edit_base_info,
            R.id.tv_edit_selfintroduction,
            R.id.sb_add_projectexperience,
            R.id.sb_add_skill,
            R.id.ll_card_showorhide ,
            R.id.img_back,
            R.id.sb_goto_study,
            R.id.ll_whobrowsme)
    }

    /**
     * Branches that need workerCardId or other card fields check mDetailsBean first, so taps
     * before the first successful load are ignored. Back, browse history and study navigation need
     * no card data, and sl_openCard relies on the null check inside changeWorkCardStatus.
     */
    override fun onClick(view: View) {
         when(view.id){
             R.id.img_back -> {
                onBackPressed()
            }

             //点击名片
             R.id.ll_card_preview  -> {
                 if(mDetailsBean !=null){
                     WorkerCallingCardPreviewActivity.start(this,mDetailsBean?.workerCardId,
                         mDetailsBean?.currentLocationLongitude,
                         mDetailsBean?.currentLocationDimension)
                 }
             }

             //点开关
             R.id.ll_card_showorhide -> {
                 if(mDetailsBean !=null){
                      // The dialog receives the current status and three callbacks. The first
                      // callback is empty, the second sends the reopen request and the third sends
                      // the close request.
                      mWorkStatusDialog = DialogFactory.choiceWorkStatusDialog(
                         this@WorkerCallingCardActivity,
                         mDetailsBean?.status,
                         {

                         },
                         {
                             //打开
                             changeWorkCardStatus("addWorkerCardAgain")
                         }, {
                             //关闭名片
                             changeWorkCardStatus("closeWorkerCard")
                         }
                     )
                     mWorkStatusDialog?.show()

                 }

             }
             //谁看过我？
             R.id.ll_whobrowsme -> {
                 // Opens the browse history screen with the fixed argument 1.
                 WorkerBrowsHistoryActivity.start(this@WorkerCallingCardActivity,1)

             }

             //添加项目经验
             R.id.sb_add_projectexperience -> {
                 if(mDetailsBean !=null){
                     ProjectExperienceActivity.start(this@WorkerCallingCardActivity,mDetailsBean?.workerCardId)

                 }
              }

             //添加技能
             R.id.sb_add_skill -> {
                 if(mDetailsBean !=null){
                     SkillActivity.start(this@WorkerCallingCardActivity,mDetailsBean?.workerCardId)
                 }
             }

             //跳转学习
             R.id.sb_goto_study -> {
                 SkillStudyActivity.start(this@WorkerCallingCardActivity)
             }
             //点击打开名片按钮
             R.id.sl_openCard -> {
                 changeWorkCardStatus("addWorkerCardAgain")
             }

             //编辑基本资料
             R.id.tv_edit_base_info -> {
                 if(mDetailsBean !=null){
                     WorkerBaseInfoActivity.start(
                         this@WorkerCallingCardActivity,mDetailsBean?.workerCardId)
                 }

               }

             //编辑项目经验
             R.id.tv_edit_projectExperience -> {
                 if(mDetailsBean !=null){
                     ProjectExperienceActivity.start(
                         this@WorkerCallingCardActivity,mDetailsBean?.workerCardId)
                 }
             }

             //编辑自我介绍
             R.id.tv_edit_selfintroduction -> {
                 if(mDetailsBean !=null){
                     // Besides the card id, the current introduction text is passed so the editor
                     // can start from it.
                     WorkerSelfIntroductionActivity.start(
                         this@WorkerCallingCardActivity,mDetailsBean?.workerCardId,mDetailsBean!!.introduce)

                 }
             }

             //编辑技能
             R.id.tv_edit_skill -> {
                 if(mDetailsBean !=null){
                     SkillActivity.start(this@WorkerCallingCardActivity,mDetailsBean?.workerCardId)
                 }
             }


        }
    }

    /**
     * Sends the requested status string for the current card. If the response reports success, it
     * reloads the whole card so the switch, label and open button reflect the server state.
     * Otherwise, and on a network failure, it shows the server or exception message as a toast.
     * Nothing happens while mDetailsBean is null.
     */
    private fun changeWorkCardStatus(status: String){
        if(mDetailsBean !=null){
            EasyHttp.get(this).api(ChangeWorkCardStatusApi().setStatus(status)
                .setWorkerCardId(mDetailsBean?.workerCardId!!)

            ).request(object :OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>>{
                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                    if(result?.isRequestSucceed!!){
                        getMineWorkCard()
                    }else{
                        result.message?.let { showShortToast(it) }
                    }
                }

                override fun onFail(e: Exception?) {
                    e?.message?.let { showShortToast(it) }
                }

            })
        }
    }


    /**
     * Shows the loading dialog and hides it on both success and failure. If the response has no
     * data, the views keep whatever the previous load put in them. Each reload re-renders every
     * section from scratch, which is why the show and hide logic sets both states explicitly.
     */
    private fun getMineWorkCard(){
        showDialog()
        EasyHttp.get(this).api(MineWorkerCardApi()).request(
            object :OnHttpListener<HttpData<WorkerCardDetailsApi.Bean>>{
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean>?) {
                    result?.data?.let {
                        mDetailsBean =result.data
                        //设置分数
                        wsvScore?.setScore(mDetailsBean?.completeScore)

                        //设置名片状态
                         if(mDetailsBean?.status =="1"){
                             imgCardStatus?.isSelected =true
                             tvCardStatus?.text ="名片已打开"
                             slOpenCard?.visibility =View.GONE
                         }else{
                             imgCardStatus?.isSelected = false
                             tvCardStatus?.text ="名片已隐藏"
                             slOpenCard?.visibility =View.VISIBLE
                         }

                        Glide.with(this@WorkerCallingCardActivity)
                            .load(mDetailsBean?.avatar)
                            .error(R.drawable.wp_worker_default)
                            .into(imgUsericon!!)

                        tvWorkerName?.text =mDetailsBean?.workerName
                        tvContactNumber?.text ="联系手机号：${mDetailsBean?.contactNumber}"
                        tvCurrentLocation?.text ="当前所在地：${mDetailsBean?.currentLocation}"
                        mDetailsBean?.introduce?.let { introduce ->
                            tvIntroduce?.text = introduce
                        }

                        //显示预期工资还是面谈
                        if(mDetailsBean?.unit !=null && mDetailsBean?.unit !!.contains("面议")){
                            tvExpectedWages?.text = mDetailsBean?.unit.toString()

                        }else{
                            val decimal = BigDecimal(mDetailsBean!!.expectedWages).stripTrailingZeros()
                            tvExpectedWages?.text = "${decimal.toPlainString()}${mDetailsBean?.unit}"

                        }

                        //期望工作地
                        mDetailsBean?.expectedLocationList?.let { expectedLocationList ->
                            var mExpectedLocationList =""
                            // Joins the city names with "、" and then drops the final separator.
                            // For example, cities A and B give "A、B、" and then "A、B". An empty
                            // list leaves the string empty, and the substring call is skipped.
                            for (item in expectedLocationList) {
                                mExpectedLocationList += "${item.cityName}、"
                            }
                            if (mExpectedLocationList.isNotEmpty()) {
                                mExpectedLocationList = mExpectedLocationList.substring(0, mExpectedLocationList.length - 1)
                            }
                            tvExpectedLocationList?.text ="期望工作地："+ mExpectedLocationList

                        }

                        //初始化行业
                        initWorkerTag()
                        // Picks the gender word from sex ("0" male, "1" female, anything else
                        // unknown). An age suffix is appended only when old is neither null nor
                        // "0"; for example, sex "1" with old "28" gives "女~28岁", and sex "0" with
                        // old "0" gives "男".
                        val sex = when(mDetailsBean?.sex){
                            "0" -> {
                                if(mDetailsBean?.old !=null){
                                    if(mDetailsBean?.old =="0"){
                                        "男"
                                    }else{
                                        "男~${mDetailsBean?.old}岁"
                                    }
                                }else{
                                    "男"
                                }
                            }
                            "1" ->{
                                if(mDetailsBean?.old !=null){
                                    if(mDetailsBean?.old =="0"){
                                        "女"
                                    }else{
                                        "女~${mDetailsBean?.old}岁"
                                    }
                                }else{
                                    "女"
                                }
                            }
                            else ->{
                                if(mDetailsBean?.old !=null){
                                    if(mDetailsBean?.old =="0"){
                                         "未知"
                                    }else{
                                        "未知~${mDetailsBean?.old}岁"
                                    }
                                }else{
                                    "未知"
                                }

                            }

                        }
                        tvSexAndAge?.text =sex

                        //项目经验
                        mDetailsBean?.cardExperienceList?.let { cardExperienceList ->
                            if(cardExperienceList.isNotEmpty()){
                                sflAddProjectExperience?.visibility =View.GONE

                                wpvProjectExperience?.visibility =View.VISIBLE
                                tvEditProjectExperience?.visibility =View.VISIBLE
                                wpvProjectExperience?.initProjectData(cardExperienceList[0])

                            }else{
                                sflAddProjectExperience?.visibility =View.VISIBLE
                                wpvProjectExperience?.visibility =View.GONE
                                tvEditProjectExperience?.visibility =View.GONE
                            }
                        }

                        //技能
                        mDetailsBean?.cardVocationalSkillsList?.let {cardVocationalSkillsList ->
                            if(cardVocationalSkillsList.isNotEmpty()){
                                sllStudySkill?.visibility =View.GONE
                                sflSkill?.visibility =View.GONE
                                wspvSkill?.visibility =View.VISIBLE

                                tvEditSkill?.visibility =View.VISIBLE
                                wspvSkill?.initData(cardVocationalSkillsList)
                            }else{
                                sllStudySkill?.visibility =View.VISIBLE
                                sflSkill?.visibility =View.VISIBLE
                                wspvSkill?.visibility =View.GONE
                                tvEditSkill?.visibility =View.GONE
                            }


                        }

                        //获取看过我的人数
                        getSeeMeNum(mDetailsBean?.userId)

                    }
                    hideDialog()

                }

                override fun onFail(e: Exception?) {
                    hideDialog()

                }
            }
        )
    }

    /**
     * Puts the returned count string into the browse count view. Failures and empty data leave the
     * previous text in place.
     */
    private fun getSeeMeNum(userId:String?){
        EasyHttp.get(this).api(BrowseRecordNumdApi().setUserId(userId)
        ).request(object :OnHttpListener<HttpData<String>>{
            override fun onSucceed(result: HttpData<String>?) {
                  result?.data?.let {
                    tvPeopleNum?.text = it
                }

            }

            override fun onFail(e: Exception?) {

            }

        })


    }


    /**
     * Overrides back without calling super. For a first-jump launch it opens HomeActivity with
     * FindJobFragment before finishing; in every other case it only finishes.
     */
    override fun onBackPressed() {
        if(type== TYPE_FIRST_JUMP){
            FindJobFragment::class.java?.let {
                HomeActivity.start(this,it)
            }

            finish()
        }else{
            finish()

        }
    }

    /**
     * Defaults to TYPE_DEFAULT_JUMP when the extra is absent.
     */
    override fun initData() {
        //判断跳转的类型
        type = intent.getIntExtra(TYPE,TYPE_DEFAULT_JUMP)
    }

    /**
     * Reloading here, rather than once in initData, is what refreshes the card after returning
     * from the edit screens, at the cost of one request per resume.
     */
    override fun onResume() {
        super.onResume()
        getMineWorkCard()

    }



    /**
     * Runs on every reload. The flexbox layout manager is installed only when none is set yet,
     * while a new adapter replaces the old one each time. The business label names come first,
     * then composition, optional seniority, grade and work nature. For example, label A with
     * composition "2", seniority 5, jobLevel "3" and a null work nature gives A, 班组, 5年工龄, 高级工,
     * 长短皆可.
     */
    private fun initWorkerTag(){
        //行业标签
        val mBusinessLabelist =mDetailsBean?.businessLabelList
        //初始化行业
        if(rvWorkerTags?.layoutManager ==null){
            // Wrapping rows let tags of different widths flow onto the next line instead of
            // scrolling.
            val layoutManager = FlexboxLayoutManager(this)
            layoutManager.flexWrap = FlexWrap.WRAP
            //方向
            layoutManager.flexDirection = FlexDirection.ROW
            //内Flexbox接容器内的子成员摆放位置方式
            layoutManager.alignItems = AlignItems.STRETCH
            //水平方向主轴对齐方式
            layoutManager.justifyContent = JustifyContent.FLEX_START
            rvWorkerTags!!.layoutManager  =layoutManager
        }
        val adapterList = ArrayList<String>()
        mBusinessLabelist?.let {
             for(item in mBusinessLabelist){
                   adapterList.add(item.threeLabelName)
              }

        }

        // Codes that match no branch fall through to the last option in each mapping below; for
        // example, a null composition shows "突击队".
        val workerInfoTagArray = ArrayList<WorkerInfoTagBean>()
        //人员组成
        val composeId = when (mDetailsBean?.characterComposition) {
             "1" -> "个人"
              "2" -> "班组"
             else -> "突击队"
        }
        // The colors set on these beans are not used, because only their names reach
        // WorkerTagsAdapter.
        workerInfoTagArray.add(
             WorkerInfoTagBean(
                 composeId,
                 getContext().resources.getColor(R.color.color_FF443D),
                 -1
             )
             )
        //工龄
        if(mDetailsBean?.seniority !=null){
             workerInfoTagArray.add(
                  WorkerInfoTagBean(
                       "${mDetailsBean?.seniority}年工龄",
                      Color.parseColor("#FF8D1A"),
                      -1
                        )
                     )

        }
        //等级
        val gradeId = when (mDetailsBean?.jobLevel) {
             "1" -> "初级工"
             "2" -> "中级工"
             else -> "高级工"
        }

        workerInfoTagArray.add(
            WorkerInfoTagBean(
                gradeId,
                 Color.parseColor("#FF8D1A"),
                 -1
            )
        )

        //工作性质
        val workType = when (mDetailsBean?.natureOfWork) {
            "1" -> "长工"
            "2" -> "短工"
            else -> "长短皆可"
         }

        workerInfoTagArray.add(
             WorkerInfoTagBean(
                 workType,
                  Color.parseColor("#FF8D1A"),
                  -1
               )
             )

        // Appends the generated tag names after the business labels, keeping the order in which
        // they were added above.
        workerInfoTagArray.forEachIndexed { _, item ->
          adapterList.add(item.name)
         }
        val mWorkerTagsAdapter = WorkerTagsAdapter(adapterList)
          rvWorkerTags?.adapter = mWorkerTagsAdapter


    }
}
