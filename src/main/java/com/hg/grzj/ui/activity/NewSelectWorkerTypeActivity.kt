/*
 * Lets the user pick a job tag from a three-level tree loaded through JobTagsApi, then hands the
 * chosen tags back to the caller. The left list holds first-level entries and the middle list
 * holds the children of the highlighted entry. The second-level adapter reports third-level picks
 * through SelectWorkerTypeListener, and those picks go into mThreeList, which the bottom chip list
 * displays. The label id and name fields hold the first- and second-level path that each new pick
 * is stamped with. The request callback in getWorkerType writes into the adapters built in
 * initView. On save, the list is returned under "singleTags", which startOnResultCallBack reads
 * back.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.SelectWorkerTypeBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.JobTagsApi
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.adapter.SelectTagsAdapter
import com.hg.grzj.ui.adapter.SelectWorkerTypeOneAdapter
import com.hg.grzj.ui.adapter.SelectWorkerTypeTwoAdapter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils

class NewSelectWorkerTypeActivity : AppActivity() {

    companion object {
        /**
         * Intent extra keys. SELECTED_TAGS carries an ArrayList of SelectWorkerTypeBean as a
         * Serializable, and initView reads it back as the initial selection.
         */
        private const val SELECT_TYPE = "select_type"
        private const val SELECTED_TAGS = "selected_tags"

        /**
         * Starts the screen with no preselected tags and no result. A non-Activity context has no
         * task to join, so FLAG_ACTIVITY_NEW_TASK is added.
         */
        fun start(context: Context, selectType: Int) {
            val intent = Intent(context, NewSelectWorkerTypeActivity::class.java)
            intent.putExtra(SELECT_TYPE, selectType)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * The result goes to the caller's onActivityResult with the given request code. It holds
         * the chosen list under "singleTags", set by the save button in onClick.
         */
        fun startOnResult(activity: Activity, selectType: Int, code: Int, mList: ArrayList<SelectWorkerTypeBean>) {
            val intent = Intent(activity, NewSelectWorkerTypeActivity::class.java)
            intent.putExtra(SELECT_TYPE, selectType)
            intent.putExtra(SELECTED_TAGS, mList)
            activity.startActivityForResult(intent, code)
        }

        fun startOnResultCallBack(activity: BaseActivity, selectType: Int, mList: ArrayList<SelectWorkerTypeBean>, listener: OnWorkerTypeSelectListener) {
            val intent = Intent(activity, NewSelectWorkerTypeActivity::class.java)
            intent.putExtra(SELECT_TYPE, selectType)
            intent.putExtra(SELECTED_TAGS, mList)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Finishing without a result, as onLeftClick does, leaves data null and gives
            // onCancel. A saved but empty list also gives onCancel. Only RESULT_OK with at least
            // one tag reaches onSelected. For example, clearing every tag and then saving returns
            // an empty list, which ends in onCancel.
            activity.startActivityForResult(intent, BaseActivity.OnActivityCallback { resultCode, data ->
                if (listener == null) {
                    return@OnActivityCallback
                } else if (data == null) {
                    listener.onCancel()
                    return@OnActivityCallback
                }
                val tags = data.getSerializableExtra("singleTags") as ArrayList<SelectWorkerTypeBean>
                if (tags.size <= 0) {
                    listener.onCancel()
                    return@OnActivityCallback
                }
                if (resultCode == Activity.RESULT_OK && !tags.isNullOrEmpty()) {
                    listener.onSelected(tags)
                } else {
                    listener.onCancel()
                }
            })
        }

    }

    /**
     * Read once from the bottom panel and then reused by both resizing paths, which change its
     * height and assign it back.
     */
    private var lp: RelativeLayout.LayoutParams? = null

    private val mSelectWorkerTypeOneRv: RecyclerView? by lazy { findViewById(R.id.select_worker_type_one_title_rv) }
    private val mSelectWorkerTypeTwoRv: RecyclerView? by lazy { findViewById(R.id.select_worker_type_two_title_rv) }
    private val mSelectTagsRv: RecyclerView? by lazy { findViewById(R.id.select_tags_rv) }
    private val mShapeBottomLl: ShapeRelativeLayout? by lazy { findViewById(R.id.select_worker_type_bottom_rl) }
    private val mSelectWorkerTypeClearSv: ShapeTextView? by lazy { findViewById(R.id.select_worker_type_clear_sv) }
    private val mSelectWorkerTypeSaveSv: ShapeTextView? by lazy { findViewById(R.id.select_worker_type_save_sv) }
    /**
     * The chosen third-level tags. The tag chip adapter and the second-level adapter's selection
     * both use this list, and save returns it.
     */
    private var mThreeList: ArrayList<SelectWorkerTypeBean>? = null
    private var mOneTitleList: ArrayList<JobTagsApi.Bean>? = null
    private var mTwoTitleList: ArrayList<JobTagsApi.Children>? = null
    private var mSelectWorkerTypeOneAdapter: SelectWorkerTypeOneAdapter? = null
    private var mSelectWorkerTypeTwoAdapter: SelectWorkerTypeTwoAdapter? = null
    private var mSelectTagsAdapter: SelectTagsAdapter? = null
    private var mSelectType: Int = 1
    /**
     * The first- and second-level id and name currently in effect. Each newly chosen tag copies
     * them, so the result carries its full path.
     */
    private var oneLabelId: String = ""
    private var oneLabelName: String = ""
    private var twoLabelName: String = ""
    private var twoLabelId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.select_worker_type_activity
    }

    override fun initView() {
        mSelectType = getInt(SELECT_TYPE)

        mOneTitleList = ArrayList()
        mSelectWorkerTypeOneRv!!.layoutManager = LinearLayoutManager(this)
        mSelectWorkerTypeOneAdapter = SelectWorkerTypeOneAdapter(R.layout.item_select_worker_type_one, mOneTitleList)
        mSelectWorkerTypeOneAdapter!!.openLoadAnimation()
        mSelectWorkerTypeOneRv!!.adapter = mSelectWorkerTypeOneAdapter
        // Row 0 starts highlighted, which matches the default labels that getWorkerType sets from
        // the first entry.
        mSelectWorkerTypeOneAdapter!!.setmPosition(0)
        mSelectWorkerTypeOneAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position == mSelectWorkerTypeOneAdapter!!.getmPosition()) return@setOnItemClickListener
            if (mThreeList == null) return@setOnItemClickListener
            oneLabelId = (mSelectWorkerTypeOneAdapter!!.data[position] as JobTagsApi.Bean).jobTypeLabelId
            oneLabelName = (mSelectWorkerTypeOneAdapter!!.data[position] as JobTagsApi.Bean).labelName

            mSelectWorkerTypeOneAdapter!!.setmPosition(position)
            mSelectWorkerTypeTwoAdapter!!.setNewData((mSelectWorkerTypeOneAdapter!!.data[position] as JobTagsApi.Bean).children)
            mSelectWorkerTypeTwoAdapter!!.setmPosition(-1)
            mSelectWorkerTypeTwoAdapter!!.setSelectSize(mThreeList!!.size)
        }

        mTwoTitleList = ArrayList()
        mSelectWorkerTypeTwoRv!!.layoutManager = LinearLayoutManager(this)
        mSelectWorkerTypeTwoAdapter = SelectWorkerTypeTwoAdapter(R.layout.item_select_worker_type_two, mTwoTitleList)
        mSelectWorkerTypeTwoAdapter!!.openLoadAnimation()
        mSelectWorkerTypeTwoRv!!.adapter = mSelectWorkerTypeTwoAdapter
        mSelectWorkerTypeTwoAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.select_worker_type_two_tv -> {
                    // A tap on a second-level row changes twoLabelId and twoLabelName only while
                    // nothing is chosen yet. Once a tag exists, its path is not overwritten by
                    // later taps, but the highlight still moves.
                    if (mThreeList != null) {
                        if (mThreeList!!.size <= 0) {
                            twoLabelId = (mSelectWorkerTypeTwoAdapter!!.data[position] as JobTagsApi.Children).jobTypeLabelId
                            twoLabelName = (mSelectWorkerTypeTwoAdapter!!.data[position] as JobTagsApi.Children).labelName
                            mSelectWorkerTypeTwoAdapter!!.setmSelectList(mThreeList!!)
                        }
                    }
                    mSelectWorkerTypeTwoAdapter!!.setmPosition(position)
                }
            }
        }
        // The listeners below read this field rather than capture the list. So when initView later
        // replaces it with the caller's tags, the listeners see the new list.
        mThreeList = ArrayList()
        mSelectWorkerTypeTwoAdapter!!.setSelectWorkerTypeListener(object : SelectWorkerTypeTwoAdapter.SelectWorkerTypeListener {
            // Action 1 adds a tag. Any other value, including null, removes the entry whose name
            // and id both match.
            override fun selectWorkerType(workerType: String, workerTypeId: String, twoTypeId: String, action: Int?) {
                Log.e("选择：", "$workerType$workerTypeId$action")
                if (action == 1) {
                    // Only one tag can be added here. A second add shows a toast and returns
                    // before the count and the panel height are updated.
                    if (mThreeList!!.size >= 1) {
                        ToastUtils.show("最多只能选择一个标签")
                        return
                    } else {
                        val bean = SelectWorkerTypeBean()
                        bean.oneLabelId = oneLabelId
                        bean.oneLabelName = oneLabelName
                        bean.twoLabelId = twoLabelId
                        bean.twoLabelName = twoLabelName
                        bean.threeLabelId = workerTypeId
                        bean.threeLabelName = workerType
                        mThreeList!!.add(bean)
                        mSelectTagsAdapter!!.setNewData(mThreeList)
                        bottomTo(mShapeBottomLl)
                    }
                } else {
                    // The loop stops after the first removal, so the indices it iterates are never
                    // used after the list has shrunk.
                    for (index in mThreeList!!.indices) {
                        if (!workerType.equals(mThreeList!![index].threeLabelName) ||
                                !workerTypeId.equals(mThreeList!![index].threeLabelId)) continue
                        mThreeList!!.removeAt(index)
                        mSelectTagsAdapter!!.setNewData(mThreeList)

                        if (mThreeList!!.size <= 0) bottomOut(mShapeBottomLl)
                        break
                    }
                }
                mSelectWorkerTypeTwoAdapter!!.setSelectSize(mThreeList!!.size)

                if (lp == null) {
                    lp = mShapeBottomLl!!.layoutParams as RelativeLayout.LayoutParams?
                }
                // The panel is a third of the screen high with three or more tags and a quarter
                // otherwise. On a 1920-pixel screen that is 640 versus 480. With three or more
                // tags the chip list also scrolls to the last one.
                if (mThreeList!!.size >= 3) {
                    lp!!.height = OtherUtil.getScreenHeight(this@NewSelectWorkerTypeActivity) / 3
                    if (mSelectTagsRv != null) {
                        mSelectTagsRv!!.smoothScrollToPosition(mThreeList!!.size - 1)
                    }
                } else {
                    lp!!.height = OtherUtil.getScreenHeight(this@NewSelectWorkerTypeActivity) / 4
                }
                mShapeBottomLl!!.layoutParams = lp
            }

        })

        // Chips flow left to right, wrap onto new rows and start at the left edge.
        val manager = FlexboxLayoutManager(this)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        manager.justifyContent = JustifyContent.FLEX_START
        mSelectTagsRv!!.layoutManager = manager
        mSelectTagsAdapter = SelectTagsAdapter(R.layout.item_select_tags, mThreeList)
        mSelectTagsAdapter!!.openLoadAnimation()
        mSelectTagsRv!!.adapter = mSelectTagsAdapter
        mSelectTagsAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.select_tags_delete_iv -> {
                    if (mThreeList == null) return@setOnItemChildClickListener
                    if (mThreeList!!.size <= 0) return@setOnItemChildClickListener
                    // Deletes only when the adapter row and the list entry at the same position
                    // share a threeLabelId. It then refreshes the chips and the second-level
                    // adapter, and hides the panel once nothing is left.
                    if (!(mSelectTagsAdapter!!.data[position] as SelectWorkerTypeBean).threeLabelId.equals(mThreeList!![position].threeLabelId)) return@setOnItemChildClickListener
                    mThreeList!!.removeAt(position)
                    mSelectTagsAdapter!!.setNewData(mThreeList)
                    mSelectWorkerTypeTwoAdapter!!.setmSelectList(mThreeList!!)
                    mSelectWorkerTypeTwoAdapter!!.setSelectSize(mThreeList!!.size)
                    mSelectWorkerTypeTwoAdapter!!.notifyDataSetChanged()
                    if (mThreeList!!.size <= 0) {
                        bottomOut(mShapeBottomLl)
                    }
                }
            }
        }

        // Replaces the empty list created above with the tags passed in by the caller. Without the
        // extra, the empty list is kept.
        mThreeList = getSerializable(SELECTED_TAGS) as ArrayList<SelectWorkerTypeBean>? ?: mThreeList
        if (mThreeList != null) {
            // Preselected tags show the panel and the chips and are marked in the second-level
            // adapter. Since initView runs on the UI thread, runOnUiThread runs its block at once.
            if (mThreeList!!.size >= 1) {
                runOnUiThread {
                    bottomTo(mShapeBottomLl)
                    mSelectTagsAdapter!!.setNewData(mThreeList)
                }
                mSelectWorkerTypeTwoAdapter!!.setmSelectList(mThreeList!!)
                mSelectWorkerTypeTwoAdapter!!.setSelectSize(mThreeList!!.size)
            }
        }

        // Uses the same sizing as the listener, so three or more preselected tags open the panel
        // at the larger height from the start. mThreeList cannot be null here because the fallback
        // keeps the empty list.
        if (lp == null) {
            lp = mShapeBottomLl!!.layoutParams as RelativeLayout.LayoutParams?
        }
        if (mThreeList!!.size >= 3) {
            lp!!.height = OtherUtil.getScreenHeight(this@NewSelectWorkerTypeActivity) / 3
            if (mSelectTagsRv != null) {
                mSelectTagsRv!!.smoothScrollToPosition(mThreeList!!.size - 1)
            }
        } else {
            lp!!.height = OtherUtil.getScreenHeight(this@NewSelectWorkerTypeActivity) / 4
        }
        mShapeBottomLl!!.layoutParams = lp

        setOnClickListener(R.id.select_worker_type_clear_sv, R.id.select_worker_type_save_sv, R.id.select_worker_type_et)
    }

    /**
     * Leaving through the title bar's left button sets no result, so the callback launcher reports
     * onCancel.
     */
    override fun onLeftClick(view: View) {
        finish()
    }

    override fun initData() {
        getWorkerType()
    }


    /**
     * Loads the tag tree. On success, the first-level list is filled, and the labels default to
     * its first entry and to that entry's first child before any preselected tags are matched.
     */
    private fun getWorkerType() {
        EasyHttp.get(this).api(JobTagsApi())
                .request(object : OnHttpListener<HttpData<List<JobTagsApi.Bean>>> {
                    override fun onSucceed(result: HttpData<List<JobTagsApi.Bean>>?) {
                        if (result!!.data != null) {
                            mSelectWorkerTypeOneAdapter!!.setNewData(result.data)
                            oneLabelId = (mSelectWorkerTypeOneAdapter!!.data[0] as JobTagsApi.Bean).jobTypeLabelId
                            oneLabelName = (mSelectWorkerTypeOneAdapter!!.data[0] as JobTagsApi.Bean).labelName
                            if (result.data!![0] != null) {
                                mSelectWorkerTypeTwoAdapter!!.setNewData(result.data!![0].children)
                                twoLabelId = result.data!![0].children[0].jobTypeLabelId
                                twoLabelName = result.data!![0].children[0].labelName
                            }
                            // Restore the first- and second-level selection of the preselected tags
                            if (mThreeList!!.size > 0) {
                                // Each preselected tag is matched against the first-level ids, and
                                // then against the children of the matching entry. When several
                                // tags match, the last match decides which rows are highlighted
                                // and which labels are in effect.
                                for (i in 0 until mThreeList!!.size) {
                                    for (j in 0 until result.data!!.size) {
                                        if (mThreeList!![i].oneLabelId.equals(result.data!![j].jobTypeLabelId)) {
                                            mSelectWorkerTypeOneAdapter!!.setmPosition(j)
                                            oneLabelId = result.data!![j].jobTypeLabelId
                                            oneLabelName = result.data!![j].labelName
                                            mSelectWorkerTypeTwoAdapter!!.setNewData(result.data!![j].children)
                                            for (k in 0 until result.data!![j].children.size) {
                                                if (mThreeList!![i].twoLabelId.equals(result.data!![j].children[k].jobTypeLabelId)) {
                                                    Log.e("二级选项", "" + k)
                                                    mSelectWorkerTypeTwoAdapter!!.setmPosition(k)
                                                    twoLabelId = result.data!![j].children[k].jobTypeLabelId
                                                    twoLabelName = result.data!![j].children[k].labelName
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }

                    // On failure the error message is shown and both lists stay empty.
                    override fun onFail(e: Exception?) {
                        ToastUtils.show(e?.message)

                    }

                })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.select_worker_type_clear_sv -> {
                // Clears the list in place, so every adapter holding that list sees it empty, and
                // resets both lists to the first first-level row. getOrNull lets this run before
                // the tree has loaded; in that case the first-level id and name are left blank.
                if (mThreeList == null) return
                mThreeList!!.clear()
                mSelectTagsAdapter!!.setNewData(mThreeList)
                mSelectWorkerTypeTwoAdapter!!.setmPosition(-1)
                mSelectWorkerTypeOneAdapter!!.setmPosition(0)
                val first = mSelectWorkerTypeOneAdapter!!.data.getOrNull(0) as JobTagsApi.Bean?
                mSelectWorkerTypeTwoAdapter!!.setNewData(first?.children)
                mSelectWorkerTypeTwoAdapter!!.setmSelectList(mThreeList!!)
                mSelectWorkerTypeTwoAdapter!!.setSelectSize(mThreeList!!.size)
                oneLabelId = first?.jobTypeLabelId ?: ""
                oneLabelName = first?.labelName ?: ""
                twoLabelId = ""
                twoLabelName = ""
                bottomOut(mShapeBottomLl)
            }
            R.id.select_worker_type_save_sv -> {
                val intent = Intent()
                // The list is returned even when it is empty, and startOnResultCallBack turns that
                // case into onCancel.
                intent.putExtra("singleTags", mThreeList)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    fun bottomTo(view: View?) {
    }

    fun bottomOut(view: View?) {
    }

    /**
     * Receives the outcome of startOnResultCallBack. onCancel has an empty default body, so an
     * implementer only has to provide onSelected.
     */
    interface OnWorkerTypeSelectListener {
        fun onSelected(data: List<SelectWorkerTypeBean>)
        fun onCancel() {}
    }


}
