/*
 * Shows one project member's details and their three pay-rate settings, and lets the user edit a
 * rate or remove the member from the project. initData triggers loadPersonInfo, whose GET result
 * fills the name, phone, work-type, avatar and three rate labels. Tapping a rate row opens an
 * EditPersonPriceDialog. Its callback stores the entered values in the fields for that category
 * and blanks the other six, then setWorkPrice posts all nine with the category number and reloads
 * on success. The quit button posts a removal request, broadcasts on LiveEventBus and closes the
 * screen.
 */
package com.hg.grzj.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.OtherQuitApi
import com.hg.grzj.http.oldapi.PersonInfoApi
import com.hg.grzj.http.oldapi.SetWorkPriceApi
import com.hg.grzj.ui.dialog.EditPersonPriceDialog
import com.hg.grzj.ui.dialog.EditPersonPriceDialog.CommitEditPersonPriceListener
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

class PersonInfoActivity : AppActivity() {
    /**
     * Each view is looked up on first use and then cached, so first use must come after the layout
     * from getLayoutId is in place; before that findViewById returns null and the non-null
     * property type would throw.
     */
    private val mPersonInfoNameTv: TextView by lazy { findViewById<TextView>(R.id.person_info_name_tv) }
    private val mPersonInfoPhoneTv: TextView by lazy { findViewById<TextView>(R.id.person_info_phone_tv) }
    private val mPersonInfoWorkTypeTv: TextView by lazy { findViewById<TextView>(R.id.person_info_work_type_tv) }
    private val mPersonInfoAvatarIv: ImageView by lazy { findViewById<ImageView>(R.id.person_info_avatar_iv) }
    private val mPersonInfoDgTv: TextView by lazy { findViewById<TextView>(R.id.person_info_dg_tv) }
    private val mPersonInfoBgTv: TextView by lazy { findViewById<TextView>(R.id.person_info_bg_tv) }
    private val mPersonInfoShortTv: TextView by lazy { findViewById<TextView>(R.id.person_info_short_tv) }

    /**
     * These nine fields hold the body for setWorkPrice, three per category (hours for one work
     * unit, price per unit, overtime price per hour). Each dialog callback fills one group and
     * resets the other two to "". For example, saving 8, 300, 40 from the second row sends
     * wrapWorkerHour "8", wrapWorkerHourPrice "300", wrapWorkerOvertimePrice "40", six empty
     * strings, and workType "2".
     */
    private var dotWorkerHour = ""
    private var dotWorkerHourPrice = ""
    private var dotWorkerOvertimePrice = ""
    private var wrapWorkerHour = ""
    private var wrapWorkerHourPrice = ""
    private var wrapWorkerOvertimePrice = ""
    private var shortWorkerHour = ""
    private var shortWorkerHourPrice = ""
    private var shortWorkerOvertimePrice = ""

    override fun getLayoutId(): Int = R.layout.activity_person_info

    /**
     * Only these four ids are routed to onClick; any other id falls through its when without
     * effect.
     */
    override fun initView() {
        setOnClickListener(
            R.id.person_info_quit_st,
            R.id.person_info_dg_sb,
            R.id.person_info_bg_sb,
            R.id.person_info_short_sb
        )
    }

    private fun quit() {
        // The API takes a list of ids, but this screen always sends a one-element list holding the
        // current member's id.
        val ids = mutableListOf<String>()
        ids.add(getString("projectPersonnelId").toString())
        EasyHttp.post(this).api(
            OtherQuitApi()
                .setProjectId(getString("projectId"))
                .setPersonnelIds(ids)
        ).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>?) {
                toast("退场成功")
                // Posts an empty string on the "quit_project_success" channel so observers can
                // react; finish() then closes this screen.
                LiveEventBus.get<Any>("quit_project_success").post("")
                finish()
            }

