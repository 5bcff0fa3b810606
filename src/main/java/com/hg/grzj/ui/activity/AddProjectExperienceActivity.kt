/*
 * Lets the user create or edit one project-experience record for a worker card, made of a name, a
 * completion date, a city, a description of up to 300 characters and up to five images. The intent
 * extras set by the two start overloads choose the mode. initData reads the ids, adds a delete
 * action and loads the stored record when an experience id is present. Picked photos are uploaded
 * one request each, and the returned beans are inserted into mImgDatas ahead of a trailing
 * placeholder that works as the add tile. Saving gathers the form, keeps only uploaded images and
 * posts one request; success closes the screen.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.engine.GlideEngine
import com.hg.grzj.http.AddressListApi
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddProjectExperienceApi
import com.hg.grzj.http.oldapi.DeleteProjectApi
import com.hg.grzj.http.oldapi.ProjectExperienceApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.DateTimeUtil
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.CircleImageAdapter
import com.hg.grzj.ui.dialog.SelectCityDialog
import com.hg.grzj.widget.WrapGridView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File
import java.util.Calendar
import java.util.Date

//添加工人   项目经验
class AddProjectExperienceActivity : AppActivity() {
    /** 创建日期选择器 */
    private var pvTimePicker: TimePickerView? = null

    //结束时间
    private var mOverTime: Date? = null

    //gridView展示图片的集合
    private var mImgDatas = ArrayList<UpLoadImagesApi.Bean>()

    //适配器
    private var mCircleImageAdapter: CircleImageAdapter? = null

    //工人id
    private var mWorkerCardId: String = ""

    //项目经验id 修改项目经验的时候会用到
    private var mCardExperienceId: String = ""

    //项目经验数据  修改项目经验的时候会用到
    private var mExperienceData: ProjectExperienceApi.Bean? = null

    //选择的城市数据
    private var mAddressBean: AddressListApi.City? = null

    /**
     * Views are resolved lazily on first access and typed nullable, so every use goes through a
     * safe call.
     */
    private val wgdImgs: WrapGridView? by lazy { findViewById(R.id.wgd_imgs) }

    private val etProjectName: EditText? by lazy { findViewById(R.id.et_projectName) }//项目名称

    private val tvOverTime: TextView? by lazy { findViewById(R.id.tv_overTime) }//完成时间

    private val tvAddress: TextView? by lazy { findViewById(R.id.tv_address) }//项目地点

    private val etProjectDesc: EditText? by lazy { findViewById(R.id.et_projectDesc) }//项目描述

    /**
     * Kept in step with the description length by the TextWatcher in initListener.
     */
    private val tvStrCount: TextView? by lazy { findViewById(R.id.tv_strCount) }//字符计数

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_addprojectexperience;
    }

    override fun initView() {
        initTimePicker()
        initListener()

    }

    override fun initData() {
        // If the extra is missing, mWorkerCardId stays "" and is still sent to the server on load
        // and save.
        intent.getStringExtra(WORKERCARDID)?.let {
            mWorkerCardId = it
        }
        // The title changes whenever the extra is non-null, even for "". The length checks below
        // then decide whether the delete action appears and whether the record is loaded.
        intent.getStringExtra(CARDEXPERIENCEID)?.let {
            mCardExperienceId = it
            //如果id>0 证明不是新增项目经验，则会显示一个删除按钮，保存方法也调用编辑的
            titleBar?.title = "修改项目经验";
        }
        if (mCardExperienceId.length > 0) {
            titleBar?.rightView?.text = "删除"
            // The confirm dialog's first lambda only dismisses it; the second dismisses it and
            // then calls delete.
            titleBar?.rightView?.setOnClickListener { view: View? ->
                DialogFactory.createPermissionsDialog(this,"提示","是否确认删除？",
                                                      { dialog: DialogInterface -> dialog.dismiss() }
                ) { dialog: DialogInterface ->
                    dialog.dismiss()
                    delete()
                }.show()
            }
        }
        initType()
        // Must run before initExperienceData, because the load callback dereferences
        // mCircleImageAdapter and inserts loaded images ahead of the placeholder created here.
        initImageAdapter()
        if (mCardExperienceId.length > 0) {
            initExperienceData()
        }
    }

    fun delete() {
        // The screen only toasts and finishes when the server reports success. A response with
        // isRequestSucceed false gives the user no feedback.
        EasyHttp.get(this).api(DeleteProjectApi().setCardExperienceId(mCardExperienceId))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean?>?> {

                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean?>?) {
                    if (result!=null && result.isRequestSucceed()) {
                        showShortToast("操作成功")
                        finish()
                    }
                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                }
            })
    }

    //进入页面，判断经验id大于0说明是修改经验，需要获取经验详情，进行数据展示
    private fun initExperienceData() {
        // Queries by both worker and experience id and uses only the first bean returned.
        EasyHttp.get(this).api(ProjectExperienceApi().setWorkerCardId(mWorkerCardId).setCardExperienceId(mCardExperienceId))
                .request(object : OnHttpListener<HttpData<ArrayList<ProjectExperienceApi.Bean>>> {

                    override fun onSucceed(result: HttpData<ArrayList<ProjectExperienceApi.Bean>>?) {
                        if(result!=null && result.isRequestSucceed() && result.getData() != null) {
                            val data=result.getData()
                            // An empty list leaves the form blank and keeps only the placeholder
                            // tile.
                            if (data!!.size > 0) {
                                mExperienceData = data[0]
                                etProjectName?.setText(mExperienceData!!.itemName)
                                tvOverTime?.setText(mExperienceData!!.completionTime)
                                tvAddress?.setText(mExperienceData!!.itemAddressName)
                                etProjectDesc?.setText(mExperienceData!!.itemIntroduce)
                                val fileList = ArrayList<UpLoadImagesApi.Bean>()
                                if (mExperienceData!!.ossList != null && mExperienceData!!.ossList!!.isNotEmpty()) {
                                    if (mExperienceData != null) {
                                        for (oss in mExperienceData!!.ossList!!) {
                                            fileList.add(UpLoadImagesApi.Bean(oss.fileName,oss.ossId, oss.url, oss.ossType))
                                        }
                                    }
                                }
                                // Inserting at index 0 keeps the placeholder last. For example,
                                // [placeholder] with two stored files becomes [A, B, placeholder].
                                mImgDatas.addAll(0, fileList)
                                mCircleImageAdapter!!.setDatas(mImgDatas)
                                mCircleImageAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                    // If the record cannot be loaded, the edit screen is closed rather than shown
                    // empty.
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        finish()
                    }
                })
    }

    private fun initListener() {
        //输入框文本改变监听
        etProjectDesc?.addTextChangedListener(object : TextWatcher {
            // Shows the current length over 300. The LengthFilter below caps input, so the counter
            // tops out at "300/300".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    tvStrCount?.text = "0/300"
                } else {
                    tvStrCount?.text = "${s?.length}/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // setFilters replaces any filters declared in the layout, so these are the only ones on
        // each field.
        etProjectDesc?.setFilters(arrayOf(EmojiFilter(), InputFilter.LengthFilter(300)))
        etProjectName?.setFilters(arrayOf(EmojiFilter()))

        // Clicks on these three views are dispatched to onClick.
        setOnClickListener(R.id.ll_overTime, R.id.ll_address, R.id.sb_save)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_overTime ->{
                // The keyboard is hidden first so it does not cover the picker or the dialog.
                KeyboardUtils.hideSoftInput(this)
                pvTimePicker?.show()
            }
            R.id.ll_address -> {
                KeyboardUtils.hideSoftInput(this)
                val dialog = SelectCityDialog(this, R.style.home_vip_dialog, 1)
                dialog.mSelectCityCallback = { city: ArrayList<AddressListApi.City> ->
                    if(city.size>0) {
                        mAddressBean = city[0]
                        // Only the first city returned is used; the label and the saved name both
                        // read "parentName name".
                        tvAddress?.setText(city[0].parentName+" "+city[0].name)
                    }
                }
                dialog.show()
            }
            R.id.sb_save ->{
                saveProjectExperience()
            }
            else -> {

            }
        }
    }

    private fun initTimePicker() {
        // Calendar months are 0-based, so the range runs from 1 January 2013 to today's date, and
        // the picker opens on today.
        val selectedDate = Calendar.getInstance()// 系统当前时间
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate[2013, 0] = 1
        endDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH]] =
            selectedDate[Calendar.DAY_OF_MONTH]

        // The chosen date is stored in mOverTime and shown formatted. Saving reads the TextView
        // text, so an unpicked date is sent as whatever text the view holds.
        pvTimePicker = TimePickerBuilder(this) { date: Date, _: View? ->
            mOverTime = date
            tvOverTime?.text = DateTimeUtil.getYMDTimeStr(date)
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消").setSubmitText("确定")
            .setContentTextSize(18).setTitleSize(20).setTitleText("选择完工日期")
            .setOutSideCancelable(false).isCyclic(true)
            .setTitleColor(ContextCompat.getColor(this, R.color.black))
            .setSubmitColor(ContextCompat.getColor(this, R.color.black))
            .setCancelColor(ContextCompat.getColor(this, R.color.black))
            .setTitleBgColor(ContextCompat.getColor(this, R.color.white))
            .setBgColor(ContextCompat.getColor(this, R.color.white)).setDate(selectedDate)
            .setRangDate(startDate, endDate).setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(true).build()
    }

    private fun initImageAdapter() {
        // Clearing first leaves the empty-string placeholder bean as the only entry. The adapter
        // shares this same list.
        mImgDatas.clear()
        mImgDatas.add(UpLoadImagesApi.Bean("","", ""))
        mCircleImageAdapter = CircleImageAdapter(mImgDatas, this)
        wgdImgs?.adapter = mCircleImageAdapter
        mCircleImageAdapter!!.setOnItemChildClickListener(object : CircleImageAdapter.OnItemChildClickListener {
            override fun onCloseClick(imgUrl: String?, position: Int) {
                // Removes by adapter position, which matches mImgDatas because the adapter is
                // given the same list.
                mImgDatas.removeAt(position)
                mCircleImageAdapter!!.setDatas(mImgDatas)
                mCircleImageAdapter!!.notifyDataSetChanged()
            }

            override fun onImageClick(imgUrl: String?, position: Int) {
                // Only a tap on the last tile, the placeholder, opens the album. Taps on uploaded
                // images do nothing here.
                if (position == mCircleImageAdapter!!.getDatas()!!.size - 1) {
                    // The size includes the placeholder, so more than 5 means five images are
                    // already present. setCount allows 6 minus the size; for example, 2 images
                    // plus the placeholder gives 3 more picks, reaching 5.
                    if (mImgDatas.size > 5) {
                        showShortToast("选择图片不能超过5张")
                        return
                    }
                    EasyPhotos.createAlbum(this@AddProjectExperienceActivity, true, false, GlideEngine.getInstance())
                        .setCount(6 - mImgDatas.size)
                        .setFileProviderAuthority(AppUtils.getAppPackageName() + ".provider")
                        .start(object : SelectCallback() {
                            override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                if (!CollectionUtils.isEmpty(photos)) {
                                    upLoadImage(photos)
                                }
                            }
                            override fun onCancel() {

                            }
                        })
                }
            }
        })
    }

    /**
     * Each photo is posted as its own request with no ordering between them. Every answer is
     * inserted at index 0, so the upload that answers last appears first.
     */
    fun upLoadImage(fileList: ArrayList<Photo>) {
        showDialog()
        val len = fileList.size
        var finished = 0
        if (len > 0) {
            for (i in 0 until len) {
                EasyHttp.post(this).api(UpLoadImagesApi().setFile(File(fileList[i].path)))
                        .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>?> {

                            override fun onSucceed(data: HttpData<UpLoadImagesApi.Bean>?) {
                                // Counts every successful callback, whether or not the server
                                // accepted the file, so the comparison below matches the number of
                                // photos only when no request fails.
                                finished++
                                if (data!=null && data.isRequestSucceed() && data.getData() != null) {
                                    mImgDatas.add(0,data.getData()!!)
                                    mCircleImageAdapter!!.setDatas(mImgDatas)
                                    mCircleImageAdapter!!.notifyDataSetChanged()
                                }
                                // The dialog is hidden once every upload of the batch has answered.
                                if (finished == len) {
                                    hideDialog()
                                }
                            }

                            override fun onFail(e: Exception) {
                                toast(e.message)
                                // One failure hides the progress dialog at once while the other
                                // uploads continue.
                                hideDialog()
                            }
                        })
            }
        }
    }

    //保存项目经验
    private fun saveProjectExperience() {
        // The name is the only field checked here; date, city, description and images may be left
        // empty.
        val itemName = getTextString(etProjectName!!)
        //验证项目名称
        if (itemName.isEmpty()) {
            showShortToast("请输入项目名称")
            return
        }
        //定义 地址id，名称
        var itemAddressCode: String? = ""
        var itemAddressName=""
        mExperienceData?.let {
            itemAddressCode = it.itemAddressCode
            itemAddressName = it.itemAddressName
        }
        mAddressBean?.let {
            itemAddressCode = it.code
            itemAddressName = "${it.parentName} ${it.name}"
        }
        val completionTime: String? = tvOverTime?.let { getTextString(it) }//完成时间
        val itemIntroduce: String? = etProjectDesc?.let { getTextString(it) }//描述
        val fileList = ArrayList<UpLoadImagesApi.Bean>()
        for (bean in mImgDatas) {
            // The placeholder has an empty ossId, so it is excluded. Each kept bean is marked with
            // ossType "1" in place, which changes the objects in mImgDatas.
            if (bean.ossId!!.isNotEmpty()) {
                bean.ossType = "1"
                fileList.add(bean)
            }
        }
        //保存接口
        EasyHttp.post(this).api(AddProjectExperienceApi().setItemName(itemName)
                .setCompletionTime(completionTime).setItemIntroduce(itemIntroduce)
                .setItemAddressCode(itemAddressCode)
                .setItemAddressName(itemAddressName)
                .setWorkerCardId(mWorkerCardId)
                .setCardExperienceId(mCardExperienceId)
                .setBusinessOssList(fileList))
                .request(object : OnHttpListener<HttpData<String?>?> {

                    // On success the server message is shown and the screen closes. Otherwise the
                    // message is shown and the form stays open for another try.
                    override fun onSucceed(res: HttpData<String?>?) {
                        if(res!=null && res.isRequestSucceed()) {
                            res.message?.let { showShortToast(it) }
                            finish()
                        } else if(res!=null) {
                            res.message?.let { showShortToast(it) }
                        }
                    }

                    override fun onFail(e: Exception) {
                        toast(e.message)
                        hideDialog()
                    }
                })
    }

    /**
     * Called from initData but does nothing.
     */
    private fun initType() {

    }

    companion object {
        /**
         * Extra keys shared by the start overloads and initData.
         */
        const val WORKERCARDID="workerCardId"
        const val CARDEXPERIENCEID="cardExperienceId"
        fun start(context: Context,workerCardId: String) {
            val intent = Intent(context, AddProjectExperienceActivity::class.java)
            intent.putExtra(WORKERCARDID,workerCardId)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        /**
         * Edit entry point. Passing the experience id makes initData add the delete action and
         * load the record.
         */
        fun start(context: Context,workerCardId: String,cardExperienceId:String) {
            val intent = Intent(context, AddProjectExperienceActivity::class.java)
            intent.putExtra(WORKERCARDID,workerCardId)
            intent.putExtra(CARDEXPERIENCEID,cardExperienceId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
