/*
 * Lets the user build a list of wanted job types from a three-level catalogue fetched over HTTP.
 * Tapping a first-level entry shows its second-level children, one second-level entry can be
 * marked at a time, and third-level picks made inside the second-level adapter arrive through a
 * listener and become BusinessLabelBean tags. The tag list mSelectThreeBeans feeds the bottom tags
 * adapter, the second-level adapter (through setThreeIds and setThreeListSize) and the counter
 * text, so each add or remove path refreshes all three. initView reads the launch extras and
 * builds the adapters, and initData then loads the catalogue and restores any tags passed in, so
 * the adapters must exist before the request returns. A search screen offers a second way to add a
 * tag, and the save button routes the list by launch type, either to another screen or back to a
 * caller registered through a companion launcher.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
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
import com.hg.grzj.bean.Children
import com.hg.grzj.bean.SearchWorkerTypeDataBean
import com.hg.grzj.bean.SelectWorkerMultipleItemBean
import com.hg.grzj.bean.WorkTypeBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.WorkTypeApi
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.adapter.SelectTagsFindJobAdapter
import com.hg.grzj.ui.adapter.SelectWorkerTypeOneFindJobAdapter
import com.hg.grzj.ui.adapter.SelectWorkerTypeTwoFindJobAdapter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 *  @description   选择工种
 */
class SelectWorkTypeActivity : AppActivity() {

