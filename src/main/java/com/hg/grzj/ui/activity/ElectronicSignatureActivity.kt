/*
 * Shows a role's contracts in two pager pages, labels the matching tabs with counts fetched from
 * the server, and shows whether the user has passed real-name authentication. Each time the screen
 * resumes, a user-info request sets the real-name label and the authentication status. Two count
 * requests run one after the other: the all-status total fills the first tab label, then the
 * status "1" total fills the second and the labels are pushed to the tab layout. The pager and tab
 * layout follow each other through a listener on each side. Clicks open the authentication screen,
 * a template PDF, or a list screen, gated on the stored authentication status.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.TabBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ContractListApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.adapter.MyCustomPageAdapter
import com.hg.grzj.ui.fragment.ElectronicListFragment
import com.hg.grzj.widget.CustomViewPager
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeFrameLayout
import com.hjq.shape.view.ShapeTextView
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ElectronicSignatureActivity : AppActivity() {
    companion object {
        const val ROLETYPE = "roleType"
        fun start(context: Context, roleType: String) {
            val intent = Intent(context, ElectronicSignatureActivity::class.java)
            intent.putExtra(ROLETYPE, roleType)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up on first access; initView and the callbacks dereference them with !!,
     * so a missing id in the layout throws there.
     */
    private val imgYzgl: ImageView? by lazy { findViewById(R.id.img_yzgl) }
    private val sflQsmContainer: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_qsmContainer) }
    private val stvQsm: ShapeTextView? by lazy { findViewById(R.id.stv_qsm) }
    private val ctlIndicator: CommonTabLayout? by lazy { findViewById(R.id.ctl_indicator) }
    private val cvpPager: CustomViewPager? by lazy { findViewById(R.id.cvp_pager) }

    /**
     * Stays empty until loadUserInfo succeeds, so clicks before that are handled as if the user
     * were not authenticated.
     */
    private var mAuthStatus = ""
    private var mRoleType: String? = null
    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_electronicsignature
    }

    override fun initView() {
        // May be null; it is passed unchanged to both fragments and to every contract-list
        // request.
        mRoleType = intent.getStringExtra(ROLETYPE)
        setOnClickListener(R.id.img_yzgl, R.id.img_htfb, R.id.sfl_qsmContainer)
        // These lateinit fields are read by the count callbacks, so they must be assigned before
        // onResume issues the requests.
        fragmentList = ArrayList()
        tabs = ArrayList()
        // Page order must match tab order: page 0 pairs with the all tab, page 1 with the status
        // "1" tab.
        fragmentList.add(ElectronicListFragment.newInstance(0, mRoleType))
        fragmentList.add(ElectronicListFragment.newInstance(1, mRoleType))
        myPagerAdapter = MyCustomPageAdapter(supportFragmentManager, fragmentList)
        cvpPager!!.adapter = myPagerAdapter
        // With a limit of 2, both pages stay alive when switching between them.
        cvpPager!!.offscreenPageLimit = 2
        // Placeholder counts of 0, replaced once the count requests return.
        tabs.add(TabBean("全部 0"))
        tabs.add(TabBean("待签署 0"))
        ctlIndicator!!.setTabData(tabs)

        cvpPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                ctlIndicator!!.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        ctlIndicator!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                cvpPager!!.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    override fun initData() {}

    /**
     * Requests page 1 with an empty status and uses only the response's total. initQSNum is called
     * on both success and failure, so the second count and the tab refresh always follow.
     */
    private fun initNum() {
        EasyHttp.get(this)
            .api(ContractListApi().setPageNum(1).setStatus("").setRoleType(mRoleType))
            .request(object : OnHttpListener<HttpData<ContractListApi.Bean>> {
                override fun onSucceed(result: HttpData<ContractListApi.Bean>?) {
                    if (result != null && result.isRequestSucceed && result.data != null) {
                        // Only replaces the list entry; the tab layout shows it when initQSNum
                        // calls setTabData.
                        tabs[0] = TabBean("全部 " + result.data!!.total)
                    }
                    initQSNum()
                }

                override fun onFail(e: Exception) {
                    initQSNum()
                }
            })
    }

    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var myPagerAdapter: MyCustomPageAdapter
    private lateinit var tabs: ArrayList<CustomTabEntity>

    /**
     * Same request with status "1", whose total becomes the second tab's count.
     */
    private fun initQSNum() {
        EasyHttp.get(this)
            .api(ContractListApi().setPageNum(1).setStatus("1").setRoleType(mRoleType))
            .request(object : OnHttpListener<HttpData<ContractListApi.Bean>> {
                override fun onSucceed(result: HttpData<ContractListApi.Bean>?) {
                    if (result != null && result.isRequestSucceed && result.data != null) {
                        tabs[1] = TabBean("待签署 " + result.data!!.total)
                    }
                    // setTabData runs on both paths, so an update made by initNum is shown even if
                    // this request fails; on failure the tab keeps its previous label.
                    ctlIndicator!!.setTabData(tabs)
                }

                override fun onFail(e: Exception) {
                    ctlIndicator!!.setTabData(tabs)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume refreshes the label and the counts after returning from the
        // authentication screen.
        loadUserInfo()
        initNum()
    }

    private fun loadUserInfo() {
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                    // Unlike the count requests, isRequestSucceed is not checked here; any
                    // authStatus other than "1" shows the go-verify text.
                    if (result != null && result.data != null) {
                        mAuthStatus = result.data!!.authStatus
                        if (result.data!!.authStatus == "1") {
                            stvQsm?.text = "已实名"
                        } else {
                            stvQsm?.text = "去实名"
                        }
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * Adjusts URLEncoder output: for "a b*~", URLEncoder gives "a+b*%7E", and the replacements
     * give "a%20b%2A~". Returns an empty string if encoding throws.
     */
    fun javaEncodeURIComponent(url: String): String {
        var encode = ""
        try {
            encode = URLEncoder.encode(url, "UTF-8") //将非ASCII变成%xx形式
                .replace("+", "%20") //将+替换为%20
                .replace("*", "%2A") //将*替换为%2A
                .replace("%7E", "~") //将%7E替换为~
                .replace("/", "%2F") //将/替换为%2F
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return encode
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sfl_qsmContainer -> {
                // Once authenticated, tapping this container does nothing.
                if (mAuthStatus != "1") {
                    AuthNameActivity.start(this)
                }
            }

            R.id.img_htfb -> {
                // the template lies on the server the app is set to (EasyConfig's server address)
                var url = EasyConfig.getInstance().server + "/img/contract_template.pdf"
                PDFActivity.start(this, url, "合同范本")
            }

            R.id.img_yzgl -> {

                if (mAuthStatus != "1") {
                    // Two callbacks: the first only dismisses the dialog, the second also opens
                    // the authentication screen.
                    DialogFactory.createShiMingDialog(this,
                        {
                            it.dismiss()
                        },
                        {
                            it.dismiss()
                            AuthNameActivity.start(this)
                        }
                    ).show()
                } else {
                    ElectronicSignatureListActivity.start(this)
                }
            }

            else -> {}
        }
    }

    private fun initType() {

    }
}
