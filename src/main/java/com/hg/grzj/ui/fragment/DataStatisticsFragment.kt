/*
 * Shows, for one selected project and a date range, the money totals (borrowing, unsettled,
 * settled) with a pie chart, plus a list of attendance statistics. initData sets both ends of the
 * range to today. Each onResume loads the project list, picks the first project only if none is
 * selected yet, and then starts two independent requests: the overview and the attendance
 * statistics. The project and date popups change the shared state (mFilterProjectData, mStartTime,
 * mEndTime) and run the same two requests again. Both requests do nothing while no project is
 * selected.
 */
package com.hg.grzj.ui.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.ProjectOverviewApi
import com.hg.grzj.http.oldapi.RecordWorkStatisticsApi
import com.hg.grzj.http.oldapi.StatisticsProjectListApi
import com.hg.grzj.ui.activity.AttendanceSheetActivity
import com.hg.grzj.ui.activity.KeepAccountsActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.adapter.KaoQinAdapter
import com.hg.grzj.ui.popup.AttendanceDateFilterWindow
import com.hg.grzj.ui.popup.CloudAlbumProjectFilterWindow
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * @Des 数据统计
 */
class DataStatisticsFragment : AppFragment<KeepAccountsActivity>(){

    /**
     * Spacer at the top of the layout; initView sets its height to the status bar height so the
     * content starts below the bar.
     */
    private val vStatus by lazy { findViewById<View>(R.id.v_status) }
    private val imgBack by lazy { findViewById<ImageView>(R.id.img_back) }
    private val sllProject by lazy { findViewById<ShapeLinearLayout>(R.id.sll_project) }
    private val tvProjectFilter by lazy { findViewById<TextView>(R.id.tv_projectFilter) }
    private val sllDatetime by lazy { findViewById<ShapeLinearLayout>(R.id.sll_datetime) }
    private val tvTimeFilter by lazy { findViewById<TextView>(R.id.tv_timeFilter) }
    private val rvList by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    /**
     * Its height, together with sllProject's position, sets the maximum height of both filter
     * popups.
     */
    private val sllContainer by lazy { findViewById<ShapeLinearLayout>(R.id.sll_container) }

    private val tvBorrowingAmount by lazy { findViewById<TextView>(R.id.tv_borrowingAmount) }
    private val tvUnsettledAmount by lazy { findViewById<TextView>(R.id.tv_unsettledAmount) }
    private val tvSettlementAmount by lazy { findViewById<TextView>(R.id.tv_settlementAmount) }
    private val pcCharts by lazy { findViewById<PieChart>(R.id.pc_charts) }

    /**
     * Reused on every initPieChart call and cleared first, so a new overview response replaces the
     * slices instead of adding to them.
     */
    private val entries = ArrayList<PieEntry>()
    /**
     * Dates in yyyy-MM-dd form, sent as the begin and end time of both statistics requests; empty
     * strings until initData runs.
     */
    private var mStartTime = ""
    private var mEndTime = ""

