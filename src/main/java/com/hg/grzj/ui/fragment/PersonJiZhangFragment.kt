/*
 * Collects the input for one bookkeeping entry: an amount, a description of at most 100 characters
 * without emoji, and uploaded photos shown in a three-column grid. The grid list keeps an "add"
 * placeholder at its end. Tapping the placeholder opens image selection, the first chosen file
 * goes through upLoadImage, and the returned URL is inserted at the front. Tapping any other tile
 * previews that URL. The host activity reads the result through the data property, which copies
 * both text fields and every photo URL except the placeholder.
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
import com.hg.grzj.ui.activity.PersonJiZhangActivity
import com.hg.grzj.ui.activity.old.ImagePreviewActivity
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.adapter.ImageListAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import java.io.File

class PersonJiZhangFragment:AppFragment<PersonJiZhangActivity>() {

    private val mPersonJiZhangAmountEt:EditText by  lazy { findViewById(R.id.person_jizhang_amount_et) }
    private val mPersonJiZhangDescEt:EditText by  lazy { findViewById(R.id.person_jizhang_desc_et) }
    private val mPersonJiZhangPhotoRv:RecyclerView by  lazy { findViewById(R.id.person_jizhang_photo_rv) }

    private lateinit var mImageListAdapter: ImageListAdapter
    private lateinit var mList:ArrayList<String>
    private var upUrl:String = ""

    override fun getLayoutId() = R.layout.fragment_person_jizhang

    override fun initView() {

        mPersonJiZhangDescEt.filters = arrayOf<InputFilter>(EmojiFilter(), InputFilter.LengthFilter(100))

        mPersonJiZhangPhotoRv.layoutManager = GridLayoutManager(attachActivity,3)
        mList = ArrayList<String>()
        // Sentinel entry shown as the add tile; the click handler and the data getter both
        // recognise it by this exact string.
        mList.add("add")
        mImageListAdapter = ImageListAdapter(mList)
        mPersonJiZhangPhotoRv.adapter = mImageListAdapter
        mImageListAdapter.setOnItemClickListener { adapter, view, i ->
            if (mImageListAdapter.data[i] == "add"){
                ImageSelectActivity.start(attachActivity,object :
                    ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        // Only the first selected path is uploaded.
                        upLoadImage(File(data[0]))
                    }
                })
            }else{
                ImagePreviewActivity.start(attachActivity, mImageListAdapter.data[i])
            }
        }
    }

    override fun initData() {
    }

    /**
     * Built fresh on each read from the current view state; for example, adapter data [url1, url2,
     * "add"] yields a photo list [url1, url2].
     */
    val data: JiZhangDataBean get() {
        val bean = JiZhangDataBean()

        val photo = ArrayList<String>()
        bean.amount = mPersonJiZhangAmountEt.text.toString()
        bean.desc = mPersonJiZhangDescEt.text.toString()
        if (mImageListAdapter.data.size >0){
            for ( i in 0 until mImageListAdapter.data.size){
                if (mImageListAdapter.data[i] !="add"){
                    photo.add(mImageListAdapter.data[i])
                }
            }
        }
        bean.setmList(photo)
        return bean
    }

    companion object{
        fun newInstance():PersonJiZhangFragment{
            return PersonJiZhangFragment()
        }
    }

    internal fun upLoadImage(mFile: File) {
        EasyHttp.post(this)
            .api(UpLoadImagesApi().setFile(mFile))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {

                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {

                    if(result!=null){
                        val bean = result.data
                        if(!TextUtils.isEmpty(bean.url)){
                            // Inserted at index 0, so newer uploads appear first and the add tile
                            // stays last; an empty URL adds nothing.
                            mImageListAdapter.addData(0,bean.url)
                            Log.e("图片", Gson().toJson(mList))
                        }
                    }
                }

                // Shows the error message and dismisses any loading dialog; the image list is left
                // unchanged.
                override fun onFail(e: java.lang.Exception) {
                    toast(e.message)
                    hideDialog()
                }
            })
    }
}
