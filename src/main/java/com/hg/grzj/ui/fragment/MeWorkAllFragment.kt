/*
 * Shows a paged, pull-to-refresh list of the user's own job posts for one status, with actions on
 * each post. initView builds the adapter and sends item and child taps to other screens or to
 * closeWork. initData loads the first page and hooks refresh, load-more and a bus event to
 * loadData. loadData fetches the page named by the shared pageNum and either replaces or appends
 * rows. loadData's callbacks need initView to have created the adapter first.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CloseWorkApi
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.ui.activity.BossApplicationManagerActivity
import com.hg.grzj.ui.activity.MeReleaseWorkActivity
import com.hg.grzj.ui.activity.MineReleaseWorkInfoActivity
import com.hg.grzj.ui.activity.PostContactRecordActivity
import com.hg.grzj.ui.activity.ReleaseJobInfoActivity
import com.hg.grzj.ui.activity.WhoCollectActivity
import com.hg.grzj.ui.activity.WhosLookActivity
import com.hg.grzj.ui.adapter.MineReleaseWorkAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MeWorkAllFragment(var status: String = "") : AppFragment<MeReleaseWorkActivity>() {
	companion object {
		/**
		 * Puts the status both into the constructor and into the arguments under "status", the key
		 * initView reads back.
		 */
		fun newInstance(status: String): MeWorkAllFragment {
			return MeWorkAllFragment(status).apply { arguments = Bundle().apply { putString("status", status) } };
		}
	}
	/**
	 * Looked up on first access rather than when the fragment is constructed, when it has no view
	 * yet.
	 */
	private val mMeWorkAllRv by lazy { findViewById<RecyclerView>(R.id.me_work_all_rv) }
	private val mMeWorkAllSm by lazy { findViewById<SmartRefreshLayout>(R.id.me_work_all_sm) }

	private lateinit var mMineReleaseWorkAdapter: MineReleaseWorkAdapter
	private var mEmptyView: View? = null
	private var mList: ArrayList<MineReleaseJobApi.Record>? = null
	private var workStatus = "0"
	/**
	 * One-based page index shared by refresh, load-more and the bus event; loadData reads it both
	 * to build the query and to choose replace or append.
	 */
	private var pageNum = 1

	//加载布局
	override fun getLayoutId(): Int {
		return R.layout.fragment_me_work_all
	}

	init {
		workStatus = status
	}

	//初始化控件
	override fun initView() {
		// A restored fragment is made with the no-argument constructor; its arguments hold the status.
		status = arguments?.getString("status") ?: status
		// Inflated with no parent; it is attached only when the first page comes back empty.
		mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null)
		mList = ArrayList()
		mMeWorkAllRv.layoutManager = LinearLayoutManager(attachActivity)
		mMineReleaseWorkAdapter = MineReleaseWorkAdapter(mList)
		mMeWorkAllRv.adapter = mMineReleaseWorkAdapter
		// Each branch reads the tapped row from the adapter's current data by position, so the row
		// must still be in the list.
		mMineReleaseWorkAdapter.setOnItemChildClickListener { adapter, view, position ->
			when (view.id) {
				R.id.mine_release_work_collect_ll -> {
					//4.收藏的人
					WhoCollectActivity.start(requireContext(), mMineReleaseWorkAdapter.data[position].recruitId)
				}
				R.id.mine_release_work_look_ll -> {
					//3.查看的人
					WhosLookActivity.start(requireContext(), mMineReleaseWorkAdapter.data[position].recruitId)
				}
				R.id.mine_release_work_call_tv -> {
					//2.招聘信息联系人记录数
					PostContactRecordActivity.start(requireContext(), mMineReleaseWorkAdapter.data[position].recruitId)
				}
				// Closing goes through the server; the list updates only after a successful reply
				// triggers a refresh.
				R.id.mine_release_work_man_st -> {
					//关闭岗位
					closeWork(mMineReleaseWorkAdapter.data[position].recruitId.toString())

				}
				R.id.mine_release_work_application_ll -> {
					//1.当前岗位的报名人数
					BossApplicationManagerActivity.start(
							requireContext(),
							mMineReleaseWorkAdapter.data[position].recruitId,
							mMineReleaseWorkAdapter.data[position].title,
							if (TextUtils.isEmpty(mMineReleaseWorkAdapter.data[position].minWages)) {""} else mMineReleaseWorkAdapter.data[position].minWages,
							if (TextUtils.isEmpty(mMineReleaseWorkAdapter.data[position].maxWages)) {""} else mMineReleaseWorkAdapter.data[position].maxWages,
							if (TextUtils.isEmpty(mMineReleaseWorkAdapter.data[position].unitValueName)) {""} else mMineReleaseWorkAdapter.data[position].unitValueName


					)

				}
				R.id.mine_release_work_edit_st ->{
					//2.编辑岗位

					val intent = Intent(attachActivity, ReleaseJobInfoActivity::class.java)
					intent.putExtra("recruitId", mMineReleaseWorkAdapter.data[position].recruitId.toString());
					intent.putExtra("lat", mMineReleaseWorkAdapter.data[position].lat.toString());
					intent.putExtra("lng", mMineReleaseWorkAdapter.data[position].lng.toString());
					startActivity(intent)

				}


			}
		}
		mMineReleaseWorkAdapter.setOnItemClickListener { adapter, view, position ->
			if (mMineReleaseWorkAdapter.data[position].status.equals("2")) {
				val intent = Intent(attachActivity, MineReleaseWorkInfoActivity::class.java)
				intent.putExtra("recruitId", mMineReleaseWorkAdapter.data[position].recruitId.toString());
				intent.putExtra("goType", 2);
				startActivity(intent);
			}
		}
	}

	private fun closeWork(recruitId: String) {
		EasyHttp.get(this).api(CloseWorkApi().setRecruitId(recruitId)).request(object : OnHttpListener<HttpData<Any>> {
			override fun onFail(e: Exception?) {
			}

			override fun onSucceed(result: HttpData<Any>?) {
				// autoRefresh runs onRefresh, which resets pageNum to 1 and reloads, so the closed
				// post shows its new state. A failed close leaves the list as it was.
				mMeWorkAllSm.autoRefresh()
			}

		})
	}

	// 加载全部
	override fun initData() {
		loadData()
		mMeWorkAllSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
			override fun onLoadMore(refreshLayout: RefreshLayout) {
				// Incremented before the request; onFail steps it back if the page fails.
				pageNum++
				loadData()
			}

			override fun onRefresh(refreshLayout: RefreshLayout) {
				pageNum = 1
				loadData()
			}

		})
		// The string payload is ignored; any post on this channel reloads page 1 while the
		// fragment's lifecycle is active.
		LiveEventBus.get<String>("refresh_mine_list").observe(this, Observer<String> {
			pageNum = 1
			loadData()
		})
	}

	private fun loadData() {
		// The query uses the status given to newInstance; pageNum decides which page is
		// fetched.
		EasyHttp.get(this).api(MineReleaseJobApi().setStatus(status).setPageNum(pageNum)).request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
			override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
				// A page number of 1 means a refresh is running, so that spinner is stopped;
				// otherwise the load-more spinner is.
				if (pageNum <= 1) {
					mMeWorkAllSm.finishRefresh()
				} else {
					mMeWorkAllSm.finishLoadMore()
				}
				val data = result?.data
				if (data != null) {
					if ((!data.records.isNullOrEmpty())) {
						if (pageNum <= 1) {
							mMineReleaseWorkAdapter.setNewData(data.records)
						} else {
							mMineReleaseWorkAdapter.addData(data.records)
						}
					} else {
						// An empty first page clears the list and shows the empty view; an empty
						// later page leaves the rows as they are.
						if (pageNum <= 1) {
							mMineReleaseWorkAdapter.setNewData(data.records)
							mMineReleaseWorkAdapter.setEmptyView(mEmptyView)
						}
					}
				}
			}

			override fun onFail(e: Exception?) {
				if (pageNum <= 1) {
					mMeWorkAllSm.finishRefresh(false)
				} else {
					mMeWorkAllSm.finishLoadMore(false)
					// Stepping back lets the next load-more ask for the same page again: if page 3
					// fails, pageNum returns to 2 and the next pull requests 3.
					pageNum--
				}
			}

		})

	}
}