    /**
     * Launch helpers and the Intent keys they share with initView; the type extra decides where
     * the save button sends the chosen tags.
     */
    companion object {

        /**
         * Key for a list of already chosen tags; initView copies it into mSelectThreeBeans and
         * loadWorkType uses it to restore the catalogue position.
         */
        private const val SELECTED_TAGS = "selected_tags"

        /**
         * Key for the selection limit; without it maxNum stays 5.
         */
        private const val SELECT_MAX_NUM = "select_max_num"

        const val TYPE = "type"

        /**
         * With this type or TYPE_HOME_JUMP, saving opens SelectExpectCityActivity with the tags
         * and closes this screen.
         */
        const val TYPE_FIRST_JUMP = 1

        /**
         * Used when no type extra is sent; saving then opens ImproveInformationActivity and this
         * screen stays open beneath it.
         */
        const val TYPE_DEFAULT_JUMP = 2

        // 回调返回用户选择的结果
        const val TYPE_SELECTTYPE_WITH_DATA = 3

        /**
         * Handled the same way as TYPE_FIRST_JUMP when saving.
         */
        const val TYPE_HOME_JUMP = 4
        fun start(context: Context, type: Int) {
            val intent = Intent(context, SelectWorkTypeActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
        /**
         * Same as start(context, TYPE_DEFAULT_JUMP).
         */
        fun start(context: Context) {
            val intent = Intent(context, SelectWorkTypeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TYPE, TYPE_DEFAULT_JUMP)
            context.startActivity(intent)
        }

        /**
         * Pre-fills the given tags but sends no type, so initData falls back to TYPE_DEFAULT_JUMP
         * and saving opens ImproveInformationActivity; nothing is returned to the caller.
         */
        fun startOnResultCallBack(activity: BaseActivity, mList: ArrayList<BusinessLabelBean>?) {
            val intent = Intent(activity, SelectWorkTypeActivity::class.java)
            intent.putExtra(SELECTED_TAGS, mList)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
        /**
         * Pre-fills tags and sets the launch type, but it is a plain start, so no result reaches
         * the caller even when the type is TYPE_SELECTTYPE_WITH_DATA.
         */
        fun startOnResultCallBack(activity: BaseActivity, mList: ArrayList<BusinessLabelBean>?, type: Int) {
            val intent = Intent(activity, SelectWorkTypeActivity::class.java)
            intent.putExtra(SELECTED_TAGS, mList)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TYPE, type)
            activity.startActivity(intent)
        }

        /**
         * Opens the screen for a result with the type forced to TYPE_SELECTTYPE_WITH_DATA, so
         * saving returns the tag list under "singleTags" instead of moving on to another screen.
         */
        fun startOnResultCallBack(activity: BaseActivity, mList: ArrayList<BusinessLabelBean>?, listener: OnWorkerTypeSelectListener) {
            val intent = Intent(activity, SelectWorkTypeActivity::class.java)
            intent.putExtra(SELECTED_TAGS, mList)
            intent.putExtra(TYPE, TYPE_SELECTTYPE_WITH_DATA)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // Leaving without setResult, for example by back, gives null data on Android,
                    // which is reported as a cancel.
                    if (data == null) {
                        listener.onCancel()
                        return
                    }
                    // The list is read before the result code is checked; in this class only the
                    // save button writes this extra, and it always does so together with
                    // RESULT_OK.
                    val list = data.getSerializableExtra("singleTags") as ArrayList<BusinessLabelBean>
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onSelected(list)
                    } else {
                        listener.onCancel()
                    }
                }
            })
        }

        /**
         * Like the listener variant of startOnResultCallBack but also sends a selection limit,
         * which initView copies into maxNum and passes to the second-level adapter.
         */
        fun startOnResultSingleCallBack(activity: BaseActivity, mList: ArrayList<BusinessLabelBean>?, maxNum: Int, listener: OnWorkerTypeSelectListener) {
            val intent = Intent(activity, SelectWorkTypeActivity::class.java)
            intent.putExtra(SELECTED_TAGS, mList)
            intent.putExtra(TYPE, TYPE_SELECTTYPE_WITH_DATA)
            intent.putExtra(SELECT_MAX_NUM, maxNum)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (data == null) {
                        listener.onCancel()
                        return
                    }
                    val list = data.getSerializableExtra("singleTags") as ArrayList<BusinessLabelBean>
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onSelected(list)
                    } else {
                        listener.onCancel()
                    }
                }
            })
        }

        /**
         * Key for a first-level id to open on; loadWorkType applies it after restoring tags, so it
         * decides which first-level entry is finally shown.
         */
        private const val SELECT_ONE_ID = "select_one_id"

        /**
         * Result launcher that also names the first-level entry to show; a null or empty oneID
         * makes loadWorkType skip that step and keep the restored position.
         */
        fun startOnResultWithIDCallBack(activity: BaseActivity, oneID: String?, mList: ArrayList<BusinessLabelBean>?, listener: OnWorkerTypeSelectListener) {
            val intent = Intent(activity, SelectWorkTypeActivity::class.java)
            intent.putExtra(SELECT_ONE_ID, oneID)
            intent.putExtra(SELECTED_TAGS, mList)
            intent.putExtra(TYPE, TYPE_SELECTTYPE_WITH_DATA)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (data == null) {
                        listener.onCancel()
                        return
                    }
                    val list = data.getSerializableExtra("singleTags") as ArrayList<BusinessLabelBean>
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onSelected(list)
                    } else {
                        listener.onCancel()
                    }
                }
            })
        }

    }

    /**
     * Reads the launch type, then starts the catalogue request, whose handler writes to the
     * adapters and to mSelectThreeBeans created in initView.
     */
    override fun initData() {
        type = intent.getIntExtra(TYPE, TYPE_DEFAULT_JUMP)
        loadWorkType()
    }

    /**
     * Launch type, one of the TYPE_* constants; only the save button reads it.
     */
    private var type: Int = TYPE_DEFAULT_JUMP

    /**
     * Fetches the catalogue, shows it, then restores the selection. For every passed-in tag, each
     * first-level entry with the same oneLabelId is selected and its children shown with the tag's
     * second-level entry marked, so the last matching tag wins. Example: tags with first-level ids
     * 10 then 12 against entries [10, 11, 12] end with entry 12 selected and the second tag's
     * child marked. With no tags, entry 0 becomes the current first level. A non-empty oneId is
     * applied last and overrides both.
     */
    private fun loadWorkType() {
        EasyHttp.get(this)
            .api(WorkTypeApi())
            .request(object : OnHttpListener<HttpData<List<WorkTypeBean>>> {

                override fun onSucceed(data: HttpData<List<WorkTypeBean>>?) {
                    data?.run {
                        mSelectWorkerTypeOneAdapter!!.setNewData(data.data)
                        // Shows the first entry's children before any restore, so the second-level
                        // list has content even when no tag matches an entry.
                        if (data.data!![0] != null) {
                            mSelectWorkerTypeTwoAdapter!!.setNewData(data.data!![0].children)
                        }
                        // 如果已经选择了工种回显第一个一级工种、二级工种、所选工种
                        if (mSelectThreeBeans != null && mSelectThreeBeans!!.size > 0) {
                            var threeListSize = mSelectThreeBeans!!.size
                            if (threeListSize > 0) {
                                for (i: Int in 0 until threeListSize) {
                                    for (j in 0 until mSelectWorkerTypeOneAdapter!!.data.size) {
                                        if (mSelectThreeBeans!![i].oneLabelId.toLong() == mSelectWorkerTypeOneAdapter!!.data[j].jobTypeLabelId.toLong()) {
                                            mSelectWorkerTypeOneAdapter!!.setmPosition(j)
                                            oneLabelId = mSelectWorkerTypeOneAdapter!!.data[j].jobTypeLabelId.toLong()
                                            oneLabelName = mSelectWorkerTypeOneAdapter!!.data[j].labelName
                                            mSelectWorkerTypeTwoAdapter!!.setNewData(mSelectWorkerTypeOneAdapter!!.data[j].children)
                                            // 从选中标签恢复二级类型
                                            for (k in 0 until mSelectWorkerTypeTwoAdapter!!.data.size) {
                                                if (mSelectThreeBeans!![i].twoLabelId.toLong() == mSelectWorkerTypeTwoAdapter!!.data[k].jobTypeLabelId.toLong()) {
                                                    // Flags live on the child objects, so several tags
                                                    // under the same first-level entry each mark their
                                                    // own second-level child and more than one can
                                                    // appear marked after restore.
                                                    mSelectWorkerTypeTwoAdapter!!.data[k].selected = true
                                                    twoLabelId = mSelectWorkerTypeTwoAdapter!!.data[k].jobTypeLabelId.toLong()
                                                    twoLabelName = mSelectWorkerTypeTwoAdapter!!.data[k].labelName
                                                }
                                            }
                                            // Hands the adapter the current tags and their count,
                                            // the same pair every add and remove path passes after
                                            // changing the list.
                                            mSelectWorkerTypeTwoAdapter!!.setThreeIds(mSelectThreeBeans)
                                            mSelectWorkerTypeTwoAdapter!!.setThreeListSize(mSelectThreeBeans!!.size)
                                            mSelectWorkerTypeTwoAdapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                            // Resizes the bottom panel for the restored tag count.
                            changeBottomLlSize()
                        } else {
                            // 保存第一个一级工种
                            oneLabelId = mSelectWorkerTypeOneAdapter!!.data[0].jobTypeLabelId.toLong()
                            oneLabelName = mSelectWorkerTypeOneAdapter!!.data[0].labelName
                        }
                        // Runs after the restore above, so a requested first level replaces both
                        // the highlighted entry and the restored second-level list.
                        if (!TextUtils.isEmpty(oneId)) {
                            mSelectWorkerTypeOneAdapter?.run {
                                for (i in 0 until mSelectWorkerTypeOneAdapter!!.data.size) {
                                    // Compares the String oneId with jobTypeLabelId through
                                    // equals, so a match needs both the same type and the same
                                    // value.
                                    if (oneId.equals(mSelectWorkerTypeOneAdapter!!.data[i].jobTypeLabelId)) {
                                        mSelectWorkerTypeOneAdapter!!.setmPosition(i)
                                        // 并且左侧列表滚动到这个位置
                                        mSelectWorkerTypeOneRv.smoothScrollToPosition(i)
                                        // 更换二级标题
                                        oneLabelId = mSelectWorkerTypeOneAdapter!!.data[i].jobTypeLabelId.toLong()
                                        oneLabelName = mSelectWorkerTypeOneAdapter!!.data[i].labelName
                                        mSelectWorkerTypeTwoAdapter!!.setNewData(mSelectWorkerTypeOneAdapter!!.data[i].children)
                                    }
                                }
                            }
                        }

                    }
                }

                // On failure only a toast is shown; the lists keep their empty initial data.
                override fun onFail(e: Exception?) {
                    ToastUtils.show(e?.message)

                }
            })
    }

    /**
     * Start lists given to the first- and second-level adapters before any data arrives.
     */
    private lateinit var mOneTitleList: ArrayList<WorkTypeBean>
    private lateinit var mTwoTitleList: ArrayList<Children>
    /**
     * Rebuilt as a fresh object for each addition, so tags already in the list are never changed
     * by a later one.
     */
    private lateinit var mBusinessLabelBean: BusinessLabelBean

    /**
     * Left column of first-level entries; loadWorkType scrolls it to a requested oneId.
     */
    private val mSelectWorkerTypeOneRv: RecyclerView by lazy {
        findViewById(R.id.select_worker_type_find_job_one_title_rv)
    }

    /**
     * Bottom panel layout params, cached on the first changeBottomLlSize call and reused
     * afterwards.
     */
    private var lp: LinearLayout.LayoutParams? = null
    private val mSelectWorkerTypeTwoRv: RecyclerView by lazy {
        findViewById(R.id.select_worker_type_find_job_two_title_rv)
    }

    private val mSelectTagsRv: RecyclerView by lazy {
        findViewById(R.id.select_tags_multiple_rv)
    }

    /**
     * Bottom panel holding the tags list; its height follows the tag count.
     */
    private val mShapeBottomLl: ShapeRelativeLayout by lazy {
        findViewById(R.id.select_worker_type_find_job_bottom_rl)
    }

    /**
     * Counter of chosen tags over maxNum, rewritten after each add, remove or clear.
     */
    private val mSelectWorkTypeNumTv: TextView by lazy {
        findViewById(R.id.tv_selected_work_type)
    }


    private lateinit var mSelectWorkerTypeOneAdapter: SelectWorkerTypeOneFindJobAdapter
    private lateinit var mSelectWorkerTypeTwoAdapter: SelectWorkerTypeTwoFindJobAdapter
    /**
     * Selection limit, shown as the second number of the counter and passed to the second-level
     * adapter; the search path refuses additions once the count reaches it.
     */
    private var maxNum: Int = 5

    /**
     * First-level id to open on, taken from SELECT_ONE_ID; getStringExtra may leave it null, and
     * both null and empty skip that step in loadWorkType.
     */
    private var oneId: String? = ""

    // 需要选择的一级id
    private var oneLabelId: Long = 0

    // 需要选择的一级名称
    private var oneLabelName: String? = ""


    // 二级工种id
    private var twoLabelId: Long = 0
    /**
     * Name of the marked second-level entry, reset to empty when it is unmarked; a new tag uses it
     * only when twoTypeId matches no entry of the current list.
     */
    private var twoLabelName: String? = ""

    // 当前已经选择的工种
    private lateinit var mSelectThreeBeans: ArrayList<BusinessLabelBean>
    /**
     * Adapter for the chosen tags at the bottom; after an addition mSelectThreeBeans is reassigned
     * to its data, so both then refer to the same list.
     */
    private lateinit var mSelectTagsAdapter: SelectTagsFindJobAdapter

    /**
     * Reads the launch extras and wires the three lists. Order matters here: maxNum must be read
     * before setMaxNum and the counter text, and mSelectThreeBeans must hold the passed tags
     * before the tags adapter is built on it.
     */
    override fun initView() {

        if (intent.hasExtra(SELECT_MAX_NUM)) {
            // The fallback of 1 is not reached because hasExtra has already been checked.
            maxNum = intent.getIntExtra(SELECT_MAX_NUM, 1)
        }
        if (intent.hasExtra(SELECT_ONE_ID)) {
            oneId = intent.getStringExtra(SELECT_ONE_ID)
        }
        mOneTitleList = ArrayList()
        mTwoTitleList = ArrayList()
        mSelectThreeBeans = ArrayList()

        // Tags passed by the caller replace the empty list; the counter is written only when at
        // least one is present.
        val selectedTags: ArrayList<BusinessLabelBean>? = getSerializable(SELECTED_TAGS)
        selectedTags?.run {
            mSelectThreeBeans = this
            if (mSelectThreeBeans.size > 0) {
                mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans.size}/$maxNum）"
            }
        }

        Log.e("回显", Gson().toJson(selectedTags))

        mSelectWorkerTypeOneRv.layoutManager = LinearLayoutManager(this)
        mSelectWorkerTypeOneAdapter = SelectWorkerTypeOneFindJobAdapter(R.layout.item_select_worker_type_one, mOneTitleList)
        mSelectWorkerTypeOneAdapter.openLoadAnimation()
        mSelectWorkerTypeOneRv.adapter = mSelectWorkerTypeOneAdapter
        // Highlights entry 0 before data loads, the same entry loadWorkType uses when no tag or
        // oneId points elsewhere.
        mSelectWorkerTypeOneAdapter.setmPosition(0)
        // Switching first level shows that entry's children, clears every second-level flag, then
        // re-marks each child whose id matches some chosen tag's twoLabelId. Example: with tags
        // under second-level ids 21 and 30 and new children [21, 22], only 21 ends up marked.
        // twoLabelId and twoLabelName are left as they were.
        mSelectWorkerTypeOneAdapter.setOnItemClickListener { adapter, view, position ->
            // 如果点到自己，直接返回
            if (position == mSelectWorkerTypeOneAdapter.getmPosition()) {
                return@setOnItemClickListener
            }
            mSelectWorkerTypeOneAdapter.setmPosition(position)
            mSelectWorkerTypeTwoAdapter?.run {
                setNewData(mSelectWorkerTypeOneAdapter.data[position].children)
                var size = mSelectWorkerTypeTwoAdapter.data.size
                if (size > 0) {
                    for (i in 0 until size) {
                        mSelectWorkerTypeTwoAdapter.data[i].selected = false
                    }
                }
                size = mSelectThreeBeans.size
                if (size > 0) {
                    // 遍历所有的三级
                    for (i in 0 until size) {
                        // 遍历当前二级
                        var size1 = mSelectWorkerTypeTwoAdapter.data.size
                        if (size1 > 0) {
                            for (j in 0 until size1) {
                                if (mSelectThreeBeans[i].twoLabelId == mSelectWorkerTypeTwoAdapter.data[j].jobTypeLabelId.toLong()) {
                                    // 设置当前选择
                                    mSelectWorkerTypeTwoAdapter.data[j].selected = true
                                }

                            }
                        }
                    }
                }
            }
            // Later third-level additions take their first-level id and name from these fields.
            oneLabelId = mSelectWorkerTypeOneAdapter.data[position].jobTypeLabelId.toLong()
            oneLabelName = mSelectWorkerTypeOneAdapter.data[position].labelName
        }

        mSelectWorkerTypeTwoRv.layoutManager = LinearLayoutManager(this)
        mSelectWorkerTypeTwoAdapter = SelectWorkerTypeTwoFindJobAdapter(R.layout.item_select_worker_type_two, mTwoTitleList)
        mSelectWorkerTypeTwoAdapter.openLoadAnimation()
        mSelectWorkerTypeTwoRv.adapter = mSelectWorkerTypeTwoAdapter
        mSelectWorkerTypeTwoAdapter.setMaxNum(maxNum)
        // Tapping a second-level name toggles it as a single choice: its old flag is saved, every
        // flag is cleared, and it is marked again only if it was unmarked before. Example: tapping
        // a marked entry leaves none marked and resets twoLabelId to 0; tapping another entry
        // moves the mark there and stores its id and name.
        mSelectWorkerTypeTwoAdapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.select_worker_type_two_tv -> {
                    Log.e("d", "d")
                    val wasSelected = mSelectWorkerTypeTwoAdapter.data[position].selected
                    // 将所有单选的数据变为false
                    var size = mSelectWorkerTypeTwoAdapter.data.size
                    if (size > 0) {
                        for (i in 0 until size) {
                            mSelectWorkerTypeTwoAdapter.data[i].selected = false
                        }
                    }
                    if (wasSelected) {
                        mSelectWorkerTypeTwoAdapter.data[position].selected = false
                        twoLabelId = 0
                        twoLabelName = ""
                    } else {
                        mSelectWorkerTypeTwoAdapter.data[position].selected = true
                        twoLabelId = mSelectWorkerTypeTwoAdapter.data[position].jobTypeLabelId.toLong()
                        twoLabelName = mSelectWorkerTypeTwoAdapter.data[position].labelName
                    }

                    // Re-sends the tags before redrawing so the rebuilt rows use the current
                    // selection.
                    mSelectWorkerTypeTwoAdapter.setThreeIds(mSelectThreeBeans)
                    mSelectWorkerTypeTwoAdapter.setThreeListSize(mSelectThreeBeans.size)
                    mSelectWorkerTypeTwoAdapter.notifyDataSetChanged()
                }
            }
        }

        mSelectWorkerTypeTwoAdapter.setSelectWorkerTypeListener(object : SelectWorkerTypeTwoFindJobAdapter.SelectWorkerTypeListener {
            override fun selectWorkerType(mSelectItemBean: SelectWorkerMultipleItemBean, twoTypeId: String?, action: Int?) {
                // Action 1 adds and any other value removes. A new tag takes its first-level id
                // and name from the activity's current fields, so those must be set before a
                // third-level item is tapped; its second-level id comes from twoTypeId.
                if (action == 1) {
                    mBusinessLabelBean = BusinessLabelBean()
                    mBusinessLabelBean.oneLabelId = oneLabelId
                    mBusinessLabelBean.oneLabelName = oneLabelName
                    // twoTypeId is used when it parses as a number; otherwise the marked
                    // second-level id is taken.
                    mBusinessLabelBean.twoLabelId = twoTypeId?.toLongOrNull() ?: twoLabelId
                    // The name comes from the current second-level entry whose id, as text, equals
                    // twoTypeId, falling back to twoLabelName when none does.
                    mBusinessLabelBean.twoLabelName = mSelectWorkerTypeTwoAdapter.data.firstOrNull { it.jobTypeLabelId.toString() == twoTypeId }?.labelName ?: twoLabelName

                    // 下面的每个三级都不一样
                    mBusinessLabelBean.threeLabelId = mSelectItemBean.threeId
                    mBusinessLabelBean.threeLabelName = mSelectItemBean.threeName
                    // 添加到底部列表中
                    if (mSelectTagsAdapter != null) {
                        // Tags from tapping are inserted at the front of the bottom list, unlike
                        // search results, which are appended; the field is then pointed at the
                        // adapter's list so later removals edit the list it shows.
                        mSelectTagsAdapter.addData(0, mBusinessLabelBean)
                        mSelectThreeBeans = mSelectTagsAdapter.data as ArrayList<BusinessLabelBean>
                    }
                } else { // 删除
                    // Removes the first tag whose twoLabelId as text equals twoTypeId and whose
                    // threeLabelId equals the tapped item's; break stops the loop before indexes
                    // shift. If none matches, the list stays unchanged.
                    var threeListSize = mSelectThreeBeans.size
                    if (threeListSize > 0) {
                        for (i: Int in 0 until threeListSize) {
                            // 判断点击选项的二级工种选项
                            if (twoTypeId.equals(mSelectThreeBeans[i].twoLabelId.toString())) {
                                // 同一个三级工种么？
                                if (mSelectItemBean.threeId == mSelectThreeBeans[i].threeLabelId) {
                                    // 移除
                                    mSelectThreeBeans.removeAt(i)
                                    mSelectTagsAdapter.replaceData(mSelectThreeBeans)
                                    break
                                }
                            }
                        }
                    }
                }
                // Runs after both add and remove so the panel height, the adapter's count and the
                // counter text stay in step.
                changeBottomLlSize()
                mSelectWorkerTypeTwoAdapter.setThreeListSize(mSelectThreeBeans.size)
                mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans.size}/$maxNum）"
            }
        })

        // Chosen tags flow left to right and wrap onto new rows.
        val mFlexboxLayoutManager = FlexboxLayoutManager(this)
        mFlexboxLayoutManager.flexWrap = FlexWrap.WRAP
        mFlexboxLayoutManager.flexDirection = FlexDirection.ROW
        mFlexboxLayoutManager.alignItems = AlignItems.STRETCH
        mFlexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        mSelectTagsRv.layoutManager = mFlexboxLayoutManager
        if (mSelectThreeBeans == null) {
            mSelectThreeBeans = ArrayList()
        }
        // 已选工种adapter
        mSelectTagsAdapter = SelectTagsFindJobAdapter(R.layout.item_select_tags, mSelectThreeBeans)
        mSelectTagsAdapter.openLoadAnimation()
        mSelectTagsRv.adapter = mSelectTagsAdapter
        // Tapping a tag removes the first chosen tag with the same threeLabelId, then refreshes
        // the bottom list, the second-level adapter and the counter. The tapped tag is read
        // through the adapter's data before any removal, so its position is still valid.
        mSelectTagsAdapter.setOnItemClickListener { adapter, view, position ->
            var size = mSelectThreeBeans.size
            if (size > 0) {
                for (i: Int in 0 until size) {
                    if (mSelectTagsAdapter.data[position].threeLabelId == mSelectThreeBeans[i].threeLabelId) {
                        mSelectThreeBeans.removeAt(i)
                        break
                    }
                }
            }
            // 删除显示
            mSelectTagsAdapter.replaceData(mSelectThreeBeans)
            // 同步删除左侧选中
            mSelectWorkerTypeTwoAdapter.setThreeIds(mSelectThreeBeans)
            mSelectWorkerTypeTwoAdapter?.run {
                setThreeListSize(mSelectThreeBeans.size)
                notifyDataSetChanged()
            }
            mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans.size}/$maxNum）"
        }

        setOnClickListener(R.id.select_worker_type_find_job_save_sv, R.id.select_worker_type_find_job_clear_sv, R.id.select_worker_type_find_job_search_sl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_work_type
    }

    /**
     * Handles clear, save and search, the three ids registered at the end of initView.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Resets to the first first-level item and an empty selection. This reads data[0], so
            // it does nothing until the first-level list has loaded.
            R.id.select_worker_type_find_job_clear_sv -> {
                if (mSelectWorkerTypeOneAdapter.data.isEmpty()) return
                mSelectThreeBeans.clear()
                mSelectTagsAdapter.replaceData(mSelectThreeBeans)
                mSelectWorkerTypeOneAdapter.setmPosition(0)
                oneLabelId = mSelectWorkerTypeOneAdapter.data[0].jobTypeLabelId.toLong()
                oneLabelName = mSelectWorkerTypeOneAdapter.data[0].labelName
                mSelectWorkerTypeTwoAdapter.replaceData(mSelectWorkerTypeOneAdapter.data[0].children)

                twoLabelId = 0
                twoLabelName = ""
                mSelectWorkerTypeTwoAdapter.setThreeIds(mSelectThreeBeans)
                mSelectWorkerTypeTwoAdapter.setThreeListSize(mSelectThreeBeans.size)
                // Children of entry 0 keep flags from earlier taps on their objects, so every one
                // is cleared before the redraw.
                if (mSelectWorkerTypeTwoAdapter.data.size > 0) {
                    for (i in 0 until mSelectWorkerTypeTwoAdapter.data.size) {
                        mSelectWorkerTypeTwoAdapter.data[i].selected = false
                    }
                }
                mSelectWorkerTypeTwoAdapter.notifyDataSetChanged()
                mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans.size}/$maxNum）"
            }
            // Saving needs at least one tag. The launch type picks the target: first and home
            // launches go to SelectExpectCityActivity and close, result launches return the list
            // under "singleTags" with RESULT_OK and close, and any other type opens
            // ImproveInformationActivity without closing.
            R.id.select_worker_type_find_job_save_sv -> {
                if (mSelectThreeBeans != null && mSelectThreeBeans.size > 0) {
                    if (type == TYPE_FIRST_JUMP || type == TYPE_HOME_JUMP) {
                        SelectExpectCityActivity.start(this, mSelectThreeBeans)
                        finish()
                    } else if (type == TYPE_SELECTTYPE_WITH_DATA) {
                        setResult(RESULT_OK, Intent().apply {
                            putExtra("singleTags", mSelectThreeBeans)
                        })
                        finish()
                    } else {
                        startActivity(ImproveInformationActivity::class.java)
                    }
                } else {
                    toast("至少保留一个工种")
                }
            }
            R.id.select_worker_type_find_job_search_sl -> {
                // A search result is added only while the count is below maxNum and only if its
                // threeLabelId is not already chosen. Example: with maxNum 5 and five tags the
                // limit toast is shown; with three tags and a new id the tag is added.
                SearchWorkerTypeActivity.startOnResultCallBack(this, object : SearchWorkerTypeActivity.OnWorkerTypeSelectListener {
                    override fun onSelected(item: SearchWorkerTypeDataBean?) {
                        // 跳转到指定位置
                        if (mSelectThreeBeans.size < maxNum) {
                            // 看看有没有重复
                            var size = mSelectThreeBeans.size
                            if (size > 0) {
                                for (i in 0 until size) {
                                    if (item!!.threeLabelId == mSelectThreeBeans[i].threeLabelId) {
                                        ToastUtils.show("您已经选择了该工种")
                                        return
                                    }
                                }
                            }
                            // 没有再选出来
                            // 遍历一级类型，相同的一级
                            var size0 = mSelectWorkerTypeOneAdapter.data.size
                            if (size0 > 0) {
                                for (i in 0 until size0) {
                                    // The result's first-level entry is selected and its children
                                    // shown with only its second-level entry marked; the tag
                                    // itself is built from the search item, not from oneLabelId or
                                    // twoLabelId. If no first-level entry matches, nothing is
                                    // added, though the counter is still rewritten.
                                    if (item!!.oneLabelId == mSelectWorkerTypeOneAdapter.data[i].jobTypeLabelId.toLong()) {
                                        mSelectWorkerTypeOneAdapter.setmPosition(i)
                                        oneLabelId = mSelectWorkerTypeOneAdapter.data[i].jobTypeLabelId.toLong()
                                        oneLabelName = mSelectWorkerTypeOneAdapter.data[i].labelName
                                        mSelectWorkerTypeTwoAdapter.setNewData(mSelectWorkerTypeOneAdapter.data[i].children)
                                        // 将所有单选的数据变为false
                                        var size1 = mSelectWorkerTypeTwoAdapter.data.size
                                        if (size1 > 0) {
                                            for (j in 0 until size1) {
                                                mSelectWorkerTypeTwoAdapter.data[j].selected = false
                                            }
                                        }
                                        // 选中二级
                                        var size2: Int = mSelectWorkerTypeTwoAdapter.data.size
                                        if (size2 > 0) {
                                            for (k: Int in 0 until size2) {
                                                if (item.twoLabelId == mSelectWorkerTypeTwoAdapter.data[k].jobTypeLabelId.toLong()) {
                                                    // 设置当前选择
                                                    mSelectWorkerTypeTwoAdapter.data[k].selected = true
                                                }
                                            }
                                        }
                                        mBusinessLabelBean = BusinessLabelBean()
                                        mBusinessLabelBean.oneLabelId = item.oneLabelId
                                        mBusinessLabelBean.oneLabelName = item.oneLabelName
                                        mBusinessLabelBean.twoLabelId = item.twoLabelId
                                        mBusinessLabelBean.twoLabelName = item.twoLabelName
                                        mBusinessLabelBean.threeLabelId = item.threeLabelId
                                        mBusinessLabelBean.threeLabelName = item.threeLabelName
                                        // Appended at the end, so search picks sit after tags
                                        // added by tapping, which go to the front.
                                        mSelectTagsAdapter.addData(mBusinessLabelBean)
                                        mSelectThreeBeans = mSelectTagsAdapter.data as ArrayList<BusinessLabelBean>
                                        mSelectWorkerTypeTwoAdapter.setThreeListSize(mSelectThreeBeans.size)
                                        mSelectWorkerTypeTwoAdapter.setThreeIds(mSelectThreeBeans)
                                        mSelectWorkerTypeTwoAdapter.notifyDataSetChanged()
                                        changeBottomLlSize()
                                    }
                                }
                            }
                            mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans.size}/$maxNum）"
                        } else {
                            ToastUtils.show("最多只能选择" + maxNum + "个工种")
                        }
                    }
                })
            }
        }

    }

    /**
     * Sets the bottom panel to a third of the screen height once three or more tags are chosen and
     * scrolls to the last tag, otherwise to a quarter. Example: on a screen 1920 pixels high, two
     * tags give 480 and three give 640. The cast requires the panel's parent to be a LinearLayout.
     */
    fun changeBottomLlSize() {
        if (lp == null) {
            lp = mShapeBottomLl.layoutParams as LinearLayout.LayoutParams
        }
        if (mSelectThreeBeans.size >= 3) {
            lp!!.height = OtherUtil.getScreenHeight(this) / 3
            mSelectTagsRv?.run {
                smoothScrollToPosition(mSelectThreeBeans.size - 1)
            }
        } else {
            lp!!.height = OtherUtil.getScreenHeight(this) / 4
        }
        mShapeBottomLl.setLayoutParams(lp)
    }

    /**
     * Callback for the result launchers; onCancel has an empty default, so callers need only
     * implement onSelected.
     */
    interface OnWorkerTypeSelectListener {
        fun onSelected(mSelectThreeBeans: ArrayList<BusinessLabelBean>)
        fun onCancel() {}
    }

    /**
     * Posts on the refresh_index_tab_data channel before the default back handling, which finishes
     * without a result, so result callers receive onCancel.
     */
    override fun onBackPressed() {
        LiveEventBus.get<Any>("refresh_index_tab_data").post("")
        super.onBackPressed()
    }
}
