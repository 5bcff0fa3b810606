/*
 * Shows one labour contract's details, lets the user preview the contract as a PDF, then hands off
 * to SMS signing. start packs the contract id and role type into extras, and initData reads them
 * before a GET details request fills in the job, wages and address labels. mContractUrl is the
 * state the two buttons share: the preview button fetches it with a POST when it is empty, and the
 * sign button refuses to continue until it is set. Each request shows the loading dialog and hides
 * it on success or failure.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ContractDetailsApi
import com.hg.grzj.http.oldapi.SeeContractApi
import com.hg.grzj.other.showShortToast
import com.hg.grzj.widget.ElectronicSignatureStatusView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 *    desc  : 劳动合同
 */
class ElectronicDetailsActivity : AppActivity() {

    private val esvStatus: ElectronicSignatureStatusView? by lazy {
        findViewById<ElectronicSignatureStatusView>(R.id.esv_status)
    }
    private val tvJobContent : TextView? by lazy {
        findViewById<TextView>(R.id.tv_jobContent)
    }
    private val tvWages : TextView? by lazy {
        findViewById<TextView>(R.id.tv_wages)
    }
    private val tvAddress : TextView? by lazy {
        findViewById<TextView>(R.id.tv_address)
    }

    private val agreeIv : ImageView? by lazy {
        findViewById<ImageView>(R.id.agree_iv)
    }

    private var mContractId : String? = ""
    private var mRoleType : String?  = ""
    /**
     * Stays empty until the details or preview response supplies a URL. It may also become null,
     * which TextUtils.isEmpty treats as empty.
     */
    private var mContractUrl : String? = ""

    companion object {
        const val CONTRACTID = "ContractId"
        const val ROLETYPE = "roleType"
        fun start(context: Context, contractId: String,roleType : String?) {
            val intent = Intent(context, ElectronicDetailsActivity::class.java)
            intent.putExtra(CONTRACTID,contractId)
            intent.putExtra(ROLETYPE,roleType)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_electrondetails
    }

    override fun initView() {
        setOnClickListener(*intArrayOf(R.id.sbt_sign,R.id.stv_see))
    }

    override fun initData() {
        // Either extra can be null if the caller left it out. Both values are passed on to later
        // requests and to the signing screen.
        mContractId = intent.getStringExtra(CONTRACTID)
        mRoleType = intent.getStringExtra(ROLETYPE)
        esvStatus?.setStatus(1)
        initDetails()
    }

    private fun initDetails() {
        showDialog()
        EasyHttp.get(this)
            .api(ContractDetailsApi().setContractId(mContractId))
            .request(object : OnHttpListener<HttpData<ContractDetailsApi.Bean>> {
                override fun onSucceed(result: HttpData<ContractDetailsApi.Bean>?) {
                    hideDialog()
                    result?.data?.let {
                        tvJobContent?.text =  it.jobContent
                        mContractUrl = it.contractUrl
                        // Appends the unit when present, so wages "200" with unit "/day" shows
                        // "200/day". With no unit, only the wages value is shown.
                        it.wagesUnit?.let { _ ->
                            tvWages?.text =  it.wages + it.wagesUnit
                        }?: run {
                            tvWages?.text =  it.wages
                        }
                        tvAddress?.text =  it.address
                    }
                }

                // A failed details load only closes the dialog, so the labels keep their layout
                // defaults.
                override fun onFail(e: java.lang.Exception?) {
                    hideDialog()
                }
            })

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sbt_sign -> {
                // Signing is allowed only after a contract URL is known, either from the details
                // response or from a preview.
                if (TextUtils.isEmpty(mContractUrl)) {
                    showShortToast("请先预览劳务协议")
                } else {
                    ElectronicSignSmsActivity.start(this,mContractId,mRoleType)
                }
            }
            R.id.stv_see -> {
                if (TextUtils.isEmpty(mContractUrl)) {
                    seeContract()
                } else {
                    agreeIv?.setImageResource(R.drawable.wp_select_city_select)
                    // The not-null assertion holds because isEmpty returned false, so the URL is
                    // non-null here.
                    PDFActivity.start(this, mContractUrl!!, "劳务协议")
                }
            }
        }
    }

    private fun seeContract() {
        showDialog()
        EasyHttp.post(this)
            .api(
                SeeContractApi()
                    .setContractId(mContractId)
                    .setRoleType(mRoleType)
            )
            .request(object :
                OnHttpListener<HttpData<SeeContractApi.Bean>> {
                override fun onSucceed(result: HttpData<SeeContractApi.Bean>?) {
                    hideDialog()
                    result?.data?.let {
                        // Storing the URL lets a later sign click pass its check and a later
                        // preview click skip this request.
                        mContractUrl = it.url
                        agreeIv?.setImageResource(R.drawable.wp_select_city_select)
                        PDFActivity.start(this@ElectronicDetailsActivity, mContractUrl!!, "劳务协议")
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // A toast appears only when the exception carries a message; the dialog is
                    // hidden either way.
                    e?.message?.let {
                        showShortToast(it)
                    }
                    hideDialog()
                }
            })
    }

}
