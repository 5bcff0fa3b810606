/*
 * Runs a job-posting search screen: the user types a keyword or taps a history, hot or suggested
 * label, and each choice sends one paged query built from the activity's shared filter fields.
 * Before a new search, the code sets pageNum to 1, which tells loadCardList whether to replace the
 * results or append to them. It swaps between the suggestion panel (mSearchWorkLl) and the refresh
 * layout holding results (mSearchWorkDateSm). The history is kept as a Gson JSON string array
 * through SpConfigUtil: it is read in initView and rewritten after each chip tap or search.
 * initData runs after the adapters exist, so the hot and suggested label lists have somewhere to
 * go.
 */
package com.hg.grzj.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.HotWorkBean
import com.hg.grzj.bean.SelectCityBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CardListApi
import com.hg.grzj.http.oldapi.HotWorkApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.adapter.FindJobListAdapter
import com.hg.grzj.ui.adapter.SearchHistoryWorkTypeAdapter
import com.hg.grzj.ui.adapter.SearchHotWorkTypeAdapter
import com.hg.grzj.ui.adapter.WantWorkAdapter
import com.hg.grzj.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *    desc   : 搜索招聘信息
 */
class SearchWorkActivity : AppActivity() {
    /**
     * Lazy lookups resolve on first access, so they must not be read before the layout from
     * getLayoutId has been set.
     */
    private val mSearchWorkKeyEt by lazy { findViewById<EditText>(R.id.search_worker_type_et) }
    private val mSearchWorkDateRv by lazy { findViewById<RecyclerView>(R.id.search_work_data_rv) }
    private val mSearchWorkWantRv by lazy { findViewById<RecyclerView>(R.id.want_work_rv) }
    private val mSearchHotRv by lazy { findViewById<RecyclerView>(R.id.hot_rv) }//热门标签
    private val mSearchHistoryRv by lazy { findViewById<RecyclerView>(R.id.history_rv) }//历史记录
    /**
     * Wraps the result list; shown during a search and hidden again when the keyword field is
     * cleared.
     */
    private val mSearchWorkDateSm by lazy { findViewById<SmartRefreshLayout>(R.id.search_work_data_sm) }

    /**
     * Suggestion panel with history, hot and suggested labels; always shown in the opposite state
     * to mSearchWorkDateSm.
     */
    private val mSearchWorkLl by lazy { findViewById<LinearLayout>(R.id.search_work_ll) }
    private val mSearchWorkCityLl by lazy { findViewById<LinearLayout>(R.id.search_work_city_ll) }
    private val mSearchWorkCityTv by lazy { findViewById<TextView>(R.id.search_work_city_tv) }
    private val mSearchWorkTypeTv by lazy { findViewById<TextView>(R.id.search_work_type_tv) }
    private val mSearchWorkQKIv by lazy { findViewById<ImageView>(R.id.qingkong) }

