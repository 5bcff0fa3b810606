/*
 * Shows a home screen with the current year and month, a calendar that cannot be interacted with,
 * and the user's avatar and nickname fetched from the server. initView colours the status bar,
 * disables the calendar and wires the close and settings views. initData writes the date label and
 * starts the UserInfoApi request through EasyHttp. The request's callback fills the avatar and
 * name views when data arrives, and caches the avatar URL through SpConfigUtil.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.widget.calendarview.widget.NoScrollCalendarView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import java.util.Calendar

/**常驻家庭首页
 */
class PersistentHomeActivity : AppActivity() {

    private val imgClos: ImageView? by lazy { findViewById(R.id.img_clos) }

    private val stvSetting: ShapeTextView? by lazy { findViewById(R.id.stv_setting) }

    private val calendarView: NoScrollCalendarView? by lazy { findViewById(R.id.calendarView) }

    private val tvCurrentDate: TextView? by lazy { findViewById(R.id.tv_currentDate) }

    private val imgUsericon: ImageView? by lazy { findViewById(R.id.img_usericon) }

    private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }


    override fun getLayoutId(): Int = R.layout.szgf_activity_persistehome
    override fun initView() {
        BarUtils.setStatusBarColor(this,Color.parseColor("#F7F8FA"))

        // The calendar is disabled once in initView, and nothing in this class enables it again.
        calendarView?.setEnabled(false)

        // The spread operator passes the array's two ids as the vararg parameter.
        setOnClickListener(*intArrayOf(R.id.img_clos,R.id.stv_setting))
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.img_clos ->onBackPressed()
            R.id.stv_setting ->SetSearchDaysActivity.start(this)
        }
    }

    private fun loadUserInfo() {
        EasyHttp.get(this).api(UserInfoApi()).request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
            override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                // A missing body or payload ends the callback without touching the views. Any
                // failure does the same, since onFail is empty.
                if (result == null || result.data==null)
                    return
                val data = result.data!!
                // A null or empty avatar or nickname leaves that view as laid out. A non-empty
                // avatar URL is stored first and then loaded into the image view by Glide.
                if (!TextUtils.isEmpty(data.avatar)){
                    SpConfigUtil.setUserIcon(data.avatar)
                    Glide.with(this@PersistentHomeActivity).load(data.avatar)
                        .into(imgUsericon!!)
                }
                if (!TextUtils.isEmpty(data.nickName)){
                    tvName!!.setText("HI！"+data.nickName+"\uD83D\uDE00")
                }
            }
            override fun onFail(e: Exception?) {
            }

        })
    }

    override fun initData() {

        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so January reads 0 and is shown as 1.
        val month = calendar.get(Calendar.MONTH)+1
        tvCurrentDate?.setText(year.toString()+"年"+month+"月")

        loadUserInfo()

    }


    companion object{
        fun start(context:Context){
            val intent = Intent(context,PersistentHomeActivity::class.java)
            // Without an Activity there is no task to join, so the intent asks for a new one.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
