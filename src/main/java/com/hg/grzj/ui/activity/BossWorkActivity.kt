/*
 * Lists rows in a RecyclerView and, when the floating button is tapped, asks the server for the
 * user's profile to decide where to go next. A profile whose authStatus is "1" opens the
 * work-release page; any other status shows a prompt and opens the profile page so the user can
 * complete it first.
 */
package com.hg.grzj.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.ui.adapter.BossWorkAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class BossWorkActivity : AppActivity() {
    private val mBossWorkRv by lazy {
        findViewById<RecyclerView>(R.id.boss_work_rv)
    }
    /**
     * lateinit, so it must be assigned in initView before any access; it is the list handed to the
     * adapter.
     */
    private lateinit var mList: ArrayList<String>
    private lateinit var mBossWorkAdapter: BossWorkAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_boss_work
    }

    override fun initData() {
    }

    override fun initView() {
        mBossWorkRv.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        // 添加数据
        for (i in 0..10) {
            mList.add("")
        }
        mBossWorkAdapter = BossWorkAdapter(mList)
        mBossWorkRv.adapter = mBossWorkAdapter
        setOnClickListener(R.id.boss_work_fb)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.boss_work_fb -> {
                loadUserInfo()
            }
        }
    }

    /**
     * 加载用户信息接口
     */
    private fun loadUserInfo() {
        // A null result or null data leaves the user on this page with no message, and onFail does
        // nothing, so a failed request is silent.
        EasyHttp.get(this)
            .api(UserInfoApi()).request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                    if (result != null) {
                        if (result.data != null) {
                            val data = result.data
                            // Only the exact string "1" counts as complete; null or any other
                            // value takes the profile path.
                            if (data.authStatus == "1") {
                                startActivity(ReleaseWorkActivity::class.java)
                            } else {
                                toast("您还未完善个人信息，请先完善")
                                startActivity(UserInfoActivity::class.java)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {

                }

            })
    }
}
