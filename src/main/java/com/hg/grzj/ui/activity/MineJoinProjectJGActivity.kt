/*
 * Shows one project's summary for a single date and lets the user open detail screens or save the
 * summary as an image. start puts the project id and date into the intent, and initView reads them
 * back through getString with the same keys. initData calls loadProjectInfo, which fetches
 * MineJoinProjectInfoApi for that id and date, fills the text views, and caches personId and a
 * count and price for each of the dg, bg and sg categories. onClick forwards those cached values
 * to MineJoinProjectWorkActivity or MineJoinProjectJgInfoActivity. A click before a successful
 * response forwards the initial empty personId and "0" values.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.MineJoinProjectInfoApi
import com.hg.grzj.other.SpConfigUtil
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class MineJoinProjectJGActivity : AppActivity() {

    private val mMineJoinProjectNameTv by lazy { findViewById<TextView>(R.id.mine_join_project_name_tv) }
    private val mMineJoinProjectDateTv by lazy { findViewById<TextView>(R.id.mine_join_project_date_tv) }
    private val mMineJoinProjectDgTimeTv by lazy { findViewById<TextView>(R.id.mine_join_project_dg_time_tv) }
    private val mMineJoinProjectDgPriceTv by lazy { findViewById<TextView>(R.id.mine_join_project_dg_price_tv) }
    private val mMineJoinProjectBgTimeTv by lazy { findViewById<TextView>(R.id.mine_join_project_bg_time_tv) }
    private val mMineJoinProjectBgPriceTv by lazy { findViewById<TextView>(R.id.mine_join_project_bg_price_tv) }
    private val mMineJoinProjectSgTimeTv by lazy { findViewById<TextView>(R.id.mine_join_project_sg_time_tv) }
    private val mMineJoinProjectSgPriceTv by lazy { findViewById<TextView>(R.id.mine_join_project_sg_price_tv) }
    private val mMineJoinProjectJzNumTv by lazy { findViewById<TextView>(R.id.mine_join_project_jz_num_tv) }
    private val mMineJoinProjectJzPriceTv by lazy { findViewById<TextView>(R.id.mine_join_project_jz_price_tv) }
    private val mMineJoinProjectJsNumTv by lazy { findViewById<TextView>(R.id.mine_join_project_js_num_tv) }
    private val mMineJoinProjectJsPriceTv by lazy { findViewById<TextView>(R.id.mine_join_project_js_price_tv) }
    private val mMineJoinProjectTotalPriceTv by lazy { findViewById<TextView>(R.id.mine_join_project_total_price_tv) }
    /**
     * Layout that the save click renders to a bitmap; lazy lookup means it resolves on first use,
     * after the content view has been set.
     */
    private val mMineJoinProjectImageLl by lazy { findViewById<LinearLayout>(R.id.save_image_ll) }
    /**
     * Both are filled in initView from the extras that start puts in; date is forwarded with !! on
     * every detail click, so it must not be null by then.
     */
    private var projectId: String? = ""
    private var date: String? = ""
    /**
     * Set only from projectPersonnelId on a successful load and passed unchanged to both detail
     * screens.
     */
    private var personId = ""
    /**
     * Count and price strings per category, cached from the response so onClick can hand them to
     * MineJoinProjectWorkActivity without another request.
     */
    private var dgWOrkNum = "0"
    private var dgWOrkPrice = "0"
    private var bgWOrkNum = "0"
    private var bgWOrkPrice = "0"
    private var sgWOrkNum = "0"
    private var sgWOrkPrice = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_join_project_jgactivity
    }

    override fun initView() {
        projectId = getString(PROJECT_ID)
        date = getString(DATE)
        // The name comes from local settings through SpConfigUtil, not from the project response.
        mMineJoinProjectNameTv.text = SpConfigUtil.getUserName()
        mMineJoinProjectDateTv.text = date
        // These six ids are the only views that onClick handles.
        setOnClickListener(
            R.id.mine_join_project_save_st,
            R.id.mine_join_project_jz_sr,
            R.id.mine_join_project_js_sr,
            R.id.mine_join_project_dg_rl,
            R.id.mine_join_project_bg_rl,
            R.id.mine_join_project_sg_rl
        )
    }

    override fun onClick(view: View) {
        // The three work rows share one target and differ only by their cached pair and type code:
        // dg sends "1", bg "2", sg "3". The jz and js rows open MineJoinProjectJgInfoActivity with
        // "2" and "1".
        when (view.id) {
            R.id.mine_join_project_bg_rl -> {
                MineJoinProjectWorkActivity.start(
                    this,
                    projectId,
                    personId,
                    bgWOrkNum,
                    bgWOrkPrice,
                    "2",
                    date!!
                )
            }

            R.id.mine_join_project_dg_rl -> {
                MineJoinProjectWorkActivity.start(
                    this,
                    projectId,
                    personId,
                    dgWOrkNum,
                    dgWOrkPrice,
                    "1",
                    date!!
                )
            }

            R.id.mine_join_project_js_sr -> {
                MineJoinProjectJgInfoActivity.start(this, projectId, personId, "1", date!!)
            }

            R.id.mine_join_project_jz_sr -> {
                MineJoinProjectJgInfoActivity.start(this, projectId, personId, "2", date!!)
            }

            R.id.mine_join_project_save_st -> {
                // view2Bitmap draws the layout at its current on-screen size, so it captures
                // whatever the views show at that moment, including default values if loading has
                // not finished.
                val saved = ImageUtils.save2Album(
                    ImageUtils.view2Bitmap(mMineJoinProjectImageLl!!),
                    Bitmap.CompressFormat.PNG
                )
                // save2Album returns null when writing to the album fails, and that picks the
                // failure toast.
                if (saved != null) {
                    toast("保存成功")
                } else {
                    toast("保存失败")
                }
            }

            R.id.mine_join_project_sg_rl -> {
                MineJoinProjectWorkActivity.start(
                    this,
                    projectId,
                    personId,
                    sgWOrkNum,
                    sgWOrkPrice,
                    "3",
                    date!!
                )
            }
        }
    }

    override fun initData() {
        loadProjectInfo()
    }

    //projectId、dataTime
    private fun loadProjectInfo() {
        EasyHttp.get(this)
            .api(MineJoinProjectInfoApi().setProjectId(projectId).setDataTime(date))
            .request(object : OnHttpListener<HttpData<MineJoinProjectInfoApi.Bean?>?> {
                override fun onSucceed(result: HttpData<MineJoinProjectInfoApi.Bean?>?) {
                    // A null result or null data leaves every view and cached value as it was.
                    if (result != null && result.data != null) {
                        personId = result.data!!.projectPersonnelId
                        // For example, a dotWorkerNum of 3 and a dotWorkerOvertimeHour of 2 render
                        // as "上班3个工", a line break, then "加班2小时".
                        mMineJoinProjectDgTimeTv.text =
                            "上班" + result.data!!.dotWorkerNum + "个工\n加班" + result.data!!.dotWorkerOvertimeHour + "小时"
                        dgWOrkNum = result.data!!.dotWorkerNum.toString()
                        // The raw amount is cached even when empty, so MineJoinProjectWorkActivity
                        // gets the value as the server sent it, not the "0" shown on screen.
                        dgWOrkPrice = result.data!!.dotWorkerAmount
                        // An empty or null amount displays "0元"; "150" displays "150元".
                        if (!TextUtils.isEmpty(result.data!!.dotWorkerAmount)) {
                            mMineJoinProjectDgPriceTv.text = result.data!!.dotWorkerAmount + "元"
                        } else {
                            mMineJoinProjectDgPriceTv.text = "0元"
                        }

                        mMineJoinProjectBgTimeTv.text =
                            "上班" + result.data!!.wrapWorkerNum + "个工\n加班" + result.data!!.wrapWorkerOvertimeHour + "小时"
                        bgWOrkNum = result.data!!.wrapWorkerNum.toString()
                        bgWOrkPrice = result.data!!.wrapWorkerAmount
                        if (!TextUtils.isEmpty(result.data!!.wrapWorkerAmount)) {
                            mMineJoinProjectBgPriceTv.text = result.data!!.wrapWorkerAmount + "元"
                        } else {
                            mMineJoinProjectBgPriceTv.text = "0元"
                        }

                        mMineJoinProjectSgTimeTv.text =
                            "上班" + result.data!!.shortWorkerNum + "个工\n加班" + result.data!!.shortWorkerOvertimeHour + "小时"
                        sgWOrkNum = result.data!!.shortWorkerNum.toString()
                        sgWOrkPrice = result.data!!.shortWorkerAmount
                        if (!TextUtils.isEmpty(result.data!!.shortWorkerAmount)) {
                            mMineJoinProjectSgPriceTv.text = result.data!!.shortWorkerAmount + "元"
                        } else {
                            mMineJoinProjectSgPriceTv.text = "0元"
                        }

                        // Borrowing and settle values are appended with no empty check, unlike the
                        // three amounts above.
                        mMineJoinProjectJzNumTv.text = result.data!!.borrowingNum.toString() + "笔"
                        mMineJoinProjectJzPriceTv.text = result.data!!.borrowingAmount + "元"
                        mMineJoinProjectJsNumTv.text = result.data!!.settleNum.toString() + "笔"
                        mMineJoinProjectJsPriceTv.text = result.data!!.settleAmount + "元"
                        // unsettleWages fills the total field as sent; nothing is summed on the
                        // client.
                        mMineJoinProjectTotalPriceTv.text = result.data!!.unsettleWages + "元"
                    }
                }

                // Failures are reported to the user; the views and the cached counts and prices
                // keep their defaults ("0" and "").
                override fun onFail(e: Exception?) {
                    toast("加载失败")
                }
            })
    }

    companion object {
        /**
         * These keys link start, which writes the extras, to initView, which reads them.
         */
        const val PROJECT_ID = "project_id"
        const val DATE = "date"
        fun start(context: Context, projectId: String, date: String) {
            val intent = Intent(context, MineJoinProjectJGActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(DATE, date)
            // Starting an activity from a non-Activity context, such as an application or service,
            // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
