/*
 * Lets the user pick one project from a list, add a new project, and confirm the choice to an
 * OnSelectProjectListener. The list starts empty in onCreate. Callers fill it through
 * setProjectList and mark a preselected item through setProjectId, or loadProjectList fills it
 * from the server after a project is added. A tap only records the position in the adapter. The
 * confirm button then reads the adapter's selectItem and reports its name and id. The dialog
 * passes itself to EasyHttp as the LifecycleOwner for both requests.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddProjectApi
import com.hg.grzj.http.oldapi.ProjectListApi
import com.hg.grzj.ui.adapter.old.ProjectListDialogAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils

class ProjectListDialog(context: Context, themeResId: Int) : Dialog(context, themeResId),
    LifecycleOwner {
    private val mProjectListRv by lazy { findViewById<RecyclerView>(R.id.project_list_rv) }
    private var mProjectListAdapter: ProjectListDialogAdapter? = null
    private lateinit var mProjectList: ArrayList<ProjectListApi.Record>
    private var mEmptyView: View? = null
    private var mListener: OnSelectProjectListener? = null

    /**
     * Does nothing if onCreate has not yet created the adapter. A non-empty list replaces the
     * adapter data. An empty list only installs the empty view and leaves the current data
     * unchanged. A null list throws at the !!.
     */
    fun setProjectList(mProjectList: ArrayList<ProjectListApi.Record>?) {
        if (mProjectListAdapter != null) {
            if (mProjectList!!.size > 0) {
                mProjectListAdapter!!.setNewData(mProjectList)
            } else {
                mProjectListAdapter!!.setEmptyView(mEmptyView)
            }
        }
    }

    /**
     * Requires onCreate to have run, since the adapter is dereferenced with !!. Each item whose
     * workRecordItemId equals the id as text is marked. For example, 42L matches "42". If several
     * items match, the last one stays marked. An empty list skips the loop and only triggers a
     * redraw.
     */
    fun setProjectId(projectId: Long) {
        Log.e("项目ID", projectId.toString())
        Log.e("项目ID", mProjectListAdapter!!.data.size.toString())

        var i = 0
        val size = mProjectListAdapter!!.data.size
        if (size > 0) {
            do {
                if (mProjectListAdapter!!.data[i].workRecordItemId == projectId.toString()) {
                    mProjectListAdapter!!.setmPosition(i)
                }
            } while (++i < size)
        }
        mProjectListAdapter!!.notifyDataSetChanged()
    }

    fun setListener(listener: OnSelectProjectListener) {
        mListener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_project_list)
        mProjectList = ArrayList()

        // Inflated once and reused whenever a loaded list turns out to be empty.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_project_view, null)
        mEmptyView!!.findViewById<ImageView>(R.id.empty_iv)
            .setImageResource(R.mipmap.icon_project_empty)
        mEmptyView!!.findViewById<TextView>(R.id.empty_tv).text = "暂无更多~"

        mProjectListRv.layoutManager = LinearLayoutManager(mContext)
        mProjectListAdapter = ProjectListDialogAdapter(mProjectList)
        mProjectListAdapter!!.openLoadAnimation()
        mProjectListAdapter!!.openLoadAnimation(2)
        mProjectListRv.adapter = mProjectListAdapter

        // A tap only records the selection. Nothing is reported until confirm is pressed.
        mProjectListAdapter!!.setOnItemClickListener { _, _, position ->
            mProjectListAdapter!!.setmPosition(position)
        }

        //添加项目

        findViewById<ShapeTextView>(R.id.project_list_add_project_st).setOnClickListener {
            // When AddProjectDialog reports a name and label, addProject posts them, and a
            // successful post reloads the list.
            val mProjectAddDialog = AddProjectDialog(mContext, R.style.home_vip_dialog)
            mProjectAddDialog.show()
            mProjectAddDialog.setAddProjectListener(object : AddProjectDialog.OnAddProjectListener {
                override fun add(projectName: String?, mBusinessLabelBean: BusinessLabelBean) {
                    addProject(projectName!!, mBusinessLabelBean)
                }
            })
        }

        findViewById<ShapeTextView>(R.id.project_list_confirm_st).setOnClickListener {
            // The selected item's workRecordItemId is parsed with toLong, so an id that is not a
            // number throws here. The dialog is dismissed whether or not an item was selected.
            if (mProjectListAdapter!!.selectItem != null) {
                mListener!!.confirm(mProjectListAdapter!!.selectItem!!.itemName, mProjectListAdapter!!.selectItem!!.workRecordItemId.toLong())
            } else {
                ToastUtils.show("请选择项目")
            }
            dismiss()
        }

        findViewById<ImageView>(R.id.project_list_close_iv).setOnClickListener {
            dismiss()
        }

        val window = window!!

        //Window set
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window.setWindowAnimations(R.style.DialogAnimations)

        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

    /**
     * Internal so the anonymous AddProjectDialog listener can call it. On failure the exception
     * message is shown, or a fixed fallback text if there is none.
     */
    internal fun addProject(projectName: String, mBusinessLabelBean: BusinessLabelBean) {
        EasyHttp.post(this)
            .api(AddProjectApi()
                .setItemName(projectName)
                .setBusinessLabel(mBusinessLabelBean))
            .request(object :OnHttpListener<HttpData<Any>>{
                override fun onSucceed(result: HttpData<Any>?) {
                    loadProjectList()
                }

                override fun onFail(e: Exception?) {
                    ToastUtils.show(e?.message ?: "添加项目失败")
                }
            })
    }

    /**
     * Fetches only the first page of 50 projects with status 1, so projects beyond the first 50
     * are not shown. A null data field leaves the list unchanged. Null or empty records install
     * the empty view.
     */
    private fun loadProjectList() {
        EasyHttp.get(this)
            .api(ProjectListApi()
                .setStatus(1)
                .setPageSize(50)
                .setPageNum(1))
            .request(object : OnHttpListener<HttpData<ProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectListApi.Bean>?) {
                    if (result!!.getData() != null) {
                        if (result.getData()!!.records != null && !result.getData()!!.records.isEmpty()) {
                            mProjectListAdapter!!.setNewData(result.getData()!!.records)
                        } else {
                            mProjectListAdapter!!.setEmptyView(mEmptyView)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    ToastUtils.show(e?.message ?: "加载项目失败")
                }

            })
    }

    interface OnSelectProjectListener {
        fun confirm(projectName: String, projectId: Long)
    }

    /**
     * Assigned in the init block during construction, so it is already set when onCreate and the
     * click handlers read it.
     */
    private var mContext: Context
    /**
     * Returned by getLifecycle. This is the lifecycle EasyHttp receives when this dialog is passed
     * to it.
     */
    private val mLifecycle = LifecycleRegistry(this)

    init {
        mContext = context
    }


    override fun getLifecycle(): Lifecycle {
        return mLifecycle
    }
}
