/*
 * Collects a work-time record inside RecordsWorksActivity: a work-hour value, an overtime-hour
 * value, a description of at most 100 characters and a grid of uploaded image URLs. Tapping the
 * placeholder "add" cell opens image selection, uploads the first chosen file with EasyHttp and
 * inserts the returned URL at the front of the image adapter. Each hour row opens an
 * InputHourDialog, and the text confirmed there updates both the label and the stored field. The
 * jgData property then packs the current fields and the non-placeholder images into a
 * JiGongDataBean; it reads views and lists, so initView must have run first.
 */
package com.hg.grzj.ui.fragment

import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.bean.JiGongDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.ui.activity.RecordsWorksActivity
import com.hg.grzj.ui.activity.old.ImagePreviewActivity
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.adapter.ImageListAdapter
import com.hg.grzj.ui.dialog.InputHourDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

import java.io.File

class JiGongFragment : AppFragment<RecordsWorksActivity>() {
    companion object {
        fun newInstance(): JiGongFragment {
            return JiGongFragment()
        }
    }

    /**
     * Views are looked up lazily on first access, so they can only be touched once the layout
     * exists.
     */
    private val mJgWorkHourTv by lazy {
        findViewById<TextView>(R.id.jg_work_hour_tv)
    }
    private val mJgOverTimeHourTv by lazy {
        findViewById<TextView>(R.id.jg_overtime_hour_tv)
    }
    private val mJgDescEt by lazy {
        findViewById<EditText>(R.id.jg_desc_et)
    }

    private val mJgImageRv by lazy {
        findViewById<RecyclerView>(R.id.jg_image_rv)
    }

    /**
     * Values later read by jgData; workHour starts at "1", while overTimeHour stays empty until
     * its dialog is confirmed.
     */
    private var workHour = "1"
    private var overTimeHour = ""

    /**
     * Set in initView; reading jgData before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mImageList: ArrayList<String>
    private lateinit var mImageListAdapter: ImageListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_ji_gong
    }

    override fun initView() {
        // The description input drops what EmojiFilter rejects and caps the length at 100
        // characters.
        mJgDescEt.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(100))
        mJgImageRv.layoutManager = GridLayoutManager(attachActivity, 3)
        mImageList = ArrayList()
        // The "add" string marks the placeholder cell, not a URL; the click handling and jgData
        // both recognize it by this exact value.
        mImageList.add("add")
        mImageListAdapter = ImageListAdapter(mImageList)
        mJgImageRv.adapter = mImageListAdapter

        // The tapped entry decides the action: the placeholder opens the picker, and any other
        // entry is treated as an image URL and previewed.
        mImageListAdapter.setOnItemClickListener { adapter, view, position ->
            if (mImageListAdapter.data[position] == "add") {
                // 跳转到图片选择界面

                ImageSelectActivity.start(attachActivity!!, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        // Only the first path of the selection is uploaded.
                        upLoadImage(File(data.get(0)))
                    }
                })
            } else {
                ImagePreviewActivity.start(attachActivity!!, mImageListAdapter.data[position])
            }
        }
        setOnClickListener(
            R.id.jg_work_hour_sl,
            R.id.jg_overtime_hour_sl
        )

    }

    /**
     * Builds a new bean on every read from the current fields, text and images.
     */
    val jgData: JiGongDataBean get() {
        var picList = ArrayList<String>()
        val jgData = JiGongDataBean()
        // With only the placeholder present the size is 1, so picList stays empty.
        if (mImageList.size > 1) {
            // The range 0..size includes size itself; the size check below skips that last index,
            // so each real element is visited once. Example: [urlB, urlA, "add"] yields [urlB,
            // urlA].
            for (i in 0..mImageList.size) {
                if (mImageList.size > i) {
                    if (!mImageList.get(i).equals("add")) {
                        picList.add(mImageList.get(i))
                    }
                }
            }
        }
        jgData.setWorkHour(workHour)
        jgData.setOverTimeHour(overTimeHour)
        jgData.setDesc(mJgDescEt.text.toString())
        jgData.setmList(picList)
        return jgData
    }


    override fun initData() {

    }

    /**
     * 上传图片
     */
    fun upLoadImage(mFile: File) {
        EasyHttp.post(this)
            .api(UpLoadImagesApi().setFile(mFile))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean?>?> {
                // Nothing is added when the result is null or the returned URL is empty.
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean?>?) {
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.getData()!!.url)) {
                            // Inserting at index 0 keeps the placeholder last: after two uploads
                            // the list reads newest URL, older URL, then "add".
                            mImageListAdapter.addData(0, result.getData()!!.url!!)
                            Log.e("图片", Gson().toJson(mImageList))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // On failure the error message is shown and any loading dialog is hidden; no
                    // entry is added.
                    toast(e!!.message)
                    hideDialog()
                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {

            // Each tap opens a new dialog, and the listener is attached after show(). Confirm
            // writes the label with a unit suffix and stores the raw value that jgData reads.
            R.id.jg_work_hour_sl -> {
                var mInputHourDialog = InputHourDialog(attachActivity!!, R.style.home_vip_dialog)
                mInputHourDialog.show()
                mInputHourDialog.setListener(object :
                    InputHourDialog.OnInputListener {
                    override fun confirm(content: String) {
                        mJgWorkHourTv.text = content + "个工"
                        workHour = content
                    }
                })
            }
            R.id.jg_overtime_hour_sl -> {
                var mInputHourDialog = InputHourDialog(attachActivity!!, R.style.home_vip_dialog)
                mInputHourDialog.show()
                mInputHourDialog.setListener(object :
                    InputHourDialog.OnInputListener {
                    override fun confirm(content: String) {
                        mJgOverTimeHourTv.text = content + "小时"
                        overTimeHour = content
                    }
                })
            }

        }
    }

}
