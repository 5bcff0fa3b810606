/*
 * Collects feedback text and up to three pictures, uploads each picked picture, then posts the
 * text together with the ids returned for the pictures. mImgDatas is shared by the grid adapter,
 * the upload callbacks and the submit step. Its last entry is a placeholder tile that opens the
 * picker. Each picked photo is uploaded with its own request, and each result is inserted at the
 * front so the tile stays last. Submitting joins the ids of the uploaded entries and closes the
 * screen when the server reports success.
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
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.engine.GlideEngine
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.FeedBackApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.CircleImageAdapter
import com.hg.grzj.widget.WrapGridView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

class FeedBackActivity : AppActivity() {

    private val wgdImgs: WrapGridView? by lazy { findViewById(R.id.wgd_imgs) }
    private val etContent: EditText? by lazy { findViewById(R.id.et_content) }
    private val tvStrCount: TextView? by lazy { findViewById(R.id.tv_strCount) }
    /**
     * Backing list for the grid, built so the placeholder tile sits at the end and uploaded
     * pictures are inserted before it.
     */
    private val mImgDatas = ArrayList<UpLoadImagesApi.Bean>()
    private var mCircleImageAdapter: CircleImageAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_feedback
    }

    override fun initData() {
        initType()
        initImageAdapter()//初始化图片适配器
        //字符数量长度
        etContent?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)){
                    // Empty or null text shows 0 and avoids the !! below; otherwise, for example,
                    // 12 characters show 12/500.
                    tvStrCount?.text = "0/500"
                } else {
                    tvStrCount?.text = "${s!!.length}/500"
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Assigning filters replaces any set before. The 500 length cap matches the counter's
        // denominator, so typed text cannot push the counter past 500.
        etContent?.filters = arrayOf<InputFilter>(EmojiFilter(),InputFilter.LengthFilter(500))
    }

    override fun initView() {
        setOnClickListener(R.id.sbt_submit)
    }

    private fun initType() {
    }


    private fun initImageAdapter() {
        mImgDatas.clear()
        // Placeholder entry with empty fields that serves as the add tile at the last position.
        mImgDatas.add(UpLoadImagesApi.Bean("", "", ""))
        mCircleImageAdapter = CircleImageAdapter(mImgDatas, this).apply {
            wgdImgs?.adapter = this

            setOnItemChildClickListener(object : CircleImageAdapter.OnItemChildClickListener{
                override fun onImageClick(imgUrl: String?, position: Int) {
                    // Only a click on the last position, the add tile, opens the picker; clicks on
                    // pictures do nothing here.
                    if (mCircleImageAdapter!!.getDatas()!!.size - 1 == position) {
                        // More than three entries means three pictures plus the tile, which is the
                        // limit.
                        if (mImgDatas.size > 3) {
                            showShortToast("选择图片不能超过3张")
                            return
                        }
                        // The picker allows 4 minus size more picks: with only the tile (size 1)
                        // that is 3, and with two pictures (size 3) it is 1.
                        EasyPhotos.createAlbum(this@FeedBackActivity, true, false, GlideEngine.getInstance())
                            .setCount(4 - mImgDatas.size)
                            .setFileProviderAuthority(AppUtils.getAppPackageName() + ".provider")
                            .start(object : SelectCallback() {
                                override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                    if (!CollectionUtils.isEmpty(photos))
                                        upLoadImage(photos)
                                }

                                override fun onCancel() {

                                }
                            })
                    }
                }

                override fun onCloseClick(imgUrl: String?, position: Int) {
                    // Removes the entry at the clicked position and redraws the grid from the same
                    // list.
                    mImgDatas.removeAt(position)
                    mCircleImageAdapter!!.setDatas(mImgDatas)
                    mCircleImageAdapter!!.notifyDataSetChanged()
                }

            })
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sbt_submit -> feedback()
        }
    }

    //提交反馈
    private fun feedback() {
        val content = etContent?.getTextString()
        var imgIds = ""
        // Joins each non-empty ossId with commas and skips empty ones; ids x and y give x,y.
        for (i in 0 until mImgDatas.size) {
            if ((mImgDatas[i].ossId!!.isNotEmpty())) {
                if (imgIds.isEmpty()) {
                    imgIds += mImgDatas[i].ossId
                } else {
                    imgIds += "," + mImgDatas[i].ossId
                }
            }
        }

        // The dialog stays up until one of the two callbacks hides it.
        showDialog()
        EasyHttp.post(this)
            .api(FeedBackApi().setContent(content).setPictureId(imgIds))
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(result: HttpData<String>?) {
                    hideDialog()
                    if (result != null && result.isRequestSucceed()) {
                        showShortToast("提交成功")
                        // A successful result closes the screen; otherwise the server message, if
                        // any, is shown and the screen stays open for another try.
                        finish()
                    } else {
                        result?.message?.let { showShortToast(it) }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    hideDialog()
                }
            })
    }

    //上传图片
    internal fun upLoadImage(fileList: ArrayList<Photo>) {
        showDialog()
        // Size before any upload lands, used below to tell when every photo of this batch has
        // arrived.
        val startSize = mImgDatas.size
        for (i in 0 until fileList.size) {
            // Every photo gets its own request, so the results can arrive in any order.
            EasyHttp.post(this)
                .api(UpLoadImagesApi().setFile(File(fileList[i].path)))
                .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {
                    override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                        if (result != null) {
                            // Inserting at index 0 keeps the add tile last, so the last-position
                            // check in onImageClick still finds it.
                            mImgDatas.add(0, result.data!!)
                            mCircleImageAdapter!!.setDatas(mImgDatas)
                            mCircleImageAdapter!!.notifyDataSetChanged()
                            // Starting from the add tile alone with 2 photos, the size goes 2,
                            // then 3. It reaches startSize + fileList.size when the last upload lands.
                            if (mImgDatas.size >= startSize + fileList.size) {
                                hideDialog()
                            }
                        }

                    }

                    override fun onFail(e: Exception?) {
                        toast(e!!.message)
                        // A failed upload hides the dialog at once, and its photo is not added to
                        // the list.
                        hideDialog()
                    }

                })
        }

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FeedBackActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }
}
