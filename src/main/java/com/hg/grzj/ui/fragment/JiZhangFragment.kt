/*
 * Collects an expense entry in BookProjectActivity: an amount, a description of at most 100
 * characters and a grid of uploaded image URLs. Tapping the "add" placeholder cell opens image
 * selection, uploads the first chosen file with EasyHttp and puts the returned URL at the front of
 * the adapter's data. getData reads the text fields and the adapter entries into a
 * JiZhangDataBean, so it depends on initView having created the adapter.
 */
package com.hg.grzj.ui.fragment

import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.bean.JiZhangDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.ui.activity.BookProjectActivity
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.adapter.ImageListAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

import java.io.File

class JiZhangFragment : AppFragment<BookProjectActivity>() {
    companion object {
        fun newInstance(): JiZhangFragment {
            return JiZhangFragment()
        }
    }

    private val mPhotoRv by lazy {
        findViewById<RecyclerView>(R.id.jizhang_photo_rv)
    }

    private val mJzAmountEt by lazy {
        findViewById<EditText>(R.id.jizhang_amount_et)
    }
    private val mJzDescEt by lazy {
        findViewById<EditText>(R.id.jizhang_desc_et)
    }

    /**
     * Both are set in initView; calling getData earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mList: ArrayList<String>
    private lateinit var mImageAdapter: ImageListAdapter


    /**
     * The amount is copied as raw text, with no parsing.
     */
    fun getData():JiZhangDataBean{
        var dataBean=JiZhangDataBean()
        var list=ArrayList<String>()
        dataBean.setAmount(mJzAmountEt.text.toString())
        dataBean.setDesc(mJzDescEt.text.toString())
        if (mImageAdapter.data.size>0){
            // Walks the adapter's own data and skips the "add" placeholder, so with no uploads the
            // list stays empty. Example: [urlB, urlA, "add"] gives [urlB, urlA].
            for (i in 0 until mImageAdapter.data.size){
                if (!(mImageAdapter.data.get(i)=="add")){
                    list.add(mImageAdapter.data.get(i))
                }
            }
        }
        dataBean.setmList(list)
        return dataBean
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_jizhang
    }

    override fun initView() {
        mJzDescEt.filters= arrayOf(EmojiFilter(), InputFilter.LengthFilter(100))
        mPhotoRv.layoutManager= GridLayoutManager(attachActivity,3)
        mList = ArrayList()
        mList.add("add")

        mImageAdapter= ImageListAdapter(mList)
        mPhotoRv.adapter=mImageAdapter
        // Only the placeholder cell reacts to taps; image cells have no action here.
        mImageAdapter.setOnItemClickListener { adapter, view, i ->
            if (mImageAdapter.data[i] == "add") {
                ImageSelectActivity.start(attachActivity!!, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        // Only the first selected path is uploaded.
                        upLoadImage(File(data.get(0)))
                    }
                })
            }
        }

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
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean?>?) {
                    if (result != null) {
                        // A null result or an empty URL adds nothing. A new URL goes in at index
                        // 0, which keeps "add" in last place.
                        if (!TextUtils.isEmpty(result.data!!.url)) {
                            mImageAdapter.addData(0, result.data!!.url!!)
                            Log.e("图片",Gson().toJson(mList))
                        }
                    }
                }

                // A failure shows the message and hides the loading dialog, leaving the list
                // unchanged.
                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    hideDialog()
                }
            })
    }

}
