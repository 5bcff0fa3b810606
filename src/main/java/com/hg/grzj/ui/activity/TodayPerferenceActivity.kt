/*
 * Shows job postings in a vertically swiped pager, filled by a TodayPreferredApi request built
 * from the launch extras. start() packs the filters into the intent. initData() reads them back,
 * keeps each field's default when an extra is missing, then sends the request. A non-empty reply
 * wires the adapter, the page transformer and a page listener, and mCurrentSelectData follows the
 * visible posting from index 0. The previous and next buttons move the pager within bounds, and
 * the detail button opens WorkInfoActivity for the tracked posting.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.http.oldapi.TodayPreferredApi
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.TodayPerferenceAdapter
import com.hg.grzj.ui.fragment.FindJobFragment
import com.hg.grzj.widget.VerticalPageTransformer
import com.hg.grzj.widget.VerticalViewPager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import java.io.Serializable

class TodayPerferenceActivity : AppActivity() {

    companion object {
        const val WORKTYPES = "workTypes"
        const val OPEN_TYPE = "openType"
        const val LNG = "lng"
        const val LAT = "lat"
        const val EXPECTEDLOCATIONLIST = "expectedLocationList"

        const val OPEN_TYPE_DEFAULT = "openTypeDefault"
        const val OPEN_TYPE_BASEINFO = "openTypeBaseInfo"

        /**
         * A null lng or lat is stored as a null extra, so initData() keeps its empty-string
         * default for it. The list is cast to Serializable? so the Serializable overload of
         * putExtra is chosen. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
         * activity.
         */
        fun start(context: Context, openType: String, lng: String?, lat: String?, workTypes: String, expectedLocationList: ArrayList<RequestLocation>?) {
            val intent = Intent(context, TodayPerferenceActivity::class.java)
            intent.putExtra(WORKTYPES, workTypes)
            intent.putExtra(OPEN_TYPE, openType)
            intent.putExtra(LNG, lng)
            intent.putExtra(LAT, lat)
            intent.putExtra(EXPECTEDLOCATIONLIST, expectedLocationList as Serializable?)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }


        /**
         * Must stay Serializable because instances travel inside the intent extra and are then
         * handed to setCodeArr.
         */
        class RequestLocation: Serializable {
            var provinceCode: String? = ""   //省地址码
            var cityCode: String? = ""   //市地址码
        }
    }

    /**
     * Resolved once on first access; every use goes through a null-safe call or an early return.
     */
    private val vpWork: VerticalViewPager? by lazy {
         findViewById(R.id.vp_work)
    }

    //接口所需数据
    private var mWorkTypes: String =  ""
    /**
     * Stays null when the extra is absent, and is then passed to setCodeArr as null.
     */
    private var mExpectedLocationList: ArrayList<RequestLocation>? = null
    private var mLng: String = ""
    private var mLat: String = ""

    //跳转标记
    private var mOpenType: String = OPEN_TYPE_DEFAULT


    //当前选中的
    private var mCurrentSelectData: JobInfoApi.Bean? =  null

    /**
     * Stays null until the first non-empty reply, so the previous and next buttons do nothing
     * before data arrives.
     */
    var bannerPagerAdapter: TodayPerferenceAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_todaypreference
    }

    override fun initView() {
        setOnClickListener(R.id.sbt_pre, R.id.sbt_next, R.id.sll_callPhone)
    }

    override fun onBackPressed() {
        // Opened from the base-info flow, back goes to the home screen's find-job tab and then
        // runs the normal back handling.
        if (mOpenType == OPEN_TYPE_BASEINFO) {
            HomeActivity.start(this, FindJobFragment::class.java)//配置完基本信息 进入手机主页
        }
        super.onBackPressed()
    }

    override fun initData() {
        // One local is reused for every string extra, and each field is overwritten only when its
        // extra is present.
        var bundle = intent.getStringExtra(WORKTYPES)
        if (bundle != null) {
            mWorkTypes = bundle
        }
        val expectedLocationList = intent.getSerializableExtra(EXPECTEDLOCATIONLIST)
        if (expectedLocationList != null) {
            mExpectedLocationList = expectedLocationList as ArrayList<RequestLocation>?
        }
        bundle = intent.getStringExtra(LNG)
        if (bundle != null) {
            mLng = bundle
        }
        bundle = intent.getStringExtra(LAT)
        if (bundle != null) {
            mLat = bundle
        }
        bundle = intent.getStringExtra(OPEN_TYPE)
        if (bundle != null) {
            mOpenType = bundle
        }

        // Must run after all fields are read, because the request is built from them.
        getTodayPerference()
    }

    //获取今日活多
    private fun getTodayPerference() {
        EasyHttp.post(this)
            .api(TodayPreferredApi()
                .setCodeArr(mExpectedLocationList)
                .setJobType(mWorkTypes)
                .setLat(mLat)
                .setLng(mLng))
            .request(object : OnHttpListener<HttpData<ArrayList<JobInfoApi.Bean>?>> {
                override fun onSucceed(result: HttpData<ArrayList<JobInfoApi.Bean>?>?) {
                    // A null or empty list leaves the pager without an adapter and
                    // mCurrentSelectData null, so the detail button does nothing.
                    if (result?.data != null && result.data!!.size > 0) {

                        bannerPagerAdapter = TodayPerferenceAdapter(this@TodayPerferenceActivity)
                        //改变viewpager动画效果
                        vpWork?.setPageTransformer(false, VerticalPageTransformer())
                        // Seeded by hand because the listener below reports only later page
                        // changes, not the page shown first.
                        mCurrentSelectData =  result.data!!.get(0)

                        vpWork?.adapter = bannerPagerAdapter
                        vpWork?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrollStateChanged(state: Int) {

                            }

                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                            }

                            override fun onPageSelected(position: Int) {
                                // Reads from the adapter's own data, which setData below fills
                                // with this reply's list.
                                mCurrentSelectData =  bannerPagerAdapter!!.getData().get(position)
                            }
                        })
                        bannerPagerAdapter?.setData(result.data)
                    }
                }

                // A failure is ignored, leaving the screen empty with no message.
                override fun onFail(e: Exception?) {

                }
            })
    }


    override fun onClick(view: View) {
        when (view.id) {
            // Example: with 5 postings on index 4, next is 5, which is at least the size 5, so a
            // toast shows and next is clamped back to 4.
            R.id.sbt_next -> {
                val bannerPagerAdapter = this.bannerPagerAdapter ?: return
                val currentItem = vpWork?.currentItem!!
                var next = currentItem + 1
                if (next >= bannerPagerAdapter.getData().size) {
                    showShortToast("已是最后一条")
                    next = bannerPagerAdapter.getData().size - 1
                }
                (vpWork ?: return).setCurrentItem(next)
            }
            // Example: on index 0, next becomes -1, so a toast shows and the pager stays at 0.
            R.id.sbt_pre -> {
                val bannerPagerAdapter = this.bannerPagerAdapter ?: return
                val currentItem = vpWork?.currentItem!!
                var next = currentItem - 1
                if (next < 0) {
                    showShortToast("已是第一条")
                    next = 0
                }
                (vpWork ?: return).setCurrentItem(next)
            }
            R.id.sll_callPhone -> {   //点击了工作详情
                if (mCurrentSelectData == null) {
                    return
                }

                val workId = Intent(this, WorkInfoActivity::class.java)
                // The id and coordinates of the tracked posting are sent as strings under the keys
                // recruitId, lat and lng.
                workId.putExtra("recruitId", mCurrentSelectData!!.recruitId.toString())
                workId.putExtra("lat", mCurrentSelectData!!.lat.toString())
                workId.putExtra("lng", mCurrentSelectData!!.lng.toString())
                startActivity(workId)
            }
            else -> {

            }
        }
    }

    private fun initType() {

    }

}
