/*
 * Screen for editing a worker's self introduction. The worker card id and any existing text come
 * in through intent extras. The input is capped at 300 characters and passes through EmojiFilter,
 * and a live counter shows the current length. Saving posts the text with the card id. On success
 * the screen shows a toast and closes; on a server rejection it shows the server message; on a
 * request failure it shows a generic toast. The watcher must be attached before any setText for
 * the counter to include prefilled text.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.SaveIntroduceApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.showShortToast
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton

/**
 * @describe 工人-个人中心-我的信息-个人介绍
 */
class WorkerSelfIntroductionActivity : AppActivity()  {
    private val etContent: EditText? by lazy { findViewById(R.id.et_content) }
    private val tvStrCount: TextView? by lazy { findViewById(R.id.tv_strCount) }
    private val sbtSave: ShapeButton? by lazy { findViewById(R.id.sbt_save)  }

    /**
     * Stays empty when no card id extra is present, and is then sent as-is with the save request.
     */
    private var mWorkerCardId: String = ""
    private var mIntroduce: String = ""

    companion object {
        /**
         * These keys are shared by start, which writes the extras, and initData, which reads them
         * back.
         */
        const val WORKERCARDID = "workerCardId"
        const val INTRODUCE = "introduce"

        /**
         * A null argument is stored as a null extra. getStringExtra then returns null, and the
         * ?.apply in initData leaves the field at its empty default.
         */
        fun start(context: Context,workerCardId: String?,introduce: String?) {
            val intent = Intent(context, WorkerSelfIntroductionActivity::class.java)
            intent.putExtra(WORKERCARDID, workerCardId)
            intent.putExtra(INTRODUCE, introduce)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_workerselfintroduction
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The counter shows the current length against the fixed limit. For example, "abc"
            // gives "3/300", and empty or null text gives "0/300". The 300 must stay in step with
            // the LengthFilter below.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    tvStrCount?.text = "0/300"
                } else {
                    tvStrCount?.text = "${s!!.length}/300"
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Assigning filters replaces any filters already on the field. LengthFilter(300) also
        // truncates text passed to setText, so prefilled text longer than 300 characters is cut
        // down.
        etContent?.filters = arrayOf(
            /** 限制表情包 */
            EmojiFilter(),
            /** 限制输入长度 */
            InputFilter.LengthFilter(300)
        )
        setOnClickListener(R.id.sbt_save)
    }

    override fun initData() {
        intent.getStringExtra(WORKERCARDID)?.apply {
            mWorkerCardId =this
        }
        intent.getStringExtra(INTRODUCE)?.apply {
            mIntroduce =this
            etContent?.setText(mIntroduce)
        }

        // If there is no introduction extra, or it is empty, a preset sample text is put into the
        // box instead. Because of this, the field starts non-empty and saving is possible without
        // typing.
        if(TextUtils.isEmpty(mIntroduce)){
            etContent?.setText("本人做事心细，按时完成老板，分配的工作。目前空闲，随叫随到，有意老板可随时联系。")
        }

        initType()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sbt_save -> {
                // The !! throws if the result is null, for example when etContent is absent.
                // Whitespace-only text counts as non-empty and is still sent.
                val str = etContent?.getTextString()!!
                if(str.isNotEmpty()){
                    saveIntroduce(str)
                }

            }
        }
    }

    /**
     * Only isRequestSucceed and message are read from the response. The SelectTypeApi.Bean list
     * type in the listener just has to match what the request layer parses.
     */
    private fun saveIntroduce(introduce:String){
        EasyHttp.post(this)
            .api(SaveIntroduceApi()
                .setIntroduce(introduce)
                .setWorkerCardId(mWorkerCardId)
            )
            .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                    // The !! throws on a null result. finish closes the screen only after a
                    // successful save.
                    if(result?.isRequestSucceed()!!){
                        showShortToast("保存成功")
                        finish()
                    }else{
                        // With a non-null message the server's message is shown. Otherwise nothing
                        // is shown.
                        result?.apply {
                            result.message?.apply {
                                showShortToast(this)
                            }
                        }
                    }
                }

                // Called on network or parsing failure, and shows a generic save-failed toast.
                override fun onFail(e: Exception?) {
                    showShortToast("保存失败")
                }
            })
    }

    private fun initType() {}
}
