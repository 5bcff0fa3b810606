/*
 * Lets the user pick expected work types from a catalog of categories, subcategories and items,
 * capped by maxNum, then returns the picks to the caller or passes them to ReleaseJobInfoActivity.
 * loadWorkType fills the category and subcategory lists from WorkTypeApi. Clicking a category
 * swaps in its children, and the subcategory adapter reports item picks and removals through
 * SelectWorkerTypeListener. Each path that adds or removes a pick edits the shared
 * mSelectThreeBeans list, then pushes it to the tag list, to the subcategory adapter through
 * setThreeIds and setThreeListSize, and to the count label. Picks can also arrive from
 * SearchWorkerTypeActivity, which moves both lists to the found category.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import java.util.ArrayList

//选择用户期望工种
class SelectBossWorkTypeActivity : AppActivity() {


    /**
     * Lazy lookups run on first access, so they depend on the layout from getLayoutId already
     * being set.
     */
    private val mSelectWorkerTypeOneRv: RecyclerView by lazy { findViewById(R.id.select_worker_type_find_job_one_title_rv) }
    private val mSelectWorkerTypeTwoRv: RecyclerView by lazy { findViewById(R.id.select_worker_type_find_job_two_title_rv) }
    private val mSelectTagsRv: RecyclerView by lazy { findViewById(R.id.select_tags_multiple_rv) }
    private val mShapeBottomLl: ShapeRelativeLayout by lazy { findViewById(R.id.select_worker_type_find_job_bottom_rl) }
    private val mSelectWorkTypeNumTv: TextView by lazy { findViewById(R.id.tv_selected_work_type) }

    //选择的工种标签
    private var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null

    /**
     * Id of the category now shown; new tags made through the subcategory adapter copy it as their
     * first-level id.
     */
    private var oneLabelId: Long = 0
    /**
     * Id of the subcategory marked as selected; 0 with twoLabelName "" means none is marked, and
     * it is the fallback second-level id for a new tag.
     */
    private var twoLabelId: Long = 0
    /**
     * Last tag built, either by the subcategory adapter's pick callback or by the search result;
     * it is only read right after being set.
     */
    private var mBusinessLabelBean: BusinessLabelBean? = null
    private var oneLabelName: String = ""
    private var twoLabelName: String = ""

    /**
     * Both list fields start empty in initView and are handed to the adapters, which are later
     * refilled through setNewData and replaceData.
     */
    private var mOneTitleList: MutableList<WorkTypeBean>? = null
    private var mTwoTitleList: MutableList<Children>? = null
    private var mSelectWorkerTypeOneAdapter: SelectWorkerTypeOneFindJobAdapter? = null
    private var mSelectWorkerTypeTwoAdapter: SelectWorkerTypeTwoFindJobAdapter? = null
    private var mSelectTagsAdapter: SelectTagsFindJobAdapter? = null
    /**
     * Layout params of the bottom panel, read once and reused by changeBottomLlSize.
     */
    private var lp: LinearLayout.LayoutParams? = null

    /**
     * 最多选择多少个工种
     */
    private var maxNum: Int = 3

    /**
     * 1: 首次进入应该填写跳转
     * 2: 默认界面跳转
     * 3: 带已选数据打开，保存时返回结果
     */
    private var type = 2;

    /**
     * Launch helpers; the picks travel in and out as an ArrayList of BusinessLabelBean under
     * SELECTED_TAGS on the way in and "singleTags" on the way out.
     */
    companion object {

        const val TYPE_FIRST_JUMP = 1;
        const val TYPE_DEFAULT_JUMP = 2;

        const val TYPE_SELECTTYPE_WITH_DATA = 3;

        /**
         * Same key as the "type" literal used by start and initData.
         */
        const val TYPE = "type"
        private const val SELECTED_TAGS = "selected_tags";
        private const val SELECT_MAX_NUM = "select_max_num";

        /**
         * Opens the screen with earlier picks and TYPE_SELECTTYPE_WITH_DATA, so saving finishes
         * with a result instead of opening ReleaseJobInfoActivity.
         */
        fun startOnResultCallBack(
            activity: BaseActivity,
            mList: ArrayList<BusinessLabelBean>?,
            listener: OnWorkerTypeSelectListener
        ) {

            val intent = Intent(activity, SelectBossWorkTypeActivity::class.java)
            intent.putExtra(SELECTED_TAGS, mList)
            intent.putExtra(TYPE, TYPE_SELECTTYPE_WITH_DATA)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(
                intent,
                object : BaseActivity.OnActivityCallback {
                    // Save is the only path here that sets a result with data, so a screen closed
                    // any other way is reported through onCancel.
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (data == null) {
                            listener.onCancel()
                            return
                        }
                        // Reads the list the save button puts under "singleTags".
                        val result = data.getSerializableExtra("singleTags") as ArrayList<BusinessLabelBean>
                        if (resultCode == Activity.RESULT_OK) {
                            // RESULT_OK with data goes to onSelected; any other code with data
                            // still goes to onCancel.
                            listener.onSelected(result)
                        } else {
                            listener.onCancel()
                        }

                    }

                })
        }

        /**
         * Opens the screen with earlier picks but no type extra, so initData falls back to
         * TYPE_DEFAULT_JUMP and saving opens ReleaseJobInfoActivity.
         */
        fun startOnResultCallBack(
            activity: BaseActivity,
            mList: ArrayList<BusinessLabelBean>?,
        ) {
            val intent = Intent(activity, SelectBossWorkTypeActivity::class.java)
            intent.putExtra(SELECTED_TAGS, mList)

            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }

        /**
         * The given type decides what saving does: 3 returns a result, any other value opens
         * ReleaseJobInfoActivity.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, SelectBossWorkTypeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        fun start(context: Context) {
            val intent = Intent(context, SelectBossWorkTypeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("type", TYPE_DEFAULT_JUMP)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_boss_work_type
    }

    /**
     * Builds the three lists and wires their listeners; the catalog data itself only arrives
     * later, through loadWorkType.
     */
    override fun initView() {
        mOneTitleList = ArrayList()
        mTwoTitleList = ArrayList()
        mSelectThreeBeans = ArrayList()
        // Replaces the empty list with the passed picks, which is null when no list was passed;
        // the null case is handled further down before the tag adapter is built.
        mSelectThreeBeans = getSerializable(SELECTED_TAGS) as? ArrayList<BusinessLabelBean>
        mSelectThreeBeans?.apply {
            if (size>0) {
                // With one passed pick the label reads 已选期望工种（1/3）; with no passed picks the label
                // keeps its layout text.
                mSelectWorkTypeNumTv.setText("已选期望工种（${size}/3）")
            }
        }
        // initData reads the same extra again, with TYPE_DEFAULT_JUMP instead of 0 as the default.
        type = getInt(TYPE, 0)
        Log.e("回显", Gson().toJson(mSelectThreeBeans))
        // 将数据集合传递给适配器
        mSelectWorkerTypeOneRv.layoutManager = LinearLayoutManager(this)
        // The adapter starts on an empty list; loadWorkType fills it.
        mSelectWorkerTypeOneAdapter = SelectWorkerTypeOneFindJobAdapter(R.layout.item_select_worker_type_one, mOneTitleList!!)
        mSelectWorkerTypeOneAdapter!!.openLoadAnimation()
        mSelectWorkerTypeOneRv.adapter = mSelectWorkerTypeOneAdapter
        // 将0位置的职业大类默认置为选中状态
        mSelectWorkerTypeOneAdapter!!.setmPosition(0)
        // Clicking the category already shown does nothing, so the subcategory list is not rebuilt
        // for it.
        mSelectWorkerTypeOneAdapter!!.setOnItemClickListener { _, _, pos ->
            if (pos == mSelectWorkerTypeOneAdapter!!.getmPosition()) return@setOnItemClickListener
            mSelectWorkerTypeOneAdapter!!.setmPosition(pos)
            mSelectWorkerTypeTwoAdapter?.apply {
                // The shown subcategories become the clicked category's children; their selected
                // flags are then cleared and rebuilt from the picks.
                setNewData(mSelectWorkerTypeOneAdapter!!.data[pos].children)
//                将上次选中的二级状态都设为false
                val size = mSelectWorkerTypeTwoAdapter!!.data.size
                if (size > 0) {
                    for (i in 0 until size) {
                        mSelectWorkerTypeTwoAdapter!!.data[i].selected = false
                    }
                }

//                将之前已选中的状态回显
                val threeBeanSize = mSelectThreeBeans!!.size
                if (threeBeanSize > 0) {


                    // A child is marked when any pick shares its id as twoLabelId; e.g. picks with
                    // twoLabelId 12 and 30 over children 11 and 12 mark only child 12.
                    for (m in 0 until threeBeanSize) {
                        val dataSize: Int = mSelectWorkerTypeTwoAdapter!!.data.size
                        if (dataSize > 0) {
                            for (i in 0 until dataSize) {
                                if (mSelectThreeBeans!![m].twoLabelId == mSelectWorkerTypeTwoAdapter!!.data[i].jobTypeLabelId.toLong()
                                ) {
                                    mSelectWorkerTypeTwoAdapter!!.data[i].selected = true
                                }
                            }
                        }
                    }
                }

            }


//            记录一级标签
            oneLabelId = mSelectWorkerTypeOneAdapter!!.data[pos].jobTypeLabelId.toLong()
            // The category id and name are recorded after the list swap, and tags added next copy
            // them.
            oneLabelName = mSelectWorkerTypeOneAdapter!!.data[pos].labelName
        }
        mSelectWorkerTypeTwoRv.layoutManager = LinearLayoutManager(this)
        mSelectWorkerTypeTwoAdapter = SelectWorkerTypeTwoFindJobAdapter(R.layout.item_select_worker_type_two, mTwoTitleList!!)
        mSelectWorkerTypeTwoAdapter!!.openLoadAnimation()
        mSelectWorkerTypeTwoRv.adapter = mSelectWorkerTypeTwoAdapter
        // The cap is passed on to the subcategory adapter, which reports picks through the
        // listener set below.
        mSelectWorkerTypeTwoAdapter!!.setMaxNum(maxNum)
        // A subcategory tap works as a single-choice toggle: every flag is cleared first, then the
        // tapped row is selected, or left cleared if it was already selected.
        mSelectWorkerTypeTwoAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view!!.id) {
                R.id.select_worker_type_two_tv -> {
                    Log.e("d","d")
                    // Read before the reset loop, since that loop overwrites it.
                    val wasSelected = mSelectWorkerTypeTwoAdapter!!.data[position].selected
                    val twoDataSize = mSelectWorkerTypeTwoAdapter!!.data.size
                    if (twoDataSize > 0) {
                        for (i in 0 until twoDataSize) {
                            mSelectWorkerTypeTwoAdapter!!.data[i].selected = false
                        }
                    }

                    if (wasSelected) {
                        mSelectWorkerTypeTwoAdapter!!.data[position].selected = false
                        // Deselecting returns twoLabelId to 0, so a later pick without a numeric
                        // twoTypeId carries second-level id 0.
                        twoLabelId = 0
                        twoLabelName = ""

                    } else {
                        mSelectWorkerTypeTwoAdapter!!.data[position].selected = true
                        twoLabelId = mSelectWorkerTypeTwoAdapter!!.data[position].jobTypeLabelId.toLong()
                        twoLabelName = mSelectWorkerTypeTwoAdapter!!.data[position].labelName
                    }

                    // The adapter is given the current picks and count after the toggle, then
                    // redrawn.
                    mSelectWorkerTypeTwoAdapter!!.setThreeIds(mSelectThreeBeans!!)
//                    刷新选中数量
                    mSelectWorkerTypeTwoAdapter!!.setThreeListSize(mSelectThreeBeans!!.size)
                    mSelectWorkerTypeTwoAdapter!!.notifyDataSetChanged()
                }
            }
        }
        mSelectWorkerTypeTwoAdapter!!.setSelectWorkerTypeListener(object : SelectWorkerTypeTwoFindJobAdapter.SelectWorkerTypeListener {
            // action 1 means an item was picked; any other value, null included, means an item was
            // dropped.
            override fun selectWorkerType(mSelectItemBean: SelectWorkerMultipleItemBean, twoTypeId: String?, action: Int?) {
                if (action !=null && action==1){
//                   作为tag显示
                    mBusinessLabelBean = BusinessLabelBean().also {
                        // The tag takes the first-level id last recorded by the item clicks, so it
                        // must be set before the adapter reports a pick; its second-level id comes
                        // from twoTypeId.
                        it.oneLabelId = oneLabelId
                        it.oneLabelName = oneLabelName
                        // twoTypeId "12" gives 12; a null or non-numeric twoTypeId falls back to
                        // the recorded twoLabelId.
                        it.twoLabelId = twoTypeId?.toLongOrNull() ?: twoLabelId
                        // The name comes from the shown child whose id text equals twoTypeId, or
                        // the recorded twoLabelName when none matches.
                        it.twoLabelName = mSelectWorkerTypeTwoAdapter!!.data.firstOrNull { two -> two.jobTypeLabelId.toString() == twoTypeId }?.labelName ?: twoLabelName
                        it.threeLabelId = mSelectItemBean.threeId
                        it.threeLabelName = mSelectItemBean.threeName
                    }
                    mSelectTagsAdapter?.apply {
                        addData(mBusinessLabelBean!!)
                        // The field is pointed at the tag adapter's data, so the field and the tag
                        // list read the same list after each add.
                        mSelectThreeBeans = data as ArrayList<BusinessLabelBean>?

                    }
                }else{
                    // Removal drops the first pick whose subcategory id text equals twoTypeId and
                    // whose item id equals threeId; with a null twoTypeId nothing matches, since
                    // Kotlin's String?.equals compares null only to null.
                    mSelectThreeBeans!!.apply {
                        val size = size
                        if (size > 0) {
                            for (i in 0 until size) {
                                if (twoTypeId.equals(get(i).twoLabelId.toString()) && mSelectItemBean.threeId == get(i).threeLabelId) {
                                    removeAt(i)
//                                    移除刷新
                                    mSelectTagsAdapter!!.replaceData(mSelectThreeBeans!!)
                                    break

                                }
                            }
                        }
                    }
                }

                // Runs after both adding and removing, so the panel height follows the new count.
                changeBottomLlSize()

//                刷新选中数量
                mSelectWorkerTypeTwoAdapter!!.setThreeListSize(mSelectThreeBeans!!.size)
                // The count label is rebuilt from the list size, e.g. 已选期望工种（2/3） after a second
                // pick.
                mSelectWorkTypeNumTv.setText("已选期望工种（${mSelectThreeBeans!!.size}/3）")
            }

        })
        // 设置 FlexboxLayoutManager 管理内容
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        // Tags wrap onto new rows instead of scrolling sideways.
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        // 方向 主轴为水平方向，起点在左端
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        // 元素在交叉轴方向拉伸
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        // 元素左对齐
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        // 给 RecyclerView 设置布局管理器
        mSelectTagsRv.layoutManager = flexboxLayoutManager

        // Covers the case where no list was passed, so the later uses of mSelectThreeBeans!! have
        // a list to work on.
        if (mSelectThreeBeans==null){
            mSelectThreeBeans = ArrayList<BusinessLabelBean>()
        }
        // 将数据集合传递给适配器
        mSelectTagsAdapter = SelectTagsFindJobAdapter(R.layout.item_select_tags, mSelectThreeBeans!!)
        mSelectTagsAdapter!!.openLoadAnimation()
        mSelectTagsRv.adapter = mSelectTagsAdapter
        // Deleting a tag removes the first pick with the tapped tag's threeLabelId, then pushes
        // the shorter list to the tag list, the subcategory adapter and the label.
        mSelectTagsAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view!!.id) {
                R.id.select_tags_delete_iv -> {
                    for (i in 0 until mSelectThreeBeans!!.size) {
                        // Read on each pass, before any removal, so it stays the tapped tag's id
                        // for the whole loop.
                        val threeLabelId = mSelectTagsAdapter!!.data[position].threeLabelId
                        if (threeLabelId == mSelectThreeBeans!![i].threeLabelId) {
                            mSelectThreeBeans!!.removeAt(i)
                            break
                        }
                    }


                    // 刷新删除
                    mSelectTagsAdapter!!.replaceData(mSelectThreeBeans!!)

                    mSelectWorkerTypeTwoAdapter!!.setThreeIds(mSelectThreeBeans!!)
                    //刷新选择数量
                    mSelectWorkerTypeTwoAdapter!!.setThreeListSize(mSelectThreeBeans!!.size)
                    mSelectWorkerTypeTwoAdapter!!.notifyDataSetChanged()
                    mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans!!.size}/3）"

                }
            }
        }



        // 设置点击事件
        setOnClickListener(R.id.select_worker_type_find_job_save_sv, R.id.select_worker_type_find_job_clear_sv, R.id.select_worker_type_find_job_search_sl)
    }

    override fun initData() {
        // A missing extra counts as TYPE_DEFAULT_JUMP; loadWorkType then fills the lists and
        // restores passed picks.
        type = intent.getIntExtra("type", TYPE_DEFAULT_JUMP)
        loadWorkType()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.select_worker_type_find_job_clear_sv -> {
                // Clear resets to the first category and its children. When the category list has
                // not loaded, only the tags are cleared.
                mSelectThreeBeans!!.clear()
                mSelectTagsAdapter!!.replaceData(mSelectThreeBeans!!)
                if (mSelectWorkerTypeOneAdapter!!.data.isEmpty()) {
                    mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans!!.size}/3）"
                    return
                }

                // 将布局重置为默认状态
                mSelectWorkerTypeOneAdapter!!.setmPosition(0)
                // 同步小类的数据
                oneLabelId = mSelectWorkerTypeOneAdapter!!.data[0].jobTypeLabelId.toLong()
                oneLabelName = mSelectWorkerTypeOneAdapter!!.data[0].labelName
                mSelectWorkerTypeTwoAdapter!!.replaceData(mSelectWorkerTypeOneAdapter!!.data[0].children)
                twoLabelId=0
                twoLabelName=""
                mSelectWorkerTypeTwoAdapter!!.setThreeIds(mSelectThreeBeans!!)
                //刷新选择数量
                mSelectWorkerTypeTwoAdapter!!.setThreeListSize(mSelectThreeBeans!!.size)

                val twoDataSize = mSelectWorkerTypeTwoAdapter!!.data.size
                if (twoDataSize > 0) {
                    for (i in 0 until twoDataSize) {
                        mSelectWorkerTypeTwoAdapter!!.data[i].selected = false
                    }
                }
                mSelectWorkerTypeTwoAdapter!!.notifyDataSetChanged()
                mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans!!.size}/3）"
            }
            R.id.select_worker_type_find_job_save_sv -> {
                // Saving needs at least one pick; a null or empty list only shows a toast.
                val size = mSelectThreeBeans?.size
                if (size !=null && size >0){
                    // TYPE_SELECTTYPE_WITH_DATA hands the picks back to the startOnResultCallBack
                    // listener; any other type carries them to ReleaseJobInfoActivity under the
                    // same "singleTags" key.
                    if (type==TYPE_SELECTTYPE_WITH_DATA){
                        val intent = Intent()
                        intent.putExtra("singleTags", mSelectThreeBeans)
                        setResult(RESULT_OK, intent)
                        finish()
                    }else{
                        val intent = Intent(this, ReleaseJobInfoActivity::class.java)
                        intent.putExtra("singleTags", mSelectThreeBeans)
                        startActivity(intent)
                        finish()
                    }

                }else{
                    ToastUtils.show("请选择工种类型")
                }
            }
            R.id.select_worker_type_find_job_search_sl -> {
                // A search result is added only while fewer than maxNum picks exist: with 2 picks
                // and maxNum 3 it goes on, with 3 it shows the limit toast.
                SearchWorkerTypeActivity.startOnResultCallBack(this, object : SearchWorkerTypeActivity.OnWorkerTypeSelectListener {
                    override fun onSelected(item: SearchWorkerTypeDataBean?) {
                        //            判断选中数量
                        if (mSelectThreeBeans!!.size < maxNum) {
//                判断重复选择
                            mSelectThreeBeans!!.apply {
                                // A result whose item id matches an existing pick stops here; this
                                // return leaves onSelected, since apply is inline.
                                size.apply {
                                    if (this > 0) {
                                        for (i in 0 until this) {
                                            if (item!!.threeLabelId == mSelectThreeBeans!![i].threeLabelId) {
                                                ToastUtils.show("您已经选择了该工种")
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                            // The result is added only when its oneLabelId matches a loaded
                            // category; otherwise nothing is added and only the count label is
                            // rewritten.
                            mSelectWorkerTypeOneAdapter!!.apply {
                                data.size.apply {
                                    if (this > 0) {
                                        for (i in 0 until this) {
                                            if (item!!.oneLabelId == mSelectWorkerTypeOneAdapter!!.data[i].jobTypeLabelId.toLong()
                                            ) {
                                                mSelectWorkerTypeOneAdapter!!.setmPosition(i)
                                                oneLabelId = mSelectWorkerTypeOneAdapter!!.data[i].jobTypeLabelId.toLong()
                                                oneLabelName = mSelectWorkerTypeOneAdapter!!.data[i].labelName
                                                // The found category becomes the one shown, with its
                                                // children, and every flag cleared before the
                                                // result's subcategory is marked.
                                                mSelectWorkerTypeTwoAdapter!!.setNewData(mSelectWorkerTypeOneAdapter!!.data[i].children)
                                                mSelectWorkerTypeTwoAdapter!!.data.apply {
                                                    size.apply {
                                                        if (this > 0) {
                                                            for (m in 0 until this) {
                                                                mSelectWorkerTypeTwoAdapter!!.data[m].selected = false
                                                            }
                                                        }
                                                    }
                                                }

                                               mSelectWorkerTypeTwoAdapter!!.data.apply {
                                                   size.apply {
                                                       if (this > 0) {
                                                           for (k in 0 until this) {
                                                               // item is known non-null here, after the item!! in
                                                               // the duplicate check, so no further !! is needed.
                                                               if (item.twoLabelId == mSelectWorkerTypeTwoAdapter!!.data[k].jobTypeLabelId.toLong()
                                                               ) {
                                                                   mSelectWorkerTypeTwoAdapter!!.data[k].selected = true
                                                                   twoLabelId = mSelectWorkerTypeTwoAdapter!!.data[k].jobTypeLabelId.toLong()
                                                                   twoLabelName = mSelectWorkerTypeTwoAdapter!!.data[k].labelName
                                                               }
                                                           }
                                                       }
                                                   }
                                               }
//                                            作为tag显示
                                                mBusinessLabelBean = BusinessLabelBean().also {
                                                    it.oneLabelId = item.oneLabelId
                                                    it.oneLabelName = item.oneLabelName
                                                    it.twoLabelId = item.twoLabelId
                                                    it.twoLabelName = item.twoLabelName
                                                    it.threeLabelId = item.threeLabelId
                                                    it.threeLabelName = item.threeLabelName
                                                }
                                                mSelectTagsAdapter!!.apply {
                                                    addData(mBusinessLabelBean!!)
                                                    // As in the pick callback, the field is pointed at
                                                    // the tag adapter's data after the add.
                                                    mSelectThreeBeans = data as ArrayList<BusinessLabelBean>?
                                                }
                                            //                        刷新选中数量
                                                mSelectWorkerTypeTwoAdapter!!.setThreeListSize(mSelectThreeBeans!!.size)
                                                mSelectWorkerTypeTwoAdapter!!.setThreeIds(mSelectThreeBeans!!)
                                                mSelectWorkerTypeTwoAdapter!!.notifyDataSetChanged()
                                                changeBottomLlSize()
                                            }
                                        }
                                    }
                                }
                            }

                            mSelectWorkTypeNumTv.text = "已选期望工种（${mSelectThreeBeans!!.size}/3）"
                        }else{
                            ToastUtils.show("最多只能选择"+maxNum + "个工种")
                        }
                    }
                })

            }
        }
    }

    /**
     * Sizes the bottom panel by pick count: with 3 or more picks it takes a third of the screen
     * height and scrolls to the last tag, otherwise a quarter; on a 2400-pixel screen that is 800
     * or 600.
     */
    fun changeBottomLlSize() {
        if (lp == null) {
            lp = mShapeBottomLl.layoutParams as LinearLayout.LayoutParams
        }

        if (mSelectThreeBeans!!.size >= 3) {
            lp!!.height = OtherUtil.getScreenHeight(this) / 3

            if (mSelectTagsRv != null) {
                mSelectTagsRv.smoothScrollToPosition(mSelectThreeBeans!!.size - 1)
            }
        } else {
            lp!!.height = OtherUtil.getScreenHeight(this) / 4
        }
        // The params are set back on the view so the new height is applied.
        mShapeBottomLl.layoutParams = lp
    }
    /**
     * Fetches the catalog, shows it and restores passed picks; a failure leaves both lists empty.
     */
    private  fun loadWorkType(){
        EasyHttp.get(this)
            .api(WorkTypeApi())
            .request(object: OnHttpListener<HttpData<MutableList<WorkTypeBean>>> {
                override fun onSucceed(result: HttpData<MutableList<WorkTypeBean>>?) {
                    result?.let {
                        // Categories are shown first, then the first category's children, as the
                        // default before any picks are restored.
                        mSelectWorkerTypeOneAdapter!!.setNewData(it.data)

                        it.data!![0]?.let {
                            mSelectWorkerTypeTwoAdapter!!.setNewData(result.data!![0].children)
                        }
// 回显数据
                        mSelectThreeBeans?.apply {
                            if (isNotEmpty() && size>0) {
                                    for (m in 0 until mSelectThreeBeans!!.size) {
                                        for (i in 0 until mSelectWorkerTypeOneAdapter!!.data.size) {
                                            if (mSelectThreeBeans!![m].oneLabelId == mSelectWorkerTypeOneAdapter!!.data[i].jobTypeLabelId.toLong()
                                            ) {
                                                mSelectWorkerTypeOneAdapter!!.setmPosition(i)
                                                oneLabelId = mSelectWorkerTypeOneAdapter!!.data[i].jobTypeLabelId.toLong()
                                                oneLabelName = mSelectWorkerTypeOneAdapter!!.data[i].labelName
                                                mSelectWorkerTypeTwoAdapter!!.setNewData(mSelectWorkerTypeOneAdapter!!.data[i].children)
                                                val twoDataSize: Int = mSelectWorkerTypeTwoAdapter!!.data.size
                                                if (twoDataSize > 0) {
                                                    for (j in 0 until twoDataSize) {
                                                        if (mSelectThreeBeans!![m].twoLabelId == mSelectWorkerTypeTwoAdapter!!.data[j].jobTypeLabelId.toLong()
                                                        ) {
                                                            // The flag is set on the category's own child
                                                            // object, so it is still set when that category is
                                                            // shown again.
                                                            mSelectWorkerTypeTwoAdapter!!.data[j].selected = true
                                                            twoLabelId = mSelectWorkerTypeTwoAdapter!!.data[j].jobTypeLabelId.toLong()
                                                            twoLabelName = mSelectWorkerTypeTwoAdapter!!.data[j].labelName
                                                        }
                                                    }
                                                }
                                                mSelectWorkerTypeTwoAdapter!!.setThreeIds(mSelectThreeBeans!!)
                                                //刷新选择数量
                                                mSelectWorkerTypeTwoAdapter!!.setThreeListSize(mSelectThreeBeans!!.size)
                                                mSelectWorkerTypeTwoAdapter!!.notifyDataSetChanged()
                                            }
                                        }
                                    }
                                // After a restore the default at the end is skipped, and
                                // oneLabelId stays on the category of the last restored pick.
                                changeBottomLlSize()
                                return
                            }
                        }
                        // 如果没有已选数据则默认记录第一个大类的id和名称
                        oneLabelId = mSelectWorkerTypeOneAdapter!!.data[0].jobTypeLabelId.toLong()
                        oneLabelName = mSelectWorkerTypeOneAdapter!!.data[0].labelName;
                    }
                }

                // A failed request shows a message, and both lists stay empty.
                override fun onFail(e: Exception?) {
                    ToastUtils.show("工种加载失败")
                }
            })
    }
    /**
     * onCancel has an empty default body, so callers may implement only onSelected.
     */
    interface OnWorkerTypeSelectListener {
        fun onSelected(mSelectThreeBeans: ArrayList<BusinessLabelBean>)
        fun onCancel() {}
    }
}