    /**
     * Created on the first attendance result and reused afterwards, so later results only swap its
     * data.
     */
    private var mKaoQinAdapter: KaoQinAdapter? = null
    private var mEmptyView: View? = null
    /**
     * Each popup is built once, on the first tap, and then cached; its callback and constructor
     * arguments are fixed at that point.
     */
    private var mCloudAlbumProjectFilterWindow: CloudAlbumProjectFilterWindow? = null
    /**
     * Selected project. It stays null until the project list arrives or the user picks one; once
     * set, initDefaultProject no longer replaces it.
     */
    private var mFilterProjectData: PersonnelProjectListApi.Data? = null
    private var mCloudAlbumDateFilterWindow: AttendanceDateFilterWindow? = null
    companion object {
        fun newInstance(): DataStatisticsFragment {
            return DataStatisticsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_data_statistics
    }

    override fun initView() {
        rvList?.layoutManager = LinearLayoutManager(context)
        val params = vStatus?.layoutParams
        params?.height = BarUtils.getStatusBarHeight()
        // These ids are the only ones onClick handles.
        setOnClickListener(
            R.id.img_back,
            R.id.tv_kaoqintable,
            R.id.sll_project,
            R.id.sll_datetime,
            R.id.sll_change_type
        )
    }

    /**
     * The default range is a single day: start and end are both today as yyyy-MM-dd. The label
     * uses the M月d日 pattern, which has no leading zeros.
     */
    override fun initData() {
        val instance = Calendar.getInstance()
        val toDay = instance.time
        val dateformat = SimpleDateFormat("yyyy-MM-dd")
        val myTextFormat = SimpleDateFormat("M月d日")
        val mFirstDate = dateformat.format(toDay)
        val mDateTextStr = myTextFormat.format(toDay)
        mStartTime = mFirstDate
        mEndTime = mFirstDate
        tvTimeFilter?.setText(mDateTextStr)
    }

    /**
     * Runs on every resume, so the project list and both statistics reload when the user comes
     * back from another screen.
     */
    override fun onResume() {
        super.onResume()
        initDefaultProject()
    }

    /**
     * 项目总览
     */
    private fun initProjectOverview(){
        // Without a selected project no request is sent, and the amounts and chart keep their
        // current state.
        if (mFilterProjectData != null){
            EasyHttp.get(this)
                .api(
                    ProjectOverviewApi()
                        .setProjectId(mFilterProjectData!!.projectId)
                        .setBeginTime(mStartTime)
                        .setEndTime(mEndTime)
                )
                .request(object : OnHttpListener<HttpData<ProjectOverviewApi.Bean?>?> {
                    override fun onSucceed(result: HttpData<ProjectOverviewApi.Bean?>?) {
                        if (result!!.data != null){
                            tvBorrowingAmount?.text = result.data!!.borrowingAmount
                            tvUnsettledAmount?.text = result.data!!.unsettledAmount
                            tvSettlementAmount?.text = result.data!!.settlementAmount
                            // The zero check compares strings, so only the exact text "0" counts
                            // as zero. A value such as "0.00" still shows the chart.
                            if (result.data!!.borrowingAmount.equals("0") && result.data!!.unsettledAmount.equals("0") && result.data!!.settlementAmount.equals("0")){
                                pcCharts?.visibility = View.GONE
                            }else{
                                pcCharts?.visibility = View.VISIBLE
                                initPieChart(result.data!!)
                            }
                        }else{
                            pcCharts?.visibility = View.GONE
                            tvBorrowingAmount?.text = "0"
                            tvUnsettledAmount?.text = "0"
                            tvSettlementAmount?.text = "0"
                        }
                    }
                    override fun onFail(e: Exception?) {
                        LogUtils.eTag("测试",e?.message)
                        pcCharts?.visibility = View.GONE
                        tvBorrowingAmount?.text = "0"
                        tvUnsettledAmount?.text = "0"
                        tvSettlementAmount?.text = "0"
                    }
                })
        }
    }

    /**
     * 项目考勤统计
     */
    private fun initRecordWorkStatistics(){
        if (mFilterProjectData != null){
            EasyHttp.get(this)
                .api(
                    RecordWorkStatisticsApi()
                        .setProjectId(mFilterProjectData!!.projectId)
                        .setBeginTime(mStartTime)
                        .setEndTime(mEndTime)
                )
                .request(object : OnHttpListener<HttpData<ArrayList<RecordWorkStatisticsApi.Bean>?>?> {
                    override fun onSucceed(result: HttpData<ArrayList<RecordWorkStatisticsApi.Bean>?>?) {
                        // A null list is passed on as an empty list, so the adapter shows its
                        // empty view instead of keeping old rows.
                        if (result!!.data != null){
                            initKaoQinData(result.data!!)
                        }else{
                            initKaoQinData(ArrayList())
                        }
                    }
                    override fun onFail(e: Exception?) {
                        LogUtils.eTag("测试",e?.message)
                        initKaoQinData(ArrayList())
                    }
                })
        }
    }

    /**
     * The first call builds the adapter, inflates the empty view with no parent and attaches both
     * to rvList. Later calls hand the new list to the existing adapter and refresh it. An empty
     * list therefore always ends with the empty view showing.
     */
    private fun initKaoQinData(recordBillData: ArrayList<RecordWorkStatisticsApi.Bean>) {
        if (mKaoQinAdapter == null){
            mKaoQinAdapter = KaoQinAdapter(recordBillData)
            mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
            mKaoQinAdapter?.setEmptyView(mEmptyView!!)
            rvList?.adapter = mKaoQinAdapter
        }else{
            mKaoQinAdapter!!.setNewData(recordBillData)
            mKaoQinAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * Builds up to three slices from the percentage strings. Each string has "%" removed and is
     * parsed to a float, and it is added only when greater than 0. A parse failure skips only that
     * slice. Example: "40%", "35%", "0%" gives two slices, 结算 40 and 借支 35. All three are read
     * only when settlementPercentage is non-empty; otherwise the chart is drawn with no entries.
     */
    private fun initPieChart(statisticsData: ProjectOverviewApi.Bean){
        entries.clear()
        if (!TextUtils.isEmpty(statisticsData.settlementPercentage)){
            try {
                val mStr = statisticsData.settlementPercentage.replace("%","")
                if (mStr.toFloat() > 0){
                    entries.add(PieEntry(mStr.toFloat(), "结算"))
                }
            } catch (e: Exception) {
            }
            try {
                val mStr = statisticsData.borrowingPercentage.replace("%","")
                if (mStr.toFloat() > 0){
                    entries.add(PieEntry(mStr.toFloat(), "借支"))
                }
            } catch (e: Exception) {
            }
            try {
                val mStr = statisticsData.unsettledPercentage.replace("%","")
                if (mStr.toFloat() > 0){
                    entries.add(PieEntry(mStr.toFloat(), "未结算"))
                }
            } catch (e: Exception) {
            }
        }
        // Percent mode makes the chart compute each slice's share of the total for the value it
        // passes to the formatter.
        pcCharts?.setUsePercentValues(true)
        pcCharts?.description?.isEnabled = false
        pcCharts?.setExtraOffsets(0f, 0f, 0f, 0f)
        pcCharts?.dragDecelerationFrictionCoef = 0.95f
        pcCharts?.isDrawHoleEnabled = true
        pcCharts?.setHoleColor(Color.WHITE)
        pcCharts?.setTransparentCircleColor(Color.WHITE)
        pcCharts?.setTransparentCircleAlpha(0)
        pcCharts?.holeRadius = 50f
        pcCharts?.setTransparentCircleRadius(31f)
        pcCharts?.setDrawCenterText(false)
        pcCharts?.setDrawEntryLabels(false)
        pcCharts?.rotationAngle = 30f
        pcCharts?.isRotationEnabled = true
        pcCharts?.isHighlightPerTapEnabled = true
        pcCharts?.animateY(1400, Easing.EaseInOutQuad)
        // The legend is turned off, so the legend settings below do not show while it stays
        // disabled.
        val l: Legend = pcCharts?.legend!!
        l.isEnabled = false
        l.form = Legend.LegendForm.LINE
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        // The built-in entry labels are transparent; the visible text comes from the value
        // formatter set below.
        pcCharts?.setEntryLabelColor(Color.TRANSPARENT)
        pcCharts?.setEntryLabelTextSize(12f)
        val dataSet = PieDataSet(entries, "数据说明")
        dataSet.setDrawIcons(false)
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.sliceSpace = 0f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        val colors: ArrayList<Int> = ArrayList()
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        //添加数据集的颜色
        for (entry in entries) {
            when (entry.label) {
                "结算" -> colors.add(Color.parseColor("#43CF7C"))
                "借支" -> colors.add(Color.parseColor("#3CA4FF"))
                else -> colors.add(Color.parseColor("#FF443D"))
            }
        }

        colors.add(ColorTemplate.getHoloBlue())
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setDrawValues(true)
        data.setValueFormatter(PercentFormatter(pcCharts))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.BLACK)

        // Ignores the percent value it is given and builds the text from the raw parsed entry.
        // Example: entry 40 labelled 结算 gives "结算\n40.0%", because Float.toString adds ".0".
        data.setValueFormatter(object : ValueFormatter() {
            override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                return pieEntry?.label + '\n' + pieEntry?.value + '%'
            }
        })
        pcCharts?.data = data
        pcCharts?.setUsePercentValues(true)
        // Clears any highlight left over from the previous data before the redraw.
        pcCharts?.highlightValues(null)
        pcCharts?.setDrawEntryLabels(true)//设置显示标签
        pcCharts?.invalidate()
        // Tapping a slice shows a long toast with that entry's value and label. Clearing the
        // selection does nothing.
        pcCharts?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                Toast.makeText(
                    context,
                    "->value:" + (e as PieEntry?)!!.value.toString() + "->lable:" + e.label,
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onNothingSelected() {

            }
        })
    }