    private val mSearchWorkHistoryRl by lazy { findViewById<RelativeLayout>(R.id.search_work_history_rl)}  //(搜索记录标题)
    private val mSearchWorkCNXSTv by lazy { findViewById<TextView>(R.id.search_work_cnxs_tv) } //(猜您想搜标题)
    //联网参数
    private var pCode: String = ""
    /**
     * Area filter codes sent with every list request; cCode starts from the launching intent, and
     * the city picker can replace all three.
     */
    private var cCode: String = ""
    private var aCode: String = ""
    private var lat: String = ""
    private var lng: String = ""
    /**
     * Comma-joined selected label ids with a trailing comma, for example "12,34,"; an empty string
     * is sent when nothing is picked.
     */
    private var jobType: String = ""
    private var baseType: String = "1"
    /**
     * Page index read by loadCardList to decide between refresh and load-more handling; 1 or less
     * means a first page.
     */
    private var pageNum: Int = 1//分页
    private var intentCityCode: String = ""
    private var intentCityName: String = ""
    private lateinit var mKeys: ArrayList<String>
    private lateinit var mFindJobListAdapter: FindJobListAdapter //列表数据适配器
    private lateinit var mHistoryWorkTypeAdapter: SearchHistoryWorkTypeAdapter //历史
    /**
     * Shown by the result adapter when a first-page query returns no records.
     */
    private lateinit var mEmptyView: View
    lateinit var mWorkTypeAdapter: SearchHotWorkTypeAdapter //热门
    private lateinit var mWantWorkAdapter: WantWorkAdapter //当您想要
    //热门
    private lateinit var mList: ArrayList<HotWorkBean>//获取热门工种列表
    //职位列表数据
    private lateinit var mCardList: ArrayList<CardListApi.Record>
    private lateinit var mCityList: ArrayList<SelectCityBean>
    /**
     * Newest-last list of at most five search terms, mirrored into SpConfigUtil as JSON after each
     * change made through a search.
     */
    private lateinit var mSearchHistoryList: ArrayList<String> //搜索的历史记录
    //当您想要
    private lateinit var mWantWorkList: ArrayList<BusinessLabelBean> //猜您想要数组
    /**
     * Stays null until the type picker returns a non-empty selection; passed back into the picker
     * each time it is opened.
     */
    private var mSelectThreeBeans : ArrayList<BusinessLabelBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_search_work
    }

    /**
     * Sets up every list and its adapter, loads the stored history and installs the click
     * handlers; the network requests start later from initData.
     */
    override fun initView() {
        // The "全国" label is used only when both the city code and the name extras are empty;
        // otherwise the name from the intent is shown as is.
        cCode = intent.getStringExtra("intentCityCode").toString()
        intentCityName = intent.getStringExtra("intentCityName").toString()
        if (TextUtils.isEmpty(cCode) && TextUtils.isEmpty(intentCityName)){
            //首页城市为空时，默认选中全国
            mSearchWorkCityTv.text = "全国"
        }else{
            mSearchWorkCityTv.text = intentCityName
        }
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view,null)
        mKeys = arrayListOf()
        mCardList = arrayListOf()
        mCityList = arrayListOf()
        //职位列表
        mSearchWorkDateRv.layoutManager = LinearLayoutManager(this)//线性布局
        // The adapter is given mCardList, but later updates go through setNewData and addData, so
        // the field may no longer be the list the adapter holds.
        mFindJobListAdapter = FindJobListAdapter(R.layout.szgf_item_find_job , mCardList)
        mSearchWorkDateRv.adapter = mFindJobListAdapter
        // Opens the detail screen for the tapped record, passing its recruitId, lat and lng as
        // strings.
        mFindJobListAdapter.setOnItemClickListener{
            adapter, _, position ->
            val intent = Intent(this, WorkInfoActivity ::class.java)
            intent.putExtra("recruitId",(adapter.data[position] as CardListApi.Record).recruitId.toString() )
            intent.putExtra("lat",(adapter.data[position] as CardListApi.Record).lat.toString() )
            intent.putExtra("lng",(adapter.data[position] as CardListApi.Record).lng.toString() )
            startActivity(intent)
        }
        mSearchWorkKeyEt.addTextChangedListener( object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Reacts only when the field becomes empty: it drops the current results and shows the
            // suggestion panel again, so deleting the keyword works like leaving the search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(mSearchWorkKeyEt.text.toString() )){
                    pageNum = 1
                    mCardList = arrayListOf()
                    mFindJobListAdapter.setNewData(mCardList)//清空数据源
                    mSearchWorkDateSm.visibility = View.GONE
                    mSearchWorkLl.visibility = View.VISIBLE
                }

            }
            override fun afterTextChanged(s: Editable?) {
            }

        })

        //历史搜索记录
        mSearchHistoryList = arrayListOf()
        // A stored value that is not empty is parsed as a JSON string array, so the history header
        // is shown only when something was saved.
        if (!TextUtils.isEmpty(SpConfigUtil.getHistory())) {
            mSearchWorkHistoryRl.visibility = View.VISIBLE
            val gson = com.google.gson.Gson()
            val listType = object : com.google.gson.reflect.TypeToken<java.util.ArrayList<String?>>() {}.type
            mSearchHistoryList = gson.fromJson<Any>(SpConfigUtil.getHistory(), listType) as ArrayList<String>
        }else{
            mSearchWorkHistoryRl.visibility = View.GONE
        }

        // Each of the three label lists uses its own Flexbox manager with the same settings, so
        // chips wrap onto new rows instead of scrolling sideways; a layout manager cannot be
        // shared between RecyclerViews.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexWrap = FlexWrap.WRAP//按正常方向换行
        layoutManager.flexDirection = FlexDirection.ROW//主轴为水平方向，起点在左端
        layoutManager.alignItems = AlignItems.STRETCH//交叉轴方向拉伸
        layoutManager.justifyContent = JustifyContent.FLEX_START//主轴上的对齐方式
        mSearchHistoryRv.layoutManager = layoutManager
        mHistoryWorkTypeAdapter = SearchHistoryWorkTypeAdapter(mSearchHistoryList)
        mSearchHistoryRv.adapter = mHistoryWorkTypeAdapter
        // A history chip starts a search with its term, puts the term in the field with the cursor
        // at the end, and does not reorder or resave the history.
        mHistoryWorkTypeAdapter.setOnItemClickListener { adapter, view, positon ->
            mSearchWorkKeyEt.setText( mHistoryWorkTypeAdapter.data[positon])
            mSearchWorkKeyEt.setSelection(mHistoryWorkTypeAdapter.data[positon].length)
            pageNum = 1
            mSearchWorkLl.visibility = View.GONE
            mSearchWorkDateSm.visibility = View.VISIBLE
            loadCardList(mHistoryWorkTypeAdapter.data[positon])
        }

        //热门搜索点击
        val layoutManager1 = FlexboxLayoutManager(this)
        layoutManager1.flexWrap = FlexWrap.WRAP//按正常方向换行
        layoutManager1.flexDirection = FlexDirection.ROW//主轴为水平方向，起点在左端
        layoutManager1.alignItems = AlignItems.STRETCH//交叉轴方向拉伸
        layoutManager1.justifyContent = JustifyContent.FLEX_START//主轴上的对齐方式
        mSearchHotRv.layoutManager = layoutManager1
        mList = arrayListOf()
        mWorkTypeAdapter = SearchHotWorkTypeAdapter(mList)
        mSearchHotRv.adapter = mWorkTypeAdapter

        // A hot label tap records the label in the history, saves it, puts it in the search field
        // and requests page 1.
        mWorkTypeAdapter.setOnItemClickListener { adapter, _, position ->
            if (!mSearchHistoryList.contains(mWorkTypeAdapter.data[position].labelName)){ //判断历史记录是否有重复添加
                // Caps the history at five: with [a,b,c,d,e], tapping "f" removes "e" at the last
                // index and then appends, giving [a,b,c,d,f].
                if (mSearchHistoryList.size >= 5){ //历史记录达到5个时，删除最后一条记录
                    mSearchHistoryList.removeAt(mSearchHistoryList.size-1)
                }
                // The !! throws if labelName is null; a label that is already in the list is
                // neither added again nor moved.
                mSearchHistoryList.add(mWorkTypeAdapter.data[position].labelName !!)
            }
            mHistoryWorkTypeAdapter.notifyDataSetChanged()
            mSearchWorkHistoryRl.visibility = View.VISIBLE
            mSearchWorkKeyEt.setText(mWorkTypeAdapter.data[position].labelName)
            mSearchWorkKeyEt.setSelection(mWorkTypeAdapter.data[position].labelName.length)
            pageNum = 1
            mSearchWorkLl.visibility = View.GONE
            mSearchWorkDateSm.visibility = View.VISIBLE
            //点击后存储到本地
            val gson = Gson()
            val value = gson.toJson(mSearchHistoryList)
            SpConfigUtil.setHistory(value)
            loadCardList(mWorkTypeAdapter.data[position].labelName)
        }

        //当您想要
        val layoutManager2 = FlexboxLayoutManager(this)
        layoutManager2.flexWrap = FlexWrap.WRAP//按正常方向换行
        layoutManager2.flexDirection = FlexDirection.ROW//主轴为水平方向，起点在左端
        layoutManager2.alignItems = AlignItems.STRETCH//交叉轴方向拉伸
        layoutManager2.justifyContent = JustifyContent.FLEX_START//主轴上的对齐方式
        mSearchWorkWantRv.layoutManager = layoutManager2
        //猜您想搜
        mWantWorkList = arrayListOf()
        mWantWorkAdapter = WantWorkAdapter(mWantWorkList)
        mSearchWorkWantRv.adapter = mWantWorkAdapter

        // Works the same as the hot-label handler but uses threeLabelName from the suggested
        // labels.
        mWantWorkAdapter.setOnItemClickListener { adapter, view, positon ->
            if (!mSearchHistoryList.contains(mWantWorkAdapter.data[positon].threeLabelName)){ //判断历史记录是否有重复添加
                if (mSearchHistoryList.size >= 5){ //历史记录达到5个时，删除最后一条记录
                    mSearchHistoryList.removeAt(mSearchHistoryList.size-1)
                }
                mSearchHistoryList.add(mWantWorkAdapter.data[positon].threeLabelName !!)
            }
            mHistoryWorkTypeAdapter.notifyDataSetChanged()
            mSearchWorkHistoryRl.visibility = View.VISIBLE
            mSearchWorkKeyEt.setText(mWantWorkAdapter.data[positon].threeLabelName)
            mSearchWorkKeyEt.setSelection(mWantWorkAdapter.data[positon].threeLabelName.length)
            pageNum = 1
            mSearchWorkLl.visibility = View.GONE
            mSearchWorkDateSm.visibility = View.VISIBLE
            //点击后存储到本地
            val gson = Gson()
            val value = gson.toJson(mSearchHistoryList)
            SpConfigUtil.setHistory(value)
            loadCardList(mWantWorkAdapter.data[positon].threeLabelName)
        }
        //点击监听
        setOnClickListener(R.id.search_work_city_ll
                ,R.id.search_work_type_ll
                ,R.id.qingkong)
    }

    /**
     * Handles the three views registered at the end of initView: clearing the history, picking a
     * city and picking a work type.
     */
    override fun onClick(view: View) {
        when (view .id){
            R.id.qingkong -> {//清空搜索记录
                MessageDialog.Builder(this)
                        .setMessage("确定清空吗？")
                        .setListener(object :MessageDialog.OnListener{
                            // Saving an empty string makes the next initView hide the history
                            // header; the list is cleared in place, so the adapter is still given
                            // the same list object.
                            override fun onConfirm(dialog: BaseDialog?) {
                                SpConfigUtil.setHistory("")
                                mSearchHistoryList.clear()
                                mHistoryWorkTypeAdapter.setNewData(mSearchHistoryList)
                            }

                        }).show()
            }
            // The mode value 1 and the empty mCityList are passed straight to the area picker;
            // only the first item of its result is used.
            R.id.search_work_city_ll -> SelectAreaActivity.startOnResultCallBack(
                this,
                1,
                mCityList as List<SelectCityBean>,
                object : SelectAreaActivity.OnCitySelectListener {
                    override fun onSelected(data: List<SelectCityBean>) {
                        // All three codes are replaced together, so a choice made only at province
                        // level also sets the city and area codes from that item.
                        pCode = data[0].provinceCode
                        cCode = data[0].cityCode
                        aCode = data[0].areaCode
                        // The label shows the most specific name that is present: area first, then
                        // city, then province.
                        if (!TextUtils.isEmpty(data[0].areaName)) {
                            mSearchWorkCityTv.text = data[0].areaName
                        } else if (!TextUtils.isEmpty(data[0].cityName)) {
                            mSearchWorkCityTv.text = data[0].cityName
                        } else {
                            mSearchWorkCityTv.text = data[0].provinceName
                        }
                        pageNum = 1//总控最高点点击返回第一页
                        loadCardList(mSearchWorkKeyEt.text.toString())
                    }
                })
            R.id.search_work_type_ll -> {
                // A selection with no items is ignored, which keeps the previous jobType, label
                // text and mSelectThreeBeans.
                SelectWorkTypeActivity.startOnResultSingleCallBack(this, mSelectThreeBeans, 5, object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                    override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                        if (mSelectBeans != null && mSelectBeans.size > 0) {
                            mSelectThreeBeans = mSelectBeans
                            if (mSelectBeans.size <= 1) {
                                mSearchWorkTypeTv.text = mSelectBeans[0].threeLabelName
                            } else{
                                mSearchWorkTypeTv.text = "已选" + mSelectBeans.size + "个"
                            }
                            // jobType is rebuilt from an empty string, so ids from an earlier
                            // selection never carry over.
                            jobType = ""
                            for (i in mSelectBeans.indices) {
                                jobType += mSelectBeans[i].threeLabelId.toString() + ","
                            }

                            pageNum = 1//总控最高点点击返回第一页
                            loadCardList(mSearchWorkKeyEt.text.toString())
                        }
                    }
                })
            }
        }
    }

    //搜索
    override fun onRightClick(view: View) {
        // Search button: an empty keyword only shows a toast; any other keyword goes through the
        // same history cap and save as a chip tap before the request.
        if ( TextUtils.isEmpty(mSearchWorkKeyEt.text.toString())) {
            toast("请输入搜索关键词")
        }else{
            // 判断搜索历史记录保持唯一性
            if (!mSearchHistoryList.contains(mSearchWorkKeyEt.text.toString())){ //判断历史记录是否有重复添加
                // Same five-entry cap as the chip handlers: the item at the last index is dropped
                // before the new keyword is appended.
                if (mSearchHistoryList.size >= 5){ //历史记录达到5个时，删除最后一条记录
                    mSearchHistoryList.removeAt(mSearchHistoryList.size-1)
                }
                mSearchHistoryList.add(mSearchWorkKeyEt.text.toString())
            }
            mHistoryWorkTypeAdapter.notifyDataSetChanged()
            mSearchWorkHistoryRl.visibility = View.VISIBLE
                mSearchWorkLl.visibility = View.GONE
             mSearchWorkDateSm.visibility = View.VISIBLE
             //点击后存储到本地
            val gson = Gson()
            val value = gson.toJson(mSearchHistoryList)
            SpConfigUtil.setHistory(value)
             // pageNum is not changed here, so the request uses whatever value it currently holds.
             loadCardList(mSearchWorkKeyEt.text.toString())
        }
    }

    /**
     * Starts two requests in parallel: hot work types and the labels for the "猜您想搜" section.
     */
    override fun initData() {
        //获取热门工种
        loadHot()
        //获取猜您想搜标签
        refreshData()
    }

    //获取热门工种
    fun loadHot(){
        EasyHttp.get(this)
                .api(HotWorkApi())
                .request(object : HttpCallback<HttpData<java.util.ArrayList<HotWorkBean>>>(this) {
                    override fun onSucceed(result: HttpData<java.util.ArrayList<HotWorkBean>>?) {
                        // A response that is null, has null data or has an empty list leaves the
                        // hot adapter as it was.
                        if (result != null && result.data !=null) {
                            if (result.data.size > 0) {
                                mWorkTypeAdapter.setNewData(result.data)
                            }
                        }
                    }
                })
    }
    /**
     * Sends every current filter field together with the given keyword, then updates the result
     * list based on pageNum: page 1 or less replaces the list and ends the refresh, and a higher
     * page appends and ends load-more.
     */
    private fun loadCardList(key : String) {
        EasyHttp.get(this)
                .api(CardListApi()
                        .setLat(lat)
                        .setLng(lng)
                        .setJobType(jobType) //是否传参，则对应传入
                        .setPCode(pCode)
                        .setCCode(cCode)
                        .setACode(aCode)
                        .setName(key)
                        .setBaseType(baseType)
                        .setPageNum(pageNum)
                )
                .request(object : OnHttpListener<HttpData<CardListApi.Bean>> {
                    override fun onSucceed(result: HttpData<CardListApi.Bean>?) {
                        // The refresh or load-more indicator is stopped before the data checks, so
                        // it ends even when result or data is null.
                        if (pageNum <= 1) {
                            mSearchWorkDateSm.finishRefresh()
                        } else {
                            mSearchWorkDateSm.finishLoadMore()
                        }
                        if (result != null && result.data != null) {
                            // Records that are present and not empty replace the list on the first
                            // page and are appended on later pages.
                            if (result.data.records !=null && !result.data.records.isEmpty()){
                                if (pageNum <= 1) {
                                    mFindJobListAdapter.setNewData(result.data.records)
                                } else {
                                    mFindJobListAdapter.addData(result.data.records)
                                }
                            }else{
                                // An empty first page clears the list and attaches the empty view;
                                // an empty later page leaves the rows already shown untouched.
                                if (pageNum <= 1){
                                    mFindJobListAdapter.setNewData( result.data.records);
                                    mFindJobListAdapter.emptyView = mEmptyView
                                }
                            }
                        }
                    }

                    // On failure the first page is cleared to an empty list, while a failed
                    // load-more keeps its rows; either way the exception message is shown as a
                    // toast.
                    override fun onFail(e: Exception?) {
                        if (pageNum <= 1) {
                            mSearchWorkDateSm.finishRefresh()
                            mFindJobListAdapter.setNewData(arrayListOf())
                        } else {
                            mSearchWorkDateSm.finishLoadMore()
                        }
                        toast(e?.message)
                    }

                })
    }
        //获取名片标签（猜您想搜）
    private fun refreshData() {
        // Fills the "猜您想搜" chips from the card info response, and shows their title only when
        // businessLabelList is present.
        EasyHttp.get(this)
                .api(MyCardInfoApi())
                .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
                    override fun onSucceed(result: HttpData<MyCardInfoApi.Bean>) {
                        // Null data changes neither the title nor the adapter; only a null label
                        // list hides the title.
                        if (result.data != null) {
                            if (result.data.businessLabelList != null) {
                                mSearchWorkCNXSTv.visibility = View.VISIBLE
                                mWantWorkAdapter.setNewData(result.data.businessLabelList)
                            }else{
                                mSearchWorkCNXSTv.visibility = View.GONE
                            }
                        }
                    }

                    // Failures are ignored here, so the section keeps its state from the layout
                    // and no message is shown.
                    override fun onFail(e: Exception) {

                    }

                })
    }


}
