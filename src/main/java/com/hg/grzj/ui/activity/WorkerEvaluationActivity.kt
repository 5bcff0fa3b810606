/*
 * Runs a screen where an employer rates a worker in six categories, shows the scores on a radar
 * chart and posts the ratings to the server. On start, the ids from the launching Intent are read,
 * the worker's card details are fetched to fill the header and skill tags, and the chart is seeded
 * with six zero entries. Each rating widget's listener stores a text grade for its category and
 * replaces the matching chart entry. The shared list `mScoreData` therefore holds both what the
 * chart draws and the numeric scores sent on submit. Submit refuses to send until all six grades
 * are non-empty.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.EvaluateApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.WorkerTagsAdapter
import com.hg.grzj.widget.EvaluationStarView
import com.hg.grzj.widget.EvaluationView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 雇主评价雇员
 *
 */
class WorkerEvaluationActivity : AppActivity() {
    /**
     * Set only when the details request succeeds with data; initWorkerTag reads its label list, so
     * it must be assigned before that call.
     */
    private var mDetailsBean: WorkerCardDetailsApi.Bean? = null
    /**
     * Six entries, one per category, at the same index the listeners pass to updateChartValue and
     * the x-axis formatter labels. Submit reads these values as the numeric scores, so the chart
     * and the request cannot disagree.
     */
    private var mScoreData: ArrayList<RadarEntry>? = null
    /**
     * Views are looked up lazily on first access and typed nullable, so most uses go through `?.`;
     * the chart and avatar uses force them with `!!` instead.
     */
    private val rvWorkerTags: RecyclerView? by lazy { findViewById(R.id.rv_worker_tags) }

    private val tvSexAndAge : TextView? by lazy { findViewById(R.id.tv_sexAndAge) }
    private val tvWorkerName : TextView? by lazy { findViewById(R.id.tv_name) }
    private val imgUsericon : ImageView? by lazy { findViewById(R.id.img_usericon) }
    private val radar : RadarChart? by lazy { findViewById(R.id.radar) }


    //工作质量
    private val evPjOne : EvaluationView? by lazy { findViewById(R.id.ev_pjOne) }
    //工作能力
    private val evPjTwo : EvaluationView? by lazy { findViewById(R.id.ev_pjTwo) }
    //工作效率
    private val evPjThree : EvaluationView? by lazy { findViewById(R.id.ev_pjThree) }
    //工作态度
    private val evPjFour : EvaluationView? by lazy { findViewById(R.id.ev_pjFour) }
    //职业品德
    private val evPjFive : EvaluationView? by lazy { findViewById(R.id.ev_pjFive) }
    //安全意识
    private val evPjSix : EvaluationStarView? by lazy { findViewById(R.id.ev_pjSix) }

