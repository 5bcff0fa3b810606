/*
 * Collects one day-work entry: work units and overtime hours picked through InputHourDialog, a
 * description capped at 100 characters with emoji filtered out, and uploaded image URLs shown in a
 * three-column grid. The image grid starts with a single "add" entry that acts as the add button.
 * Tapping it opens image selection and uploads the first chosen file, and the returned URL is
 * inserted at the front. Tapping any other entry previews it. The host activity reads jgData to
 * collect the current values, and initView must have run first because it creates the image list.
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
import com.hg.grzj.ui.activity.PersonProjectJgActivity
import com.hg.grzj.ui.activity.old.ImagePreviewActivity
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.adapter.ImageListAdapter
import com.hg.grzj.ui.dialog.InputHourDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import java.io.File

class PersonProjectJgFragment : AppFragment<PersonProjectJgActivity>() {

    private val mPersonProjectJgTimeSt by lazy{findViewById<TextView>(R.id.person_jz_water_sb_tv)}
    private val mPersonProjectJgJBTimeSt by lazy{findViewById<TextView>(R.id.person_jz_water_jb_tv)}
    private val mPersonProjectJgDescEt by lazy{findViewById<EditText>(R.id.person_project_desc_et)}
    private val mPersonProjectImageRv by lazy{findViewById<RecyclerView>(R.id.person_project_image_rv)}
    companion object {
        fun newInstance(): PersonProjectJgFragment {
            return PersonProjectJgFragment()
        }
    }

    /**
     * Defaults to "1" unit when the dialog is never confirmed, while overTimeHour stays empty
     * until its dialog confirms.
     */
    private var workHour = "1"
    private var overTimeHour = ""
    /**
     * Holds the "add" marker plus image URLs; jgData reads this list after it has been handed to
     * the adapter.
     */
    private var mImageList: ArrayList<String>? = null
    private var mImageListAdapter: ImageListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_person_project_jg
    }

    override fun initView() {
        mPersonProjectJgDescEt!!.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(100))
        mPersonProjectImageRv!!.layoutManager = GridLayoutManager(attachActivity, 3)
        mImageList = ArrayList()
        // The literal "add" is matched by the click handler and by jgData, so all three must use
        // the same string.
        mImageList!!.add("add")
        mImageListAdapter = ImageListAdapter(mImageList)
        mPersonProjectImageRv!!.adapter = mImageListAdapter
        mImageListAdapter!!.setOnItemClickListener { adapter, view, position ->
            // 如果点击的是添加图片按钮
            if (mImageListAdapter!!.data[position] as String == "add") {
                ImageSelectActivity.start(attachActivity!!, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        // Only the first selected path is uploaded, even if several are returned.
                        upLoadImage(File(data[0]))
                    }
                })
            } else {
                ImagePreviewActivity.start(attachActivity!!, mImageListAdapter!!.data[position])
            }
        }

        // Both hour rows route to onClick, which opens a fresh dialog per tap.
        setOnClickListener(
            R.id.person_jz_water_sb_sl,
            R.id.person_jz_water_jb_sl
        )

    }



    override fun initData() {

    }


    fun upLoadImage(mFile: File) {
        EasyHttp.post(this)
            .api(UpLoadImagesApi().setFile(mFile))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>?> {
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.data!!.url)) {
                            // Inserting at index 0 keeps the "add" entry after every URL; a null
                            // result or an empty URL adds nothing.
                            mImageListAdapter!!.addData(0,result.data!!.url!!)
                            Log.e("图片", Gson().toJson(mImageList))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    hideDialog()
                }
            })


    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.person_jz_water_sb_sl -> {
                var dialog = InputHourDialog(attachActivity!!, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : InputHourDialog.OnInputListener {
                    override fun confirm(content: String) {
                        // The label gets the unit suffix, but workHour keeps the raw dialog text
                        // for the bean.
                        mPersonProjectJgTimeSt!!.text = content + "个工"
                        workHour = content
                    }

                })
            }
            R.id.person_jz_water_jb_sl -> {
                var dialog = InputHourDialog(attachActivity!!, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : InputHourDialog.OnInputListener {
                    override fun confirm(content: String) {
                        // Same pattern as the work row, with an hour suffix on the label and the
                        // raw value in overTimeHour.
                        mPersonProjectJgJBTimeSt!!.text = content + "小时"
                        overTimeHour = content
                    }
                })
            }
        }
    }

    /**
     * Builds a new bean on each read. With only the marker present, the size check skips the loop
     * and the image list stays empty. For example, ["u1", "u2", "add"] yields ["u1", "u2"].
     */
    val jgData: JiGongDataBean get() {
        var bean = JiGongDataBean()
        var list = ArrayList<String>()
        if (mImageList!!.size > 1) {
            for (i in 0 until mImageList!!.size) {
                if (!mImageList!![i].equals("add")) {
                    list.add(mImageList!![i])
                }
            }
        }
        bean.workHour = workHour
        bean.overTimeHour = overTimeHour
        // The description is taken live from the field at read time, already limited by the
        // filters set in initView.
        bean.desc = mPersonProjectJgDescEt!!.text.toString()
        bean.setmList(list)
        return bean
    }

}
