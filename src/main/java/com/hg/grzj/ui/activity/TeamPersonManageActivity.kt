/*
 * Lets the user pick members of their own team from a paged, searchable list and returns the
 * chosen ones to the caller. The caller's earlier selection arrives through start, and initView
 * strips its marker entries and keeps it in mPersonList. initData calls checkSelfTeam, which
 * stores the team id and code, and loadPersonList then fills the adapter and re-checks every row
 * whose phone number is already selected. Members added by hand or from phone contacts are posted
 * with the team code, and the first page is then reloaded. Confirming passes mPersonList back
 * through setResult, and the callback in start turns it into onSelect or onCancel.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.ItemPersonDataBean
import com.hg.grzj.bean.TeamPersonDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddTeamPersonApi
import com.hg.grzj.http.oldapi.CheckSelfTeamApi
import com.hg.grzj.http.oldapi.TeamPersonApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.adapter.AddItemPersonAdapter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList

class TeamPersonManageActivity : AppActivity() {
    private val mTeamPersonRv: RecyclerView by lazy { findViewById(R.id.add_item_person_rv) }
    private val mTeamPersonSm: SmartRefreshLayout by lazy { findViewById(R.id.add_item_person_sm) }
    private val mTeamPersonAllSelectIv: ImageView by lazy { findViewById(R.id.team_person_manage_all_iv) }
    private val mTeamPersonKeyEt: EditText by lazy { findViewById(R.id.team_person_key_et) }
    /**
     * Created in initView around mList, then refilled by loadPersonList through setNewData and
     * addData.
     */
    private var mAddItemPersonAdapter: AddItemPersonAdapter? = null
    private var mList: ArrayList<TeamPersonApi.Record>? = null
    /**
     * One-based page of the latest request. Refresh, search and adds reset it to 1, load more
     * increments it, and a failed load more can step it back.
     */
    private var mPageNum = 1
    /**
     * Both are empty until checkSelfTeam succeeds, so loads or adds made before then send empty
     * strings.
     */
    private var mTeamId = ""
    private var mTeamCode = ""
    private var keyWord = ""
    /**
     * The current selection. It is kept apart from the adapter rows, so it survives paging and
     * searches. Entries are matched to rows by phone number: phonenumber here, phoneNumber on the
     * rows.
     */
    private var mPersonList: ArrayList<ItemPersonDataBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_team_person_manage
    }


    override fun initView() {
        mTeamPersonRv.layoutManager = LinearLayoutManager(this)
        mList = arrayListOf()
        mPersonList = arrayListOf()
        // The caller's selection, when given, replaces the empty list made above, so rows it
        // already holds start out checked.
        mPersonList = getSerializable(SELECTED_TAGS) as ArrayList<ItemPersonDataBean>? ?: arrayListOf()
        // Removes only the first entry whose avatar is "add", then only the first whose avatar is
        // "del", because each loop breaks after one removal. For example, [A, add, del] becomes
        // [A].
        if (mPersonList != null) {
            if (mPersonList!!.size > 0) {
                val size = mPersonList!!.size
                if (size > 0) {
                    var i = 0
                    while (i < size) {
                        if (mPersonList!![i].avatar == "add") {
                            mPersonList!!.removeAt(i)
                            break
                        } else {
                            i++
                        }
                    }
                }

                // Read again because the removal above may have shrunk the list.
                val size2 = mPersonList!!.size
                if (size2 > 0) {
                    var i = 0
                    while (i < size2) {
                        if (mPersonList!![i].avatar == "del") {
                            mPersonList!!.removeAt(i)
                            break
                        } else {
                            i++
                        }
                    }
                }

            }
        }

        Log.e("人员集合", Gson().toJson(mPersonList))
        mAddItemPersonAdapter = AddItemPersonAdapter(mList)
        mTeamPersonRv.adapter = mAddItemPersonAdapter
        // Toggles a row. Unchecking removes the first selected entry with the same phone number.
        // Checking appends a new ItemPersonDataBean built from the row's id, avatar, name, phone
        // and userId.
        mAddItemPersonAdapter!!.setOnItemClickListener { _, _, position ->
            if ((mAddItemPersonAdapter!!.data[position]).checked) {
                mAddItemPersonAdapter!!.data[position].checked = false
                if (mPersonList!!.size > 0) {
                    val size = mPersonList!!.size
                    if (size > 0) {
                        var i = 0
                        while (i < size) {
                            if (mAddItemPersonAdapter!!.data[position].phoneNumber == mPersonList!![i].phonenumber) {
                                mPersonList!!.removeAt(i)
                                break
                            } else {
                                i++
                            }
                        }
                    }
                }
            } else {
                mAddItemPersonAdapter!!.data[position].checked = true
                mPersonList!!.add(
                    ItemPersonDataBean(
                        mAddItemPersonAdapter!!.data[position].id,
                        mAddItemPersonAdapter!!.data[position].avatar,
                        mAddItemPersonAdapter!!.data[position].userName,
                        mAddItemPersonAdapter!!.data[position].phoneNumber,
                        mAddItemPersonAdapter!!.data[position].userId
                    )
                )
            }
            mAddItemPersonAdapter!!.notifyItemChanged(position)
            // The select-all icon compares counts only. For example, 3 selected with 3 loaded rows
            // lights it, even if some selected entries match no loaded row.
            if (mPersonList!!.size == mAddItemPersonAdapter!!.data.size) {
                mTeamPersonAllSelectIv.setImageResource(R.mipmap.select_yes)
            } else {
                mTeamPersonAllSelectIv.setImageResource(R.mipmap.select_no)
            }
        }

        // Each text change resets to page 1 and reloads with the new keyword. Responses that
        // overlap are filtered out in loadPersonList.
        mTeamPersonKeyEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                keyWord = s.toString()
                mPageNum = 1
                loadPersonList(mTeamId)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })


        // Clicks on these views are routed to onClick.
        setOnClickListener(
            R.id.team_person_hand_add_ll,
            R.id.team_person_phone_contract_ll,
            R.id.team_person_invite_code_ll,
            R.id.team_person_manage_all_ll,
            R.id.team_person_add_st
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.team_person_add_st -> {
                // Confirming needs at least one selected member. The list goes out under
                // "personData", the key the callback in start reads.
                if (mPersonList != null && mPersonList!!.size > 0) {
                    Log.e("选择===", Gson().toJson(mPersonList))
                    val intent = Intent()
                    intent.putExtra("personData", mPersonList)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    toast("请选择队员")
                }
            }

            R.id.team_person_hand_add_ll -> {
                // The first lambda only closes the dialog. The second sends the entered name and
                // phone to addPerson and then closes it.
                DialogFactory.createAddWorkerFriendDialog(this, {
                    it.dismiss()
                }, { dialog, name, phoneNumber ->
                    addPerson(name, phoneNumber)
                    dialog.dismiss()
                }).show()
            }

            R.id.team_person_invite_code_ll -> {
                TeamInvitationCodeActivity.start(this)
            }

            // When the selection count equals the loaded row count, everything is cleared.
            // Otherwise the selection is rebuilt from every loaded row. Either way it starts from
            // a new list, so entries that matched no loaded row are dropped. The select-all icon
            // is left as it was.
            R.id.team_person_manage_all_ll -> {
                if (mPersonList!!.size == mAddItemPersonAdapter!!.data.size) {
                    mPersonList = arrayListOf<ItemPersonDataBean>()
                    val size = mAddItemPersonAdapter!!.data.size
                    if (size > 0) {
                        var i = 0
                        while (i < size) {
                            mAddItemPersonAdapter!!.data[i].checked = false
                            i++
                        }
                    }
                } else {
                    mPersonList = arrayListOf<ItemPersonDataBean>()
                    val size = mAddItemPersonAdapter!!.data.size
                    if (size > 0) {
                        var i = 0
                        while (i < size) {
                            mAddItemPersonAdapter!!.data[i].checked = true
                            mPersonList!!.add(
                                ItemPersonDataBean(
                                    mAddItemPersonAdapter!!.data[i].id,
                                    mAddItemPersonAdapter!!.data[i].avatar,
                                    mAddItemPersonAdapter!!.data[i].userName,
                                    mAddItemPersonAdapter!!.data[i].phoneNumber,
                                    mAddItemPersonAdapter!!.data[i].userId
                                )
                            )
                            i++
                        }
                    }
                }
                mAddItemPersonAdapter!!.notifyDataSetChanged()
            }

            // The contacts picker reports its choices, and they are posted as one batch.
            R.id.team_person_phone_contract_ll -> {
                PhoneContactActivity.startOnResultCallBack(this,object :PhoneContactActivity.OnContractSelectListener{
                    override fun onSelected(mSelectThreeBeans: ArrayList<TeamPersonDataBean>?) {
                        Log.e("选中=", Gson().toJson(mSelectThreeBeans))
                        addAllPerson(mSelectThreeBeans!!)
                    }
                })
            }
        }
    }

    /**
     * The parameter hides the field of the same name. On success, page 1 is reloaded so the new
     * members show up.
     */
    private fun addAllPerson(mList: ArrayList<TeamPersonDataBean>) {
        EasyHttp.post(this)
            .api(
                AddTeamPersonApi()
                    .setTeamCode(mTeamCode)
                    .setUserInfoList(mList)
            )
            .request(object : OnHttpListener<HttpData<Any?>> {
                override fun onSucceed(result: HttpData<Any?>) {
                    toast("添加成功")
                    mPageNum = 1
                    loadPersonList(mTeamId)

                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e!!.message)
                }

            })

    }


    /**
     * The team lookup starts first. Refresh and load more both reuse mTeamId, which holds whatever
     * checkSelfTeam has stored by then.
     */
    override fun initData() {
        checkSelfTeam()
        mTeamPersonSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                loadPersonList(mTeamId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadPersonList(mTeamId)
            }

        })
    }

    /**
     * Works like addAllPerson, but with a one-entry list built from the dialog's name and phone.
     */
    private fun addPerson(name: String, phone: String) {
        val list: ArrayList<TeamPersonDataBean> = ArrayList<TeamPersonDataBean>()
        list.add(TeamPersonDataBean(name, phone))
        EasyHttp.post(this)
            .api(
                AddTeamPersonApi()
                    .setTeamCode(mTeamCode)
                    .setUserInfoList(list)
            )
            .request(object : OnHttpListener<HttpData<Any?>> {
                override fun onSucceed(result: HttpData<Any?>) {
                    toast("添加成功")
                    mPageNum = 1
                    loadPersonList(mTeamId)

                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e!!.message)
                }

            })
    }

    /**
     * Stores the team id and code, then loads the first page. A null result does nothing.
     */
    private fun checkSelfTeam() {
        EasyHttp.get(this).api(CheckSelfTeamApi())
            .request(object : OnHttpListener<HttpData<CheckSelfTeamApi.Bean>> {
                override fun onSucceed(result: HttpData<CheckSelfTeamApi.Bean>?) {
                    if (result != null) {
                        mTeamId = result.data!!.teamId
                        mTeamCode = result.data!!.teamCode
                        loadPersonList(result.data!!.teamId)
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }

            })
    }

    /**
     * Loads one page of members for the current keyword and page number. The callbacks use the
     * page and keyword from when the request was sent.
     */
    private fun loadPersonList(teamId: String) {
        val pageNum = mPageNum
        val key = keyWord
        EasyHttp.post(this)
            .api(TeamPersonApi().setTeamId(teamId).setKeyWord(keyWord).setPageNum(mPageNum.toString()))
            .request(object : OnHttpListener<HttpData<TeamPersonApi.Bean>> {
                override fun onSucceed(result: HttpData<TeamPersonApi.Bean>?) {
                    // The refresh or load-more indicator is stopped before the staleness check, so
                    // even an outdated response ends its own spinner.
                    if (pageNum <= 1) {
                        mTeamPersonSm.finishRefresh()
                    } else {
                        mTeamPersonSm.finishLoadMore()
                    }
                    // Drops responses that no longer match the latest request. For example, typing
                    // "a" and then "ab" sends two requests, and if the "a" reply comes last, its
                    // key no longer matches keyWord, so it is ignored.
                    if (pageNum != mPageNum || key != keyWord) {
                        return
                    }
                    if (result != null && result.data != null) {
                        if (result.data!!.records != null && result.data!!.records!!.isNotEmpty()) {
                            // Page 1 replaces the rows and later pages append. An empty page 1
                            // still replaces the rows with its records, while an empty later page
                            // changes nothing.
                            if (mPageNum <= 1) {
                                mAddItemPersonAdapter!!.setNewData(result.data!!.records)
                            } else {
                                mAddItemPersonAdapter!!.addData(result.data!!.records!!)
                            }
                        } else {
                            if (mPageNum <= 1) {
                                mAddItemPersonAdapter!!.setNewData(result.data!!.records)
                            }
                        }
                    }

                    Log.e("ids", Gson().toJson(mPersonList))
                    // Compares every selected entry with every loaded row by phone number, marking
                    // matches checked and redrawing them. It only ever sets checked to true and
                    // never clears it.
                    if (mPersonList != null) {
                        if (mPersonList!!.size > 0) {
                        val size = mPersonList!!.size
                        if (size > 0) {
                            var i = 0
                            while (i < size) {
                                val size1 = mAddItemPersonAdapter!!.data.size
                                if (size1 > 0) {
                                    var j = 0
                                    while (j < size1) {
                                        if (mPersonList!![i].phonenumber == mAddItemPersonAdapter!!.data[j].phoneNumber) {
                                            mAddItemPersonAdapter!!.data[j].checked = true
                                            mAddItemPersonAdapter!!.notifyItemChanged(j)
                                        }
                                        j++
                                    }
                                }
                                i++
                            }
                        }
                    }


                    }

                }

                override fun onFail(e: java.lang.Exception?) {
                    // A failed first page only stops the refresh. A failed later page stops load
                    // more and steps the counter back, but only if no newer request has changed
                    // the page or keyword. For example, page 3 fails and mPageNum goes from 3 to
                    // 2, so the next load more asks for page 3 again.
                    if (pageNum <= 1) {
                        mTeamPersonSm.finishRefresh()
                    } else {
                        mTeamPersonSm.finishLoadMore()
                        if (pageNum == mPageNum && key == keyWord) {
                            mPageNum--
                        }
                    }
                }

            })
    }


    /**
     * Callback used by start to report the returned selection or a cancel.
     */
    interface OnSelectPersonListener {
        fun onSelect(mPersonList: ArrayList<ItemPersonDataBean>)
        fun onCancel()
    }


    companion object {
        /**
         * Extra key for the selection passed in through start and read by initView.
         */
        private const val SELECTED_TAGS = "selected_tags"

        /**
         * Opens this screen with the current selection so those members start out checked, and
         * waits for its result.
         */
        fun start(activity: BaseActivity, mList: ArrayList<ItemPersonDataBean>?, listener: OnSelectPersonListener) {
            val intent = Intent(activity, TeamPersonManageActivity::class.java)
            intent.putExtra(SELECTED_TAGS, mList)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // With no result intent, as when the screen closes without setResult, the
                    // listener gets onCancel.
                    if (data == null) {
                        listener.onCancel()
                        return
                    }
                    // The cast happens before resultCode is checked, so any returned intent must
                    // carry "personData".
                    val selectSerChannelList =
                        data.getSerializableExtra("personData") as ArrayList<ItemPersonDataBean>
                    // Only RESULT_OK delivers the selection. Any other code cancels.
                    if (resultCode == RESULT_OK) {
                        listener.onSelect(selectSerChannelList)
                    } else {
                        listener.onCancel()
                    }
                }
            })
        }
    }
}
