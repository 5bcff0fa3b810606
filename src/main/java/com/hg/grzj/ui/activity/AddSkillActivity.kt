/*
 * Adds or edits one vocational skill for a worker card: a name field plus up to three certificate
 * photos, saved through AddSkillApi. The screen is in edit mode when the skill id extra is
 * present. In that mode it sets the edit title, adds a confirmed delete action to the title bar
 * and loads the existing record. mImgDatas is the list the photo grid adapter displays. It starts
 * with one empty placeholder bean as its last item. Loaded and uploaded images are inserted at
 * index 0, ahead of that placeholder. Saving sends only the entries whose ossId is non-empty.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.engine.GlideEngine
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddSkillApi
import com.hg.grzj.http.oldapi.DeleteSkillApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.http.oldapi.SkillListApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.CircleImageAdapter
import com.hg.grzj.widget.WrapGridView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

/**
 * @description ：添加/修改职业技能
 */
class AddSkillActivity : AppActivity() {
    companion object {
        const val WORKERCARDID = "workerCardId"
        const val CARDVOCATIONALSKILLSID = "mCardVocationalSkillsId"
        /**
         * Add-mode launch. Without the skill id extra, initData keeps the default title and the
         * list starts as just the placeholder. FLAG_ACTIVITY_NEW_TASK is added for non-Activity
         * contexts because Android needs it to start an activity outside an activity task.
         */
        fun start(context: Context, workerCardId: String) {
            val intent = Intent(context, AddSkillActivity::class.java)
            intent.putExtra(WORKERCARDID, workerCardId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }

        /**
         * Edit-mode launch. The extra skill id makes initData show the edit title and the delete
         * action, and fetch the stored name and photos.
         */
        fun start(context: Context, workerCardId: String, cardVocationalSkillsId: String) {
            val intent = Intent(context, AddSkillActivity::class.java)
            intent.putExtra(WORKERCARDID, workerCardId)
            intent.putExtra(CARDVOCATIONALSKILLSID, cardVocationalSkillsId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }
    }

    private val wgdImgs by lazy { findViewById<WrapGridView>(R.id.wgd_imgs) }
    private val etSkillName by lazy { findViewById<EditText>(R.id.et_skillName) }
    private val sbtSave by lazy { findViewById<ShapeButton>(R.id.sbt_save) }
    private var mCircleImageAdapter: CircleImageAdapter? = null
    /**
     * This same list instance is passed to the adapter, so edits to it only appear after datas is
     * reassigned and notifyDataSetChanged runs.
     */
    private var mImgDatas: ArrayList<UpLoadImagesApi.Bean> = ArrayList()
    private var mWorkerCardId = ""
    /**
     * An empty value means add mode. It is still passed unchanged to AddSkillApi on save.
     */
    private var mCardVocationalSkillsId = ""
    override fun getLayoutId() = R.layout.szgf_activity_addskill
    override fun initView() {
        // Every character typed into the skill name goes through EmojiFilter.
        etSkillName?.filters = arrayOf<InputFilter>(EmojiFilter())
        setOnClickListener(R.id.sbt_save)
    }

    override fun initData() {
        intent.getStringExtra(WORKERCARDID)?.let {
            mWorkerCardId = it
        }
        intent.getStringExtra(CARDVOCATIONALSKILLSID)?.let {
            mCardVocationalSkillsId = it
            titleBar?.setTitle("修改职业技能")
        }
        // The delete action runs only after the user confirms in the dialog. The first button just
        // dismisses it.
        if (mCardVocationalSkillsId.isNotEmpty()) {
            titleBar?.rightView?.text = "删除"
            titleBar?.rightView?.setOnClickListener {
                //删除
                DialogFactory.createPermissionsDialog(this@AddSkillActivity,
                    "提示",
                    "是否确认删除？",
                    { it.dismiss() },
                    { it.dismiss();delete() }).show()
            }
        }
        // The adapter must exist before initSkillData runs, because its callback dereferences
        // mCircleImageAdapter with !!.
        initType()
        initImageAdapter()
        if (mCardVocationalSkillsId.isNotEmpty()) {
            initSkillData()
        }
    }

    /**
     * On a successful result it shows a toast and closes the screen. An unsuccessful result shows
     * nothing and leaves the screen open.
     */
    fun delete() {
        EasyHttp.get(this).api(DeleteSkillApi().setCardVocationalSkillsId(mCardVocationalSkillsId))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                    if (result != null) {
                        if (result.isRequestSucceed()) {
                            showShortToast("操作成功")
                            finish()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }

    /**
     * 初始化图片选择控件
     */
    private fun initImageAdapter() {
        mImgDatas.clear()
        // This placeholder has an empty ossId, so addSkill leaves it out of the submitted list.
        // The grid shows it as the add tile.
        mImgDatas.add(UpLoadImagesApi.Bean("", "", ""))
        mCircleImageAdapter = CircleImageAdapter(mImgDatas, this)
        wgdImgs?.adapter = mCircleImageAdapter
        mCircleImageAdapter!!.setOnItemChildClickListener(object :
            CircleImageAdapter.OnItemChildClickListener {
            // Removes the tapped index from the shared list and refreshes the grid.
            override fun onCloseClick(imgUrl: String?, position: Int) {
                mImgDatas.removeAt(position)
                mCircleImageAdapter!!.datas = mImgDatas
                mCircleImageAdapter!!.notifyDataSetChanged()
            }

            override fun onImageClick(imgUrl: String?, position: Int) {
                // Only a tap on the last tile, the placeholder, opens the album.
                if (position == mCircleImageAdapter!!.datas!!.size - 1) {
                    // The size includes the placeholder, so 4 means three real photos are already
                    // present. Example: size 4 shows the toast instead of opening the album.
                    if (mImgDatas.size > 3) {
                        showShortToast("选择图片不能超过3张")
                    } else {
                        EasyPhotos.createAlbum(
                            this@AddSkillActivity, true, false, GlideEngine.getInstance()
                        )
                            //参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高数据为0，扫描速度更快），[配置Glide为图片加载引擎]
                            .setCount(4 - mImgDatas.size) //参数说明：最大可选数
                            .setFileProviderAuthority(AppUtils.getAppPackageName() + ".provider") //参数说明：隐式参数包名
                            .start(object : SelectCallback() {
                                override fun onResult(
                                    photos: ArrayList<Photo>, isOriginal: Boolean
                                ) {
                                    // An empty selection uploads nothing.
                                    if (!CollectionUtils.isEmpty(photos)) {
                                        upLoadImage(photos)
                                    }
                                }

                                override fun onCancel() {}
                            })
                    }

                }
            }

        })
    }

    /**
     * Requests the skill by worker card id and skill id, and uses only the first returned element.
     * The name is filled in first. The stored ossList entries are then converted to upload beans.
     * They are inserted at index 0 so the placeholder stays last.
     */
    private fun initSkillData() {
        EasyHttp.get(this).api(
            SkillListApi().setWorkerCardId(mWorkerCardId)
                .setCardVocationalSkillsId(mCardVocationalSkillsId)
        ).request(object : OnHttpListener<HttpData<ArrayList<SkillListApi.Bean>>> {
            override fun onSucceed(result: HttpData<ArrayList<SkillListApi.Bean>>?) {
                if (result!=null&&result.isRequestSucceed()) {
                    result.data?.let {
                        if (it.size>0){
                            val bean=it.get(0)
                            etSkillName?.setText(bean.vocationalSkillsName)
                            val list=ArrayList<UpLoadImagesApi.Bean>()
                            // A null or empty ossList leaves list empty, so only the name is
                            // filled in.
                            bean.ossList.let {
                                if (!it.isNullOrEmpty()){
                                    it.forEach { list.add(UpLoadImagesApi.Bean(it.fileName,it.ossId,it.url,it.ossType)) }
                                }
                            }
                            mImgDatas.addAll(0,list)
                            mCircleImageAdapter!!.datas = mImgDatas
                            mCircleImageAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }

    /**
     * Only the save button is registered in initView, so other ids are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sbt_save -> {
                addSkill()
            }
            else -> {
            }
        }
    }

    /**
     * 上传照片
     *
     * @param mFileList 选择照片列表
     */
    fun upLoadImage(mFileList: java.util.ArrayList<Photo>) {
        mFileList.let {
            val filesize = it.size
            if (filesize > 0) {
                for (i in 0 until filesize) {
                    EasyHttp.post(this).api(UpLoadImagesApi().setFile(File(mFileList[i].path)))
                        .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {
                            override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                                result?.takeIf { it.isRequestSucceed() }?.let {
                                    // A successful response with null data adds nothing to the
                                    // list.
                                    var bean = it.data ?: return@let
                                    mImgDatas.add(0, bean)
                                    mCircleImageAdapter!!.datas = mImgDatas
                                    mCircleImageAdapter!!.notifyDataSetChanged()
                                }
                            }

                            override fun onFail(e: Exception?) {
                                toast(e!!.message)
                                hideDialog()
                            }
                        })
                }
            }
        }
    }

    /**
     * Stops with a toast on an empty name. It then copies each entry with a non-empty ossId into
     * imgList, setting ossType to "1" on the shared beans themselves.
     */
    private fun addSkill() {
        val name = etSkillName?.getTextString()
        if (name?.isEmpty()!!) {
            showShortToast("请输入证书名称")
            return
        }
        val imgList = ArrayList<UpLoadImagesApi.Bean>()
        mImgDatas.forEach {
            if (it.ossId!!.isNotEmpty()) {
                it.ossType = "1"
                imgList.add(it)
            }
        }
        // Size 1 means only the placeholder is left. Example: two photos plus the placeholder
        // gives size 3, which passes, and imgList holds 2 beans.
        if (mImgDatas.size <= 1) {
            showShortToast("请选择职业技能证书照片")
            return;
        }
        EasyHttp.post(this).api(
            AddSkillApi().setWorkerCardId(mWorkerCardId).setVocationalSkillsName(name)
                .setBusinessOssList(imgList).setCardVocationalSkillsId(mCardVocationalSkillsId)
        ).request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
            // On success it shows the server message if present and closes. Otherwise it shows the
            // server message and keeps the screen open for another try.
            override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                if (result != null && result.isRequestSucceed()) {
                    result.message?.let { showShortToast(it) }
                    finish()
                } else {
                    result?.message?.let { showShortToast(it) }
                }
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }

        })
    }

    /**
     * Its body is empty, so the call in initData does nothing.
     */
    private fun initType() {}
}
