/*
 * Shows and maintains the member list of the user's own team. initData first asks the server for
 * that team, stores its id and code, then loads page one of its members. Every later list load
 * goes through loadPersonList, whether it comes from typing a keyword, pull-to-refresh, load-more,
 * or a successful add by hand or from phone contacts. Adds post the team code with one or more
 * people, then reset to page one and reload. mPageNum and keyWord are shared state read when each
 * request is built, and mTeamId stays empty until the team lookup succeeds.
 */
package com.hg.grzj.ui.activity

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.TeamPersonDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddTeamPersonApi
import com.hg.grzj.http.oldapi.CheckSelfTeamApi
import com.hg.grzj.http.oldapi.TeamPersonApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.adapter.TeamItemAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class TeamItemManageActivity : AppActivity() {
    private val mTeamPersonRv by lazy { findViewById<RecyclerView>(R.id.add_item_person_rv) }
    private val mTeamPersonSm by lazy { findViewById<SmartRefreshLayout>(R.id.add_item_person_sm) }
    private val mTeamPersonKeyEt by lazy { findViewById<EditText>(R.id.team_item_manage_key_et) }
    private var mAddItemPersonAdapter: TeamItemAdapter? = null
    /**
     * Created once in initView and handed to the adapter; afterwards rows change only through the
     * adapter's setNewData and addData.
     */
    private var mList: ArrayList<TeamPersonApi.Record>? = null
    /**
     * 1-based page of the latest list request: reset to 1 on search, refresh or add, raised by
     * load-more, and lowered again when a load-more fails.
     */
    private var mPageNum = 1
    private var mTeamId: String? = ""
    private var mTeamCode: String? = ""
    private var keyWord = ""
    override fun getLayoutId(): Int = R.layout.activity_team_item_manage
    override fun initView() {
        mTeamPersonRv.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        mAddItemPersonAdapter = TeamItemAdapter(mList!!)
        mTeamPersonRv.adapter = mAddItemPersonAdapter
        mTeamPersonKeyEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each text change restarts the search from page one, so one request is sent per
            // keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入中", s.toString())
                keyWord = s.toString()
                mPageNum = 1
                loadPersonList(mTeamId!!)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        setOnClickListener(
            R.id.team_person_invite_code_ll,
            R.id.team_person_hand_add_ll,
            R.id.team_person_phone_contract_ll
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.team_person_invite_code_ll -> {
                TeamInvitationCodeActivity.start(this)
            }

            R.id.team_person_hand_add_ll -> {
                // The first lambda handles cancel; the second receives the entered name and phone
                // number.
                DialogFactory.createAddWorkerFriendDialog(this, {
                    it.dismiss()
                }) { dialog: DialogInterface, name: String, phoneNumber: String ->
                    addPerson(name, phoneNumber)
                    dialog.dismiss()
                }.show()

            }

            R.id.team_person_phone_contract_ll -> {
                PhoneContactActivity.startOnResultCallBack(this,
                    object : PhoneContactActivity.OnContractSelectListener {
                        override fun onSelected(mSelectThreeBeans: ArrayList<TeamPersonDataBean>?) {
                            Log.e("选中=", Gson().toJson(mSelectThreeBeans))
                            // All selected contacts are sent together in one add request.
                            addAllPerson(mSelectThreeBeans!!)
                        }
                    })
            }
        }
    }


    /**
     * Wraps the single person in a one-item list so it uses the same add request as the contact
     * import.
     */
    private fun addPerson(userName: String, phoneNumber: String) {
        val list: ArrayList<TeamPersonDataBean> = ArrayList()
        list.add(TeamPersonDataBean(userName, phoneNumber))
        EasyHttp.post(this)
            .api(
                AddTeamPersonApi()
                    .setTeamCode(mTeamCode)
                    .setUserInfoList(list)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    toast("添加成功")
                    mPageNum = 1
                    loadPersonList(mTeamId!!)
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }


    private fun addAllPerson(mList: ArrayList<TeamPersonDataBean>) {
        EasyHttp.post(this)
            .api(
                AddTeamPersonApi()
                    .setTeamCode(mTeamCode)
                    .setUserInfoList(mList)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    toast("添加成功")
                    mPageNum = 1
                    loadPersonList(mTeamId!!)
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }


    /**
     * The team lookup starts here; the refresh listeners rely on mTeamId, which is still empty
     * until that lookup returns.
     */
    override fun initData() {
        checkSelfTeam()
        mTeamPersonSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadPersonList(mTeamId!!)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFail in loadPersonList steps it back
                // so the same page is asked for again.
                mPageNum++
                loadPersonList(mTeamId!!)
            }

        })
    }

    //获取团队
    private fun checkSelfTeam() {
        EasyHttp.get(this)
            .api(CheckSelfTeamApi())
            .request(object : OnHttpListener<HttpData<CheckSelfTeamApi.Bean>> {
                override fun onSucceed(result: HttpData<CheckSelfTeamApi.Bean>?) {
                    // With no result, mTeamId and mTeamCode keep their empty values and no list is
                    // loaded.
                    if (result == null) return
                    mTeamId = result.data!!.teamId
                    mTeamCode = result.data!!.teamCode
                    loadPersonList(result.data!!.teamId)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Copies the page into pageNum when the request is built and compares it with mPageNum on
     * reply to drop stale answers. For example, a load-more sends page 3, then the user types and
     * page 1 is sent; when page 3's reply arrives, 3 is not 1, so it is ignored. Only the page
     * number is compared, so two overlapping page-one requests both pass.
     */
    private fun loadPersonList(teamId: String) {
        val pageNum = mPageNum
        EasyHttp.post(this)
            .api(
                TeamPersonApi()
                    .setTeamId(teamId)
                    .setKeyWord(keyWord)
                    .setPageNum(mPageNum.toString() + "")
            )
            .request(object : OnHttpListener<HttpData<TeamPersonApi.Bean>> {
                override fun onSucceed(result: HttpData<TeamPersonApi.Bean>?) {
                    // The indicator for this request's kind is stopped even when the reply is then
                    // discarded as stale.
                    if (pageNum <= 1) {
                        mTeamPersonSm.finishRefresh()
                    } else {
                        mTeamPersonSm.finishLoadMore()
                    }
                    if (pageNum != mPageNum) return
                    if (result == null) return
                    val mBean = result.data
                    if (mBean == null) return
                    val records = mBean.records
                    if (records != null && records.isNotEmpty()) {
                        // After the staleness check mPageNum equals pageNum, so page one replaces
                        // the rows and later pages append.
                        if (mPageNum <= 1) {
                            mAddItemPersonAdapter!!.setNewData(records)
                        } else {
                            mAddItemPersonAdapter!!.addData(records)
                        }
                    } else {
                        // An empty first page clears the list; an empty later page changes nothing
                        // and leaves mPageNum on that page.
                        if (mPageNum <= 1) {
                            mAddItemPersonAdapter!!.setNewData(records)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (pageNum <= 1) {
                        mTeamPersonSm.finishRefresh()
                    } else {
                        mTeamPersonSm.finishLoadMore()
                        // Rolls the page back only if no newer request has changed it meanwhile.
                        if (pageNum == mPageNum) mPageNum--
                    }
                    toast(e?.message)
                }
            })
    }
}