    /**
     * Each shows the chosen grade text followed by its point value, written by the matching rating
     * listener.
     */
    private val tvScoreOne : TextView? by lazy { findViewById(R.id.tv_scoreOne) }
    private val tvScoreTwo : TextView? by lazy { findViewById(R.id.tv_scoreTwo) }
    private val tvScoreThree : TextView? by lazy { findViewById(R.id.tv_scoreThree) }
    private val tvScoreFour : TextView? by lazy { findViewById(R.id.tv_scoreFour) }
    private val tvScoreFive : TextView? by lazy { findViewById(R.id.tv_scoreFive) }
    private val tvScoreSix : TextView? by lazy { findViewById(R.id.tv_scoreSix) }


    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_workerevaluation
    }

    /**
     * Registers the submit click and one listener per rating widget. The six listeners share one
     * shape: the selected index picks a text grade and a chart value, and the label shows `(index
     * + 1) * 20` points. Index 2, for example, gives 60F on the chart and "(60分)" in the label.
     */
    override fun initView() {
        setOnClickListener(R.id.sbt_submit)
        // Chart position 0. The else branch takes index 4 and any other value, so anything outside
        // 0 to 3 draws as 100.
        evPjOne?.onSelectListener = {
            var a = 0F
            workQualityName = when(it){
                0 -> {
                    a = 20F
                    "不合格"
                }
                1 -> {
                    a = 40F
                    "基本完成"
                }
                2 -> {
                    a = 60F
                    "良好表现"
                }
                3 -> {
                    a = 80F
                    "优秀出众"
                }
                else -> {
                    a = 100F
                    "卓越精品"
                }
            }
            tvScoreOne?.text = "${workQualityName}(${(it+1) * 20}分)"
            updateChartValue(0,a)
        }

        // Chart position 1, with the same index-to-score steps as the first category.
        evPjTwo?.onSelectListener = {
            var a = 0F
            workAbilityName = when(it){
                0 -> {
                    a = 20F
                    "较差级"
                }
                1 -> {
                    a = 40F
                    "基础级"
                }
                2 -> {
                    a = 60F
                    "精通级"
                }
                3 -> {
                    a = 80F
                    "专业级"
                }
                else -> {
                    a = 100F
                    "专家级"
                }
            }
            tvScoreTwo?.text = "${workAbilityName}(${(it+1) * 20}分)"
            updateChartValue(1,a)
        }

        // Chart position 2.
        evPjThree?.onSelectListener = {
            var a = 0F
            workEfficiencyName = when(it){
                0 -> {
                    a = 20F
                    "低效拖沓"
                }
                1 -> {
                    a = 40F
                    "一般效率"
                }
                2 -> {
                    a = 60F
                    "效率稳定"
                }
                3 -> {
                    a = 80F
                    "工作高效"
                }
                else -> {
                    a = 100F
                    "效能卓越"
                }
            }
            tvScoreThree?.text = "${workEfficiencyName}(${(it+1) * 20}分)"
            updateChartValue(2,a)
        }

        // Chart position 3.
        evPjFour?.onSelectListener = {
            var a = 0F
            workAttitudeName = when(it){
                0 -> {
                    a = 20F
                    "消极应付"
                }
                1 -> {
                    a = 40F
                    "基础执行"
                }
                2 -> {
                    a = 60F
                    "积极负责"
                }
                3 -> {
                    a = 80F
                    "热情投入"
                }
                else -> {
                    a = 100F
                    "卓越追求"
                }
            }
            tvScoreFour?.text = "${workAttitudeName}(${(it+1) * 20}分)"
            updateChartValue(3,a)
        }

        // Chart position 4.
        evPjFive?.onSelectListener = {
            var a = 0F
            workMoralityName = when(it){
                0 -> {
                    a = 20F
                    "缺乏诚信"
                }
                1 -> {
                    a = 40F
                    "基础守规"
                }
                2 -> {
                    a = 60F
                    "合规敬业"
                }
                3 -> {
                    a = 80F
                    "诚信担当"
                }
                else -> {
                    a = 100F
                    "卓越操守"
                }
            }
            tvScoreFive?.text = "${workMoralityName}(${(it+1) * 20}分)"
            updateChartValue(4,a)
        }
        // This category uses the star widget rather than EvaluationView, but maps its index the
        // same way onto chart position 5.
        evPjSix?.onSelectListener = {
            var a = 0F
            workConsciousnessName = when(it){
                0 -> {
                    a = 20F
                    "意识薄弱"
                }
                1 -> {
                    a = 40F
                    "基础认知"
                }
                2 -> {
                    a = 60F
                    "警觉防范"
                }
                3 -> {
                    a = 80F
                    "专业警觉"
                }
                else -> {
                    a = 100F
                    "安全典范"
                }
            }
            tvScoreSix?.text = "${workConsciousnessName}(${(it+1) * 20}分)"
            updateChartValue(5,a)
        }

    }

    /**
     * Only the submit button is registered in initView, so other view ids fall through without
     * effect.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.sbt_submit ->{
              submitEvaluation()
            }
        }
    }

    //提交评价
    private var mWorkerCardId :String = ""//员工名片id
    /**
     * The three ids start empty and keep that value when the Intent carries no extra for them.
     */
    private var mApplicationId :String = ""//投递id
    private var mRecruitId = ""//招聘id
    /**
     * The six grade names stay empty until the user picks a level. Submit uses emptiness as "not
     * yet rated".
     */
    private var workQualityName = ""//工作质量评价
    private var workAbilityName = ""//工作能力评价
    private var workEfficiencyName = ""//工作效率评价
    private var workAttitudeName = ""//工作态度评价
    private var workMoralityName = ""//职业品德评价
    private var workConsciousnessName = ""//安全意识评价
    /**
     * Checks the categories in a fixed order and stops at the first empty one, showing a prompt
     * for that category only. With every category rated, it sends the grade texts plus the chart
     * values as strings; a value of 60F becomes "60.0".
     */
    private fun submitEvaluation(){
       if(TextUtils.isEmpty(workQualityName)){
           showShortToast("请评价工作质量")
           return
       }
        if(TextUtils.isEmpty(workAbilityName)){
            showShortToast("请评价工作能力")
            return
        }
        if(TextUtils.isEmpty(workEfficiencyName)){
            showShortToast("请评价工作效率")
            return
        }
        if(TextUtils.isEmpty(workAttitudeName)){
            showShortToast("请评价工作态度")
            return
        }
        if(TextUtils.isEmpty(workMoralityName)){
            showShortToast("请评价职业品德")
            return
        }
        if(TextUtils.isEmpty(workConsciousnessName)){
            showShortToast("请评价安全意识")
            return
        }


        // The loading dialog opened here is closed in both the success and failure callbacks.
        showDialog()
        EasyHttp.post(this)
            .api(EvaluateApi()
                .setRecruitId(mRecruitId)
                .setApplicationId(mApplicationId)
                .setUserType("employer")//评价人角色
                .setWorkerCardId(mWorkerCardId)//评价对象
                .setWorkQualityName(workQualityName)//工作质量
                .setWorkAbilityName(workAbilityName)//工作能力
                .setWorkEfficiencyName(workEfficiencyName)//工作效率
                .setWorkAttitudeName(workAttitudeName)//工作态度
                .setWorkMoralityName(workMoralityName)//职业品德
                .setWorkConsciousnessName(workConsciousnessName)//安全意识
                .setWorkQualityFraction(mScoreData?.get(0)?.value.toString())//工作质量分数
                .setWorkAbilityFraction(mScoreData?.get(1)?.value.toString())//工作能力分数
                .setWorkEfficiencyFraction(mScoreData?.get(2)?.value.toString())//工作效率分数
                .setWorkAttitudeFraction(mScoreData?.get(3)?.value.toString())//工作态度分数
                .setWorkMoralityFraction(mScoreData?.get(4)?.value.toString())//职业品德分数
                .setWorkConsciousnessFraction(mScoreData?.get(5)?.value.toString())//安全意识分数
            )
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean>> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean>?) {
                    hideDialog()
                    // Only a response code of 200 counts as success. Any other code shows the
                    // server's message when there is one and keeps the screen open so the user can
                    // retry.
                    if(result?.code == 200){
                        showShortToast("评价成功")
                        // Posts an empty-string event on the "boss_application_notice" channel so
                        // any LiveEventBus observer of that key can react to the new evaluation.
                        LiveEventBus.get<Any>("boss_application_notice").post("")
                        //跳转到评价成功页
                        EvaluationSuccessActivity.start(this@WorkerEvaluationActivity)
                        // The screen is finished after the success page is started, so Back does
                        // not return to a form that has already been submitted.
                        finish()
                    }else{
                       result?.message?.let { showShortToast(it) }
                    }
                }

                // Shows the exception message only when it is non-null, then closes the dialog.
                override fun onFail(e: Exception?) {
                    e?.message?.let { showShortToast(it) }
                    hideDialog()
                }

            })
    }


    companion object {
        const val WORKERCARDID = "workerCardId"
        const val RECRUITID = "recruitId"//招聘id
        const val APPLICATIONID = "applicationId"//投递id
        /**
         * Any of the ids may be null; initData then leaves the matching field empty.
         */
        fun start(context: Context,workerCardId: String?,applicationId: String?,recruitId: String?) {
            val intent = Intent(context, WorkerEvaluationActivity::class.java)
            intent.putExtra(WORKERCARDID,workerCardId)
            intent.putExtra(APPLICATIONID,applicationId)
            intent.putExtra(RECRUITID,recruitId)
            // Starting an Activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Reads the ids before the details request, because that request sends mWorkerCardId. The
     * zeroed score list is built here too, ahead of any chart update.
     */
    override fun initData() {
        intent.getStringExtra(WORKERCARDID)?.let { mWorkerCardId = it }
        intent.getStringExtra(APPLICATIONID)?.let { mApplicationId = it }
        intent.getStringExtra(RECRUITID)?.let { mRecruitId = it }
        // The details request is sent before initScoreData runs, but its result arrives later
        // through the callback.
        getWorkCardDetails()
        initScoreData()
    }


    //获取员工名片详情
    private fun getWorkCardDetails(){
        showDialog()
        // Sends "0" for both location parameters, so no real position is passed with the request.
        EasyHttp.get(this)
            .api(
                WorkerCardDetailsApi()
                    .setWorkerCardId(mWorkerCardId)
                    .setCurrentLocationLongitude("0")
                    .setCurrentLocationDimension("0")
            )
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean>> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean>?) {
                    hideDialog()
                    // A successful response with null data closes the dialog and changes nothing
                    // else.
                    result?.data?.apply {
                        mDetailsBean  = this
                        // Loads the avatar, falling back to the default worker drawable if loading
                        // fails. The `!!` throws if the layout lacks the avatar view.
                        Glide.with(this@WorkerEvaluationActivity).load(mDetailsBean?.avatar).error(R.drawable.wp_worker_default).into(imgUsericon!!)
                        // Builds the gender prefix and appends the age only when it is neither
                        // null nor "0". Sex "0" with age "25" gives "男~25岁"; age "0" gives just
                        // "男". Any sex value other than "0" or "1" falls to "未知".
                        val sex =  when(mDetailsBean?.sex){
                            "0" -> {
                                "男" + if (mDetailsBean?.old != null ) { if(mDetailsBean?.old.equals("0")){""}else{"~${mDetailsBean?.old}岁"}} else{""}
                            }
                            "1" -> {
                                "女" + if (mDetailsBean?.old != null ) { if(mDetailsBean?.old.equals("0")){""}else{"~${mDetailsBean?.old}岁"}} else{""}
                            }
                            else -> {
                                "未知" + if (mDetailsBean?.old != null ) { if(mDetailsBean?.old.equals("0")){""}else{"~${mDetailsBean?.old}岁"}} else{""}
                            }
                        }
                        // 1个人 2班组 3突击队
                        val personnel =  when(mDetailsBean?.characterComposition){
                            "1" -> {
                                "个人"
                            }
                            "2" -> {
                                "班组"
                            }
                            else -> {
                                "突击队"
                            }
                        }
                        // The seniority text is built first and then dropped when the field is
                        // empty or null; TextUtils.isEmpty treats null as empty. Seniority "3"
                        // yields "| 3年工龄".
                        val otherNumber = "| ${mDetailsBean?.seniority}年工龄"
                        var mOtherNumber:String = otherNumber
                        if (TextUtils.isEmpty(mDetailsBean?.seniority)){
                            mOtherNumber = ""
                        }
                        // 1初级工 2中级工 3高级工
                        val mJobLevelName =  when(mDetailsBean?.jobLevel){
                            "1" -> {
                                "初级工"
                            }
                            "2" -> {
                                "中级工"
                            }
                            else -> {
                                "高级工"
                            }
                        }

                        //1 长工 2 短工 3 长短皆可
                        val mNatureOfWorkName =  when(mDetailsBean?.natureOfWork){
                            "1" -> {
                                "长工"
                            }
                            "2" -> {
                                "短工"
                            }
                            else -> {
                                "长短皆可"
                            }
                        }
                        // Joins all parts into one line, for example "男~25岁| 3年工龄 | 中级工 | 短工 |
                        // 班组". The job level, work type and personnel mappings each send unmatched
                        // values to their else label.
                        tvSexAndAge?.text = "$sex$mOtherNumber | $mJobLevelName | $mNatureOfWorkName | $personnel"

                        // Runs after mDetailsBean is assigned, so initWorkerTag sees the fresh
                        // label list.
                        tvWorkerName?.text = mDetailsBean?.workerName
                        //获取业务标签
                        initWorkerTag()
                    }
                }

                // A failed details request only closes the dialog, leaving the header and tags
                // unfilled.
                override fun onFail(e: Exception?) {

                    hideDialog()
                }

            })

    }

    //初始化技能标签
    private fun initWorkerTag(){
        // Builds the tag list from each label's threeLabelName in list order. A null label list
        // gives an empty adapter.
        val mWorkerTagsAdapter : WorkerTagsAdapter?
        var mWorkerTagsList : ArrayList<String>? = ArrayList()

        val mLabelList : ArrayList<BusinessLabelBean> = mDetailsBean?.businessLabelList ?: ArrayList()
        val mLayoutManager = rvWorkerTags?.layoutManager
        // Installs a wrapping left-to-right flexbox layout only when none is set, so a repeated
        // call keeps the existing manager.
        if (mLayoutManager == null) {
            val flexboxLayoutManager = FlexboxLayoutManager(this)
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP // 按正常方向换行
            flexboxLayoutManager.flexDirection = FlexDirection.ROW // 主轴为水平方向，起点在左端
            flexboxLayoutManager.alignItems = AlignItems.STRETCH // 纵向拉伸
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START // 左对齐
            // Reached only when the layout manager was null, and `!!` throws if the RecyclerView
            // itself is missing.
            rvWorkerTags!!.layoutManager = flexboxLayoutManager
        }
        mLabelList.forEach {
            mWorkerTagsList?.add(it.threeLabelName)
        }
        mWorkerTagsAdapter = WorkerTagsAdapter(mWorkerTagsList)
        // Each call attaches a new adapter and replaces the old tag list.
        rvWorkerTags?.adapter = mWorkerTagsAdapter
    }

    /**
     * Seeds six zero entries and styles the chart once. The fill and line colours set here are
     * repeated in updateChartValue, so a style change must be made in both places.
     */
    private fun initScoreData(){

        mScoreData = ArrayList()
        // Six entries are needed because the listeners call `set` at positions 0 to 5, and `set`
        // cannot grow the list.
        mScoreData?.add(RadarEntry(0F))
        mScoreData?.add(RadarEntry(0F))
        mScoreData?.add(RadarEntry(0F))
        mScoreData?.add(RadarEntry(0F))
        mScoreData?.add(RadarEntry(0F))
        mScoreData?.add(RadarEntry(0F))
        //指标占比得分
        val radarDataSet = RadarDataSet(mScoreData, "指标占比得分")
        radarDataSet.color = Color.parseColor("#0DFF443D")
        radarDataSet.fillColor = Color.parseColor("#0DFF443D")
        radarDataSet.setDrawFilled(true)//因为雷达区域要填充颜色所以这里要设置一下
        radarDataSet.setDrawValues(false)//不显示数值

        //将dataSets装载到RadarData当中
        val data = RadarData(radarDataSet)
        radar!!.setData(data)

        radar!!.yAxis.axisMinimum = 0F

        radar!!.webColor = Color.parseColor("#A6A6A6") //主要网格线颜色
        radar!!.webColorInner = Color.parseColor("#A6A6A6") //次要网格线颜色

        radar!!.setBackgroundColor(Color.WHITE)//设置雷达图背景色
        // These are View scale properties, so the whole chart view is drawn 1.2 times larger
        // around its pivot rather than the chart changing its data scale.
        radar!!.scaleX = 1.2f //横向放大
        radar!!.scaleY = 1.2f //纵向放大

        val xAxis = radar!!.xAxis //获取横坐标轴
        xAxis.textColor = Color.BLACK //横坐标字体颜色
        xAxis.textSize = 13f //横坐标字体大小
        // 节点名称
        xAxis.valueFormatter = object : ValueFormatter() {

            // Maps each axis index to its category name in the order the listeners use. Indices
            // outside 0 to 5 get an empty label.
            override fun getFormattedValue(value: Float): String {
                return when(value.toInt()){
                    0 -> "工作质量"
                    1 -> "工作能力"
                    2 -> "工作效率"
                    3 -> "工作态度"
                    4 -> "职业品德"
                    5 -> "安全意识"
                    else ->{""}
                }
            }
        }
        radarDataSet.setDrawValues(false)//是否显示横线上的数据默认true
        radarDataSet.valueTextSize = 12f //设置坐标点字体大小
        radarDataSet.valueTextColor = Color.CYAN //设置坐标点字体颜色

        val yAxis = radar!!.yAxis
        yAxis.setDrawLabels(true) //是否绘制标签
        yAxis.textColor = Color.GRAY //设置Y轴字体颜色
        // The 0 to 100 range matches the listener scores, so a top grade reaches the outer ring.
        yAxis.axisMaximum = 100F //设置Y轴坐标最大值
        yAxis.axisMinimum = 0F //设置Y轴坐标最小值

        // Forcing 6 labels over 0 to 100 spaces them (100 − 0) / (6 − 1) = 20 apart, at 0, 20, 40,
        // 60, 80 and 100, which lines up with the five score steps.
        yAxis.setLabelCount(6, true) //设置Y轴数量

        val description = radar!!.description //获取右下角对图表的描述信息
        description.isEnabled = false
        description.text = "这是修改那串英文的方法" //设置描述信息
        description.textSize = 20f //设置描述信息字体大小
        description.textColor = Color.CYAN //设置字体颜色

        radar!!.legend.isEnabled = true //是否显示曲线标签名称

    }

    /**
     * Replaces the entry at updatePos, then wraps the whole list in a new, identically styled data
     * set and RadarData instead of changing the old one. The `set` call is skipped when the list
     * is null.
     */
    private fun updateChartValue(updatePos: Int, value: Float) {
        if (mScoreData != null) {
            mScoreData?.set(updatePos, RadarEntry(value))
        }
        val radarDataSet = RadarDataSet(mScoreData, "指标占比得分")
        radarDataSet.color = Color.parseColor("#0DFF443D")
        radarDataSet.fillColor = Color.parseColor("#0DFF443D")
        radarDataSet.setDrawFilled(true)//因为雷达区域要填充颜色所以这里要设置一下
        radarDataSet.setDrawValues(false)//不显示数值
        //将dataSets装载到RadarData当中
        val data = RadarData(radarDataSet)
        // Setting new data alone does not redraw; the invalidate call below makes the chart
        // repaint with the new value.
        radar!!.data = data

        radar!!.invalidate() //刷新雷达图
    }

    override fun onResume() {
        super.onResume()
    }

}