    /**
     * 首次进入页面默认选中第一个项目
     */
    private fun initDefaultProject(){
        // Loads the projects for the statistics screen. A user choice made earlier survives a
        // resume because the first project is taken only when none is selected. An empty or failed
        // list clears only the attendance list; the overview amounts and chart keep their last
        // state.
        EasyHttp.get(this)
            .api(StatisticsProjectListApi())
            .request(object : OnHttpListener<HttpData<ArrayList<PersonnelProjectListApi.Data?>?>?> {
                override fun onSucceed(result: HttpData<ArrayList<PersonnelProjectListApi.Data?>?>?) {
                    if (result!!.data != null && result.data!!.size > 0){
                        if (mFilterProjectData == null){
                            mFilterProjectData = result.data!![0]
                            tvProjectFilter?.text = mFilterProjectData?.projectName
                        }
                        initProjectOverview()
                        initRecordWorkStatistics()
                    }else{
                        initKaoQinData(ArrayList())
                    }
                }
                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试",e?.message)
                    initKaoQinData(ArrayList())
                }
            })
    }
    /**
     * Unknown ids fall through to the empty else branch. The branches that need a Context return
     * early when the fragment is detached.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.img_back -> {
                activity?.finish()
            }
            R.id.sll_project -> {
                val ctx = context ?: return
                // The current project id is read only here, when the window is first built; later
                // taps reuse the same window. The literal "2" is passed as is.
                if (mCloudAlbumProjectFilterWindow == null){
                    val mCurrentFilterProjectId = if (mFilterProjectData != null) mFilterProjectData!!.projectId else ""
                    // Example: container 1200 px, sllProject at y 100 with height 80 gives 1200 −
                    // 100 − 80 − 80 = 940 px as the popup's maximum height.
                    var mLimitMaxHeight = sllContainer.height.toFloat() - sllProject.y - sllProject.height - sllProject.height
                    mCloudAlbumProjectFilterWindow = CloudAlbumProjectFilterWindow(ctx,
                        mLimitMaxHeight.toInt(),"2",mCurrentFilterProjectId
                    ) { projectData ->
                        mFilterProjectData = projectData
                        // A project picked in the popup replaces the selection and reloads both
                        // statistics for the current date range.
                        tvProjectFilter?.text = mFilterProjectData!!.projectName
                        initProjectOverview()
                        initRecordWorkStatistics()
                    }
                }
                mCloudAlbumProjectFilterWindow?.showPopupWindow(sllProject)
            }
            R.id.sll_datetime -> {
                val ctx = context ?: return
                // Uses the same formula as the project popup, measured from the project row. It is
                // computed on every tap but only used when the window is first created.
                var mLimitMaxHeight = sllContainer.height.toFloat() - sllProject.y - sllProject.height - sllProject.height
                if (mCloudAlbumDateFilterWindow == null){
                    mCloudAlbumDateFilterWindow = AttendanceDateFilterWindow(ctx,
                        mLimitMaxHeight.toInt()
                    ) { startTime, endTime, showText ->
                        mStartTime = startTime
                        mEndTime = endTime
                        tvTimeFilter?.text = showText
                        initProjectOverview()
                        initRecordWorkStatistics()
                    }
                }
                mCloudAlbumDateFilterWindow?.showPopupWindow(sllDatetime)
            }
            R.id.tv_kaoqintable -> {
                // Opens the attendance sheet with an empty string and the label 全部项目 as passed.
                AttendanceSheetActivity.start(context ?: return,"","全部项目")
            }
            // Moves to the personal book home screen, then calls finish on this screen.
            R.id.sll_change_type -> {
                startActivity(PersonBookHomeActivity::class.java)
                finish()
            }
            else -> {

            }
        }
    }
}
