/*
 * Shows one project's personnel in a paged, pull-to-refresh list where rows can be ticked singly
 * or all at once, then sends the ticked ids to OtherQuitApi. Ticking keeps three things in step:
 * each row's isChoose flag, the id list mSelectList and the select-all flag with its icon.
 * loadPersonList fetches the page in pageNum and either replaces or extends the adapter's rows, so
 * a refresh and a successful quit both clear the selection and reset pageNum to 1 first. initView
 * must run before any load, because the load callbacks use the adapter it creates.
 */
package com.hg.grzj.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.ItemPersonDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.OtherQuitApi
import com.hg.grzj.http.oldapi.ProjectPersonListApi
import com.hg.grzj.ui.adapter.QuitPersonAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OtherPersonQuitActivity : AppActivity() {
    /**
     * 空数据布局
     */
    private lateinit var mEmptyView: View
    /**
     * View lookups are lazy, so each one resolves on first use, after getLayoutId's layout is in
     * place.
     */
    private val mProjectPersonRv:RecyclerView by lazy { findViewById(R.id.person_quit_rv) }
    private val mProjectPersonListSm:SmartRefreshLayout by lazy {findViewById(R.id.person_quit_sm) }
    private val mProjectPersonAllIv:ImageView by lazy {findViewById(R.id.other_quit_all_iv) }
    /**
     * mSelectList holds the projectPersonnelId of each ticked row, in tick order; mList only seeds
     * the adapter, and later loads go through the adapter.
     */
    private lateinit var mList: ArrayList<ItemPersonDataBean>
    private lateinit var mProjectPersonAdapter: QuitPersonAdapter
    private var projectId = ""
    /**
     * keyWord is passed as the search value on every load; nothing here changes it from empty.
     */
    private var keyWord = ""
    /**
     * pageNum is the page last requested; 1 means the first page, which replaces the rows instead
     * of adding to them.
     */
    private var pageNum = 1
    /**
     * isSelectAll picks the branch for the next select-all tap, so it must match the icon shown.
     */
    private var isSelectAll = false
    private lateinit var mSelectList : ArrayList<String>


    override fun getLayoutId(): Int {
        return R.layout.activity_other_person_quit
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view,null)
        projectId = getString("projectId")
        mList = ArrayList()
        mSelectList = ArrayList()
        mProjectPersonRv.layoutManager = LinearLayoutManager(this)
        mProjectPersonAdapter = QuitPersonAdapter(mList)
        mProjectPersonRv.adapter = mProjectPersonAdapter
        // The empty view shows whenever the adapter holds no rows, such as after a first page that
        // comes back empty.
        mProjectPersonAdapter.setEmptyView(mEmptyView)
        mProjectPersonAdapter.setOnItemClickListener { adapter, view, position ->
            /***
             * 1.先判断是否选中 如果选中就是取消选中 选中就是添加选中
             * 2、只有没选中的添加到选中列表 选中的列表删除此数据 手机列表的时候判断全选
             *
             */
            if (mProjectPersonAdapter.data[position].isChoose){
                mProjectPersonAdapter.data[position].isChoose = false
                if(mSelectList.size > 0){
                    // Linear search by id; the break stops at the first match, since the list
                    // shrinks after removeAt.
                    for (i in 0 until mSelectList.size) {
                        if(mProjectPersonAdapter.data[position].projectPersonnelId == mSelectList[i]){
                            mSelectList.removeAt(i)
                            break
                        }
                    }
                }
            }else{
                mProjectPersonAdapter.data[position].isChoose = true
                mSelectList.add(mProjectPersonAdapter.data[position].projectPersonnelId)
            }
            // Select-all is decided by count: with 3 rows loaded and 2 ticked, ticking the third
            // gives 3 == 3 and the icon turns to select_yes. Loading another page grows data.size,
            // so the icon no longer matches until the next tap.
            if (mSelectList.size == mProjectPersonAdapter.data.size){
                //全选
                mProjectPersonAllIv.setImageResource(R.mipmap.select_yes)
                isSelectAll = true
            }else{
                mProjectPersonAllIv.setImageResource(R.mipmap.select_no)
                isSelectAll = false
            }
            mProjectPersonAdapter.notifyItemChanged(position)
        }
        // Both ids are routed to onClick below.
        setOnClickListener(R.id.other_quit_all_commit_st,
                           R.id.other_quit_all_ll)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.other_quit_all_commit_st->{
                // Nothing is sent when no row is ticked.
                if (mSelectList.isEmpty()){
                    toast("请选择")
                    return
                }
                quit()
            }
            R.id.other_quit_all_ll->{
                /**
                 * 判断是否是true 如果是就清空选中的 否则选中所有
                 */
                mSelectList = ArrayList()
                if(isSelectAll){
                    isSelectAll = false
                    mProjectPersonAllIv.setImageResource(R.mipmap.select_no)
                    for (i in 0 until mProjectPersonAdapter.data.size) {
                        mProjectPersonAdapter.data[i].isChoose = false
                    }

                }else{
                    isSelectAll = true
                    mProjectPersonAllIv.setImageResource(R.mipmap.select_yes)
                    for (i in 0 until mProjectPersonAdapter.data.size) {
                        mProjectPersonAdapter.data[i].isChoose = true
                        mSelectList.add(mProjectPersonAdapter.data[i].projectPersonnelId)
                    }
                }
                // Every row's flag may have changed, so the whole list is redrawn.
                mProjectPersonAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun quit() {
        EasyHttp.post(this)
            .api(OtherQuitApi().setProjectId(projectId)
                           .setPersonnelIds(mSelectList)).request(object :OnHttpListener<HttpData<Any>>{
                override fun onSucceed(result: HttpData<Any>?) {
                    // Both events carry an empty payload; their receivers only need to know that a
                    // quit happened.
                    LiveEventBus.get<Any>("quit_person_success").post("")
                    LiveEventBus.get<Any>("quit_project_success").post("")
                    toast("退场成功")
                    // The reloaded first page replaces all rows, so the old ids and select-all
                    // state would no longer match them.
                    clearSelection()
                    pageNum = 1
                    loadPersonList(keyWord)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            } )
    }


    override fun initData() {
        loadPersonList(keyWord)
        mProjectPersonListSm.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Same reset as after a quit: page 1 replaces the rows.
                clearSelection()
                pageNum = 1
                loadPersonList(keyWord)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNum moves forward before the request; onFail steps it back if the page does
                // not arrive.
                pageNum++
                loadPersonList(keyWord) }

        })
    }


    private fun loadPersonList(key:String){
        EasyHttp.get(this)
            .api(ProjectPersonListApi().setKeyValue(key).setProjectId(projectId)
                    .setPageNum("$pageNum")).request(object : OnHttpListener<HttpData<ProjectPersonListApi.Bean>>{
                override fun onSucceed(result: HttpData<ProjectPersonListApi.Bean>?) {
                    // The finish call must match the gesture that started the load, told apart by
                    // pageNum.
                    if(pageNum <=1){
                        mProjectPersonListSm.finishRefresh()
                    }else{
                        mProjectPersonListSm.finishLoadMore()
                    }
                    if (result != null && result.data != null){
                        // A non-empty page either replaces the rows (page 1) or is added after
                        // them.
                        if (result.data.records != null && !result.data.records.isEmpty()){
                            if (pageNum<=1){
                                mProjectPersonAdapter.setNewData(result.data.records)
                            }else{
                                mProjectPersonAdapter.addData(result.data.records)
                            }
                        }else{
                            // An empty or null first page still replaces the rows, so stale people
                            // disappear and the empty view shows; an empty later page changes
                            // nothing.
                            if (pageNum<=1){
                                mProjectPersonAdapter.setNewData(result.data.records)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if(pageNum <=1){
                        mProjectPersonListSm.finishRefresh()
                    }else{
                        mProjectPersonListSm.finishLoadMore()
                        // Rolls back the increment from onLoadMore: if page 3 fails, pageNum
                        // returns to 2 and the next load-more asks for page 3 again.
                        pageNum--
                    }
                    toast(e?.message)
                }
            })
    }

    /** Forgets the ticked ids and select-all before the list is loaded again, as its rows come back unticked. */
    private fun clearSelection() {
        // Only the ids and the flag are reset; rows keep their isChoose until the reload replaces
        // them.
        mSelectList = ArrayList()
        isSelectAll = false
        mProjectPersonAllIv.setImageResource(R.mipmap.select_no)
    }
}