            override fun onFail(e: Exception?) {
                toast(e!!.message)
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.person_info_quit_st -> {
                quit()
            }
            R.id.person_info_dg_sb -> {
                // A new dialog is built on every tap, and the listener is attached after show().
                // The callback runs only when the dialog commits, so nothing is sent if the user
                // cancels.
                var dialog = EditPersonPriceDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : CommitEditPersonPriceListener {
                    override fun setPrice(workHour: String, workPrice: String, overTimePrice: String) {
                        dotWorkerHour = workHour
                        dotWorkerHourPrice = workPrice
                        dotWorkerOvertimePrice = overTimePrice
                        wrapWorkerHour = ""
                        wrapWorkerHourPrice = ""
                        wrapWorkerOvertimePrice = ""
                        shortWorkerHour = ""
                        shortWorkerHourPrice = ""
                        shortWorkerOvertimePrice = ""
                        // "1" matches the group just filled; the server receives blanks for the
                        // other two groups.
                        setWorkPrice("1")
                    }
                })
            }
            R.id.person_info_bg_sb -> {
                var dialog = EditPersonPriceDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : CommitEditPersonPriceListener {
                    override fun setPrice(workHour: String, workPrice: String, overTimePrice: String) {
                        dotWorkerHour = ""
                        dotWorkerHourPrice = ""
                        dotWorkerOvertimePrice = ""
                        wrapWorkerHour = workHour
                        wrapWorkerHourPrice = workPrice
                        wrapWorkerOvertimePrice = overTimePrice
                        shortWorkerHour = ""
                        shortWorkerHourPrice = ""
                        shortWorkerOvertimePrice = ""
                        // Same flow as the first row, but only the wrap fields keep values and the
                        // category is "2".
                        setWorkPrice("2")
                    }
                })
            }
            R.id.person_info_short_sb -> {
                var dialog = EditPersonPriceDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : CommitEditPersonPriceListener {
                    override fun setPrice(workHour: String, workPrice: String, overTimePrice: String) {
                        dotWorkerHour = ""
                        dotWorkerHourPrice = ""
                        dotWorkerOvertimePrice = ""
                        wrapWorkerHour = ""
                        wrapWorkerHourPrice = ""
                        wrapWorkerOvertimePrice = ""
                        shortWorkerHour = workHour
                        shortWorkerHourPrice = workPrice
                        shortWorkerOvertimePrice = overTimePrice
                        // Same flow again, with only the short fields kept and category "3".
                        setWorkPrice("3")
                    }
                })
            }
        }
    }

    // workType: "1" dot worker, "2" contract worker, "3" short-term worker
    fun setWorkPrice(workType: String) {
        // Builds the same single-id list as quit, because setProjectPersonnelId takes a list.
        val ids = mutableListOf<String>()
        ids.add(getString("projectPersonnelId").toString())
        EasyHttp.post(this).api(
            SetWorkPriceApi().setWorkType(workType).setDotWorkerHour(dotWorkerHour)
                .setDotWorkerHourPrice(dotWorkerHourPrice).setDotWorkerOvertimePrice(dotWorkerOvertimePrice)
                .setWrapWorkerHour(wrapWorkerHour).setWrapWorkerHourPrice(wrapWorkerHourPrice)
                .setWrapWorkerOvertimePrice(wrapWorkerOvertimePrice).setShortWorkerHour(shortWorkerHour)
                .setShortWorkerHourPrice(shortWorkerHourPrice).setShortWorkerOvertimePrice(shortWorkerOvertimePrice)
                .setType("2").setProjectPersonnelId(ids)
        ).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>?) {
                // Reloads from the server so the labels show the stored values rather than the raw
                // dialog input.
                loadPersonInfo()
            }

            // On failure the error message is shown, and the labels keep their previous text.
            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })

    }

    override fun initData() {
        // The first fill of every view happens here; it is repeated after each successful price
        // save.
        loadPersonInfo()
    }

    private fun loadPersonInfo() {
        EasyHttp.get(this).api(PersonInfoApi().setProjectPersonId(getString("projectPersonnelId")))
            .request(object : OnHttpListener<HttpData<PersonInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonInfoApi.Bean>?) {
                    // If the response or its data is null, nothing is updated and no message is
                    // shown.
                    if (result != null && result.data != null) {
                        mPersonInfoNameTv.text = result.data!!.nickName
                        mPersonInfoPhoneTv.text = result.data!!.phonenumber
                        // A null or empty businessLabel falls back to placeholder text.
                        if (!TextUtils.isEmpty(result.data!!.businessLabel)) {
                            mPersonInfoWorkTypeTv.text = result.data!!.businessLabel
                        } else {
                            mPersonInfoWorkTypeTv.text = "暂无工种"
                        }
                        // The avatar is center-cropped; if the load fails, def_tx_y is shown
                        // instead.
                        Glide.with(this@PersonInfoActivity).load(result.data!!.avatar)
                            .centerCrop().error(R.mipmap.def_tx_y).into(mPersonInfoAvatarIv)
                        // A category counts as unset only when both the hours and the overtime
                        // price are <= 0, and the hourly price is not checked. So hour 0, price
                        // 300, overtime 0 still shows the grey placeholder, while hour 8, overtime
                        // 0 shows the full rate text in black.
                        if (result.data!!.dotWorkerHour <= 0 && result.data!!.dotWorkerOvertimePrice <= 0) {
                            mPersonInfoDgTv.text = "未设置点工工价"
                            mPersonInfoDgTv.setTextColor(Color.parseColor("#B8B8B8"))

                        } else {
                            // With hour 8, price 300 and overtime 40, the label reads
                            // "上班8小时300元1个工" on the first line and "加班1小时40元" on the second.
                            mPersonInfoDgTv.text = "上班${result.data!!.dotWorkerHour}小时${result.data!!.dotWorkerHourPrice}元1个工\n加班1小时${result.data!!.dotWorkerOvertimePrice}元"
                            mPersonInfoDgTv.setTextColor(Color.parseColor("#000000"))
                        }
                        // The wrap rate uses the same unset rule and the same two-line format.
                        if (result.data!!.wrapWorkerHour <= 0 && result.data!!.wrapWorkerOvertimePrice <= 0) {
                            mPersonInfoBgTv.text = "未设置包工工价"
                            mPersonInfoBgTv.setTextColor(Color.parseColor("#B8B8B8"))
                        } else {
                            mPersonInfoBgTv.text = "上班${result.data!!.wrapWorkerHour}小时${result.data!!.wrapWorkerHourPrice}元1个工\n加班1小时${result.data!!.wrapWorkerOvertimePrice}元"
                            mPersonInfoBgTv.setTextColor(Color.parseColor("#000000"))
                        }
                        // The short rate uses the same rule again, so all three labels behave the
                        // same way.
                        if (result.data!!.shortWorkerHour <= 0 && result.data!!.shortWorkerOvertimePrice <= 0) {
                            mPersonInfoShortTv.text = "未设置短工工价"
                            mPersonInfoShortTv.setTextColor(Color.parseColor("#B8B8B8"))
                        } else {
                            mPersonInfoShortTv.text = "上班${result.data!!.shortWorkerHour}小时${result.data!!.shortWorkerHourPrice}元1个工\n加班1小时${result.data!!.shortWorkerOvertimePrice}元"
                            mPersonInfoShortTv.setTextColor(Color.parseColor("#000000"))
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    // On failure only a toast appears, and every label keeps its previous text.
                    toast(e?.message)
                }
            })
    }

}
