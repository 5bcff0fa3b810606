/*
 * Lets the user search a three-level work-type tree by keyword and hands the chosen entry back to
 * the screen that opened it. initData starts a one-time fetch of the tree into mAllData and
 * attaches a watcher to the search field. On each text change, the watcher rescans the tree and
 * flattens every matching third-level entry, along with its parent and grandparent IDs and names,
 * into mSearchData, which the adapter shows. Tapping a row returns it with RESULT_OK and finishes.
 * startOnResultCallBack turns that result into listener calls.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.SearchWorkerTypeDataBean
import com.hg.grzj.bean.WorkTypeBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.WorkTypeApi
import com.hg.grzj.ui.adapter.SearchWorkerDataAdapter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import java.io.Serializable

class SearchWorkerTypeActivity : AppActivity() {

    /**
     * Flattened search hits. The same list instance goes to the adapter in initView and to
     * setNewData, and it is cleared and refilled in place for each keyword.
     */
    private var mSearchData: ArrayList<SearchWorkerTypeDataBean>? = null

    private var mSearchWorkerDataAdapter: SearchWorkerDataAdapter? = null

    /**
     * Full tree from the server. It stays null until a successful response, and the search loop
     * treats null as empty through orEmpty.
     */
    private var mAllData: ArrayList<WorkTypeBean>? = null

    private val mSearchWorkerTypeEt by lazy { findViewById<EditText>(R.id.search_worker_type_et) }

    private val mSearchWorkerTypeRv by lazy { findViewById<RecyclerView>(R.id.search_worker_data_rv) }

    private var mEmptyView: View? = null

    companion object {

        /**
         * Intent extra key under which the chosen SearchWorkerTypeDataBean travels back to the
         * caller.
         */
        const val ALL_WORKER_DATA="all_worker_data"

        /**
         * Launches the screen and maps its result to the listener. No returned intent means
         * onCancel. Otherwise the extra is read, and onSelected fires only when the result code is
         * RESULT_OK.
         */
        fun startOnResultCallBack(activity: BaseActivity, listener: OnWorkerTypeSelectListener) {
            val intent = Intent(activity, SearchWorkerTypeActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is added only when the launching object is not an Activity.
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent) { resultCode, data ->
                if (listener == null) {
                    return@startActivityForResult
                }
                if (data == null) {
                    listener.onCancel()
                    return@startActivityForResult
                }
                val item = data.getSerializableExtra(ALL_WORKER_DATA) as SearchWorkerTypeDataBean
                if (resultCode == RESULT_OK) {
                    listener.onSelected(item)
                } else {
                    listener.onCancel()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.search_worker_type_activity
    }

    override fun initView() {
        mSearchData = arrayListOf()
        // Inflated once with no parent and reused whenever a keyword finds no hits.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        mSearchWorkerTypeRv.layoutManager = LinearLayoutManager(this)
        mSearchWorkerDataAdapter = SearchWorkerDataAdapter(mSearchData)
        mSearchWorkerDataAdapter!!.openLoadAnimation()
        mSearchWorkerTypeRv.adapter = mSearchWorkerDataAdapter
        // The position indexes the adapter's current data, which is the latest search result. The
        // chosen row is returned under ALL_WORKER_DATA, and the screen closes.
        mSearchWorkerDataAdapter!!.setOnItemClickListener { adapter, view, position ->
            val gson = Gson()
            Log.e("选择的工种=", "${gson.toJson(mSearchWorkerDataAdapter!!.data[position])}")
            val intent = Intent()
            intent.putExtra(
                ALL_WORKER_DATA,
                mSearchWorkerDataAdapter!!.data[position] as Serializable
            )
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        // The fetch is asynchronous, so text typed before it succeeds is searched against an empty
        // tree.
        getWorkerType()
        mSearchWorkerTypeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // An empty field clears the results instead of searching, since contains("") would
                // match every label.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchData!!.clear()
                    mSearchWorkerDataAdapter!!.setNewData(mSearchData)
                    return
                }
                // drop the results of the previous keyword before searching again
                mSearchData!!.clear()
                // Only third-level labels are matched, by case-sensitive substring. For example,
                // if a leaf under tree[0].children[1] contains the keyword, one row is added
                // carrying the IDs and names of tree[0], its child 1 and that leaf.
                for (i in mAllData.orEmpty().indices) {
                    for (j in mAllData!![i].children.indices) {
                        for (k in mAllData!![i].children[j].children.indices) {
                            if (mAllData!![i].children[j].children[k].labelName.contains(s.toString())) {
                                mSearchData!!.add(
                                    SearchWorkerTypeDataBean(
                                        mAllData!![i].jobTypeLabelId.toLong(),
                                        mAllData!![i].labelName,
                                        mAllData!![i].children[j].jobTypeLabelId.toLong(),
                                        mAllData!![i].children[j].labelName,
                                        mAllData!![i].children[j].children[k].jobTypeLabelId.toLong(),
                                        mAllData!![i].children[j].children[k].labelName
                                    )
                                )
                            }

                        }
                    }
                }
                // With hits, the list is shown and the keyword is passed on for highlighting. With
                // none, the shared empty view is set instead.
                if (mSearchData == null || mSearchData!!.size > 0) {
                    mSearchWorkerDataAdapter!!.setNewData(mSearchData)
                    //keyword为需要高亮的字段
                    mSearchWorkerDataAdapter!!.setKeyWord(s.toString());
                } else {
                    mSearchWorkerDataAdapter!!.setEmptyView(mEmptyView)
                }
            }
        })
    }


    /**
     * The tree is fetched once per screen. mAllData stays unset until a successful response; a
     * failure only shows its message.
     */
    private fun getWorkerType() {
        EasyHttp.get(this)
            .api(WorkTypeApi())
            .request(object : OnHttpListener<HttpData<List<WorkTypeBean>>> {
                override fun onSucceed(result: HttpData<List<WorkTypeBean>>) {
                    // A null data field leaves mAllData as it was.
                    if (result.data != null) {
                        mAllData = result.data as ArrayList<WorkTypeBean>
                    }

                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                }

            })
    }

    /**
     * Callback used by startOnResultCallBack. onCancel has an empty default, so implementers need
     * only provide onSelected.
     */
    interface OnWorkerTypeSelectListener {
        /**
         * 选择工种
         */
        fun onSelected(item: SearchWorkerTypeDataBean?)
      //可能是非必须实现的方法
        /**
         * 取消选择
         */
        fun onCancel() {}
    }
}
