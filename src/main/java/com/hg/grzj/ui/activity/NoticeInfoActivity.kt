/*
 * Displays one notice whose title, image address, time and body text arrive as intent extras
 * written by start. When it opens, it posts an empty string under the "refresh_msg" key of
 * LiveEventBus, so observers of that key receive an event. It then binds the extras to the views.
 * initData does nothing, because all content comes from the intent.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.jeremyliao.liveeventbus.LiveEventBus

class NoticeInfoActivity : AppActivity() {

    private val mTitle: TextView by lazy { findViewById(R.id.notice_info_title_tv) }

    private val mImage: ImageView by lazy { findViewById(R.id.notice_info_iv) }

    private val mTime: TextView by lazy { findViewById(R.id.notice_info_type_tv) }

    private val mInfo: TextView by lazy { findViewById(R.id.notice_info_tv) }


    private var title: String? = ""
    private var image: String? = ""
    private var time: String? = ""
    private var info: String? = ""


    /**
     * Extra keys shared by start, which writes them, and initView, which reads them back.
     */
    companion object {
        private const val NOTICE_INFO_TITLE = "notice_info_title"
        private const val NOTICE_INFO_IMAGE = "notice_info_image"
        private const val NOTICE_INFO_TIME = "notice_info_time"
        private const val NOTICE_INFO_INFO = "notice_info_info"

        fun start(context:Context,title:String,image:String,time:String,info:String){

            val intent = Intent(context, NoticeInfoActivity::class.java)
            intent.putExtra(NOTICE_INFO_TITLE,title)
            intent.putExtra(NOTICE_INFO_IMAGE,image)
            intent.putExtra(NOTICE_INFO_TIME,time)
            intent.putExtra(NOTICE_INFO_INFO,info)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_info
    }

    override fun initView() {
        // Posted before any view is filled, each time initView runs.
        LiveEventBus.get<String>("refresh_msg").post("")

        title = intent.getStringExtra(NOTICE_INFO_TITLE)
        image = intent.getStringExtra(NOTICE_INFO_IMAGE)
        time = intent.getStringExtra(NOTICE_INFO_TIME)
        info = intent.getStringExtra(NOTICE_INFO_INFO)

        mTitle.setText(title)
        mTime.setText(time)
        mInfo.setText(info)

        // With a null or empty image address, no load is made and the image view keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).centerCrop().into(mImage)
        }


    }

    override fun initData() {
    }

}
