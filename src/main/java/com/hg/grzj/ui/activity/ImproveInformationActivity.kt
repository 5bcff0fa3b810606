/*
 * Collects extra hiring details for one recruitment record and posts them to the server. The
 * details are salary range and unit, headcount, personnel structure, experience, settlement
 * methods and other requirements. initView reads the intent extras, builds the option list adapter
 * and installs a tap listener that turns taps into the activity's value fields. initData fills the
 * adapter from option.json, pre-marking options named by the passed tags, and for a non-empty
 * recruitId also fetches saved values through JobInfoApi. The submit button checks the salary
 * fields, then sends everything through ImproveInformationApi and opens
 * MineReleaseWorkInfoActivity.
 */
package com.hg.grzj.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.Option
import com.hg.grzj.bean.ValueOption
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ImproveInformationApi
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.other.GetJsonDataUtil
import com.hg.grzj.ui.adapter.ImproveTypeAdapter
import com.hg.grzj.ui.dialog.SalaryDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener

/**
 * 完善信息
 */
class ImproveInformationActivity : AppActivity() {
    /**
     * by lazy defers findViewById until first access, so this must not be read before the content
     * view exists.
     */
    private val mImproveTypeRv: RecyclerView by lazy { findViewById(R.id.improve_type_rv) }
    private lateinit var mImproveTypeAdapter: ImproveTypeAdapter
    private lateinit var mList: ArrayList<Option>
    /**
     * Holds the chosen settlement options as key/title pairs, one per selection, filled both by
     * taps and by loadData, and sent as a list on submit.
     */
    private lateinit var payMethodValue: ArrayList<ValueOption>
    /**
     * Same as payMethodValue, but for every multi-choice group whose type is not "settlement".
     */
    private lateinit var otherRequirementsValue: ArrayList<ValueOption>
    private val SELECTED_TAGS = "selected_tags"
    override fun getLayoutId(): Int {
        return R.layout.activity_improve_information
    }

    /**
     * The record being completed, passed back to MineReleaseWorkInfoActivity after submitting or
     * skipping.
     */
    private var recruitId = ""
    /**
     * Each single-choice answer is kept as a dictValue plus its display title, and both halves are
     * posted.
     */
    private var recruitNumValue = ""  //招聘人数
    private var recruitNumValueName = ""
    var unitValue = ""    //薪资单位
    var unitValueName = ""    //薪资单位
    private var personnelStructureValue = ""   //人员结构
    private var personnelStructureValueName = ""
    private var workExperienceValue = ""
    private var workExperienceValueName = ""
    private var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null
    private var mProjectTagsList: ArrayList<String>? = null
    /**
     * Set only by the salary dialog and cleared when "面议" is chosen, so for "面议" both bounds go
     * out as empty strings.
     */
    var minWagesValue: String = ""  //起始工资
    var maxWagesValue: String = ""     //结束工资
    private var mLat = ""
    private var mLng = ""

    /**
     * Leaves without submitting, opening the same result screen that a successful commit opens.
     */
    override fun onRightClick(view: View) {
        val intent = Intent(this@ImproveInformationActivity, MineReleaseWorkInfoActivity::class.java)
        intent.putExtra("recruitId",recruitId)
        startActivity(intent)
        finish()
    }

    override fun initView() {
        recruitId = intent.getStringExtra("recruitId").toString()
        mLat = intent.getStringExtra("lat").toString()
        mLng = intent.getStringExtra("lng").toString()
        // May be null when the extra is absent; loadTypeData then skips tag marking.
        mProjectTagsList = intent.getStringArrayListExtra("tagList")
        payMethodValue = ArrayList()
        otherRequirementsValue = ArrayList()
        mImproveTypeRv.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        mImproveTypeAdapter = ImproveTypeAdapter(mList)
        mImproveTypeRv.adapter = mImproveTypeAdapter
        // fp indexes the option group and position indexes the option inside that group's
        // optionArray.
        mImproveTypeAdapter.setOnSelectListener(object : ImproveTypeAdapter.OnSelectListener {
            override fun click(fp: Int, position: Int) {
                Log.e("item点击=","${fp}---$position")
                // The first option of the first group is the salary range entry, so it opens the
                // salary dialog instead of toggling a selection.
                if (fp == 0 && position == 0){
                    getDictData()
                }else{
                    // In multi-choice groups a tap toggles the option, and the matching
                    // ValueOption is added to or removed from the list chosen by the group's type.
                    if (mImproveTypeAdapter.data[fp].enableMultipleChoice == 1){//是否多选，1是可多选
                        if (mImproveTypeAdapter.data[fp].optionArray[position].select == 1){
                            mImproveTypeAdapter.data[fp].optionArray[position].select = 0
                            if (mImproveTypeAdapter.data[fp].type.equals("settlement")){//结算方式
                                if (payMethodValue.size > 0){
                                    for (i in payMethodValue.indices) {
                                        if (mImproveTypeAdapter.data[fp].optionArray[position].dictValue.equals(payMethodValue[i].key)) {
                                            Log.e("dictValue",mImproveTypeAdapter.data[fp].optionArray[position].dictValue)
                                            Log.e("key",payMethodValue[i].key)
                                            // Removes only the first entry whose key equals the
                                            // option's dictValue; the break stops the index loop
                                            // right after the list shrinks.
                                            payMethodValue.removeAt(i)
                                            break
                                        }
                                    }
                                }
                            }else{
                                if (otherRequirementsValue.size > 0){
                                    for (i in otherRequirementsValue.indices) {
                                        if (mImproveTypeAdapter.data[fp].optionArray[position].dictValue.equals(otherRequirementsValue[i].key)) {
                                            otherRequirementsValue.removeAt(i)
                                            break
                                        }
                                    }
                                }
                            }
                        }else{
                            // Example: tapping an unselected settlement option with dictValue "1"
                            // and title "日结" appends ValueOption("1", "日结") to payMethodValue.
                            mImproveTypeAdapter.data[fp].optionArray[position].select = 1
                            if (mImproveTypeAdapter.data[fp].type.equals("settlement")){    //结算方式
                                payMethodValue.add(ValueOption(mImproveTypeAdapter.data[fp].optionArray[position].dictValue,mImproveTypeAdapter.data[fp].optionArray[position].title))
                            }else{
                                otherRequirementsValue.add(ValueOption(mImproveTypeAdapter.data[fp].optionArray[position].dictValue,mImproveTypeAdapter.data[fp].optionArray[position].title))
                            }
                        }
                        mImproveTypeAdapter.notifyItemChanged(fp)
                    }else{
                        // In single-choice groups every option is cleared first, so exactly one
                        // stays selected after the tap.
                        val mSize: Int = mImproveTypeAdapter.data[fp].optionArray.size
                        if (mSize > 0) {
                            for (i in 0 until mSize) {
                                mImproveTypeAdapter.data[fp].optionArray[i].select = 0
                            }
                        }
                        mImproveTypeAdapter.data[fp].optionArray[position].select = 1
                        // Choosing "面议" resets the salary range entry's label to "薪资范围" and drops
                        // any wage bounds picked before.
                        if (mImproveTypeAdapter.data[fp].optionArray[position].title.equals("面议")){
                            mImproveTypeAdapter.data[0].optionArray[0].title = "薪资范围"
                            mImproveTypeAdapter.notifyItemChanged(0)
                            minWagesValue = ""
                            maxWagesValue = ""
                        }
                        // Copies the chosen option into the field pair for the group's type; other
                        // types only change the visual selection.
                        when(mImproveTypeAdapter.data[fp].type){
                            "person" ->{
                                recruitNumValue = mImproveTypeAdapter.data[fp].optionArray[position].dictValue
                                recruitNumValueName = mImproveTypeAdapter.data[fp].optionArray[position].title
                            }
                            "salary" ->{
                                unitValue = mImproveTypeAdapter.data[fp].optionArray[position].dictValue
                                unitValueName = mImproveTypeAdapter.data[fp].optionArray[position].title
                            }
                            "type" ->{
                                personnelStructureValue = mImproveTypeAdapter.data[fp].optionArray[position].dictValue
                                personnelStructureValueName = mImproveTypeAdapter.data[fp].optionArray[position].title
                            }
                            "experience" ->{
                                workExperienceValue = mImproveTypeAdapter.data[fp].optionArray[position].dictValue
                                workExperienceValueName = mImproveTypeAdapter.data[fp].optionArray[position].title
                            }
                        }
                        mImproveTypeAdapter.notifyItemChanged(fp)
                    }
                }
            }
        })

        // Only the submit button is routed to onClick.
        setOnClickListener(R.id.improve_commit_st)

    }

    override fun initData() {
        // Builds the option list before any network call; the adapter must already exist from
        // initView because loadTypeData writes into it.
        loadTypeData()
        if (!TextUtils.isEmpty(recruitId)){//编辑，加载数据
            loadData(mLat, mLng)
        }
    }

    /**
     * Fetches the saved record and copies its values into the activity fields; it does not change
     * which adapter options look selected, and it does not load wage bounds.
     */
    private fun loadData(lat:String,lng:String) {
        EasyHttp.get(this).api(
            JobInfoApi()
                .setRecruitId(recruitId)
                .setLat(lat)
                .setLng(lng)
        ).request(object : OnHttpListener<HttpData<JobInfoApi.Bean>?> {
            override fun onSucceed(result: HttpData<JobInfoApi.Bean>?) {
                if (result != null){
                    if (result.data != null){
                        // Saved list entries are appended to what is already in the lists rather
                        // than replacing it.
                        if (result.data!!.payMethodValue != null){
                            if (result.data!!.payMethodValue.isNotEmpty()){
                                for (i in 0..result.data!!.payMethodValue.size-1){
                                    payMethodValue.add(ValueOption(result.data!!.payMethodValue[i].key,result.data!!.payMethodValue[i].value))
                                }
                            }
                        }
                        if (result.data!!.otherRequirementsValue != null){
                            if (result.data!!.otherRequirementsValue.isNotEmpty()){
                                for (i in 0..result.data!!.otherRequirementsValue.size-1){
                                    otherRequirementsValue.add(ValueOption(result.data!!.otherRequirementsValue[i].key,result.data!!.otherRequirementsValue[i].value))
                                }
                            }
                        }
                        // A saved value is taken only when its display name is non-empty, so an
                        // empty name leaves both halves of the pair unchanged.
                        if (!TextUtils.isEmpty(result.data!!.recruitNumValueName)){
                            recruitNumValue = result.data!!.recruitNumValue
                            recruitNumValueName = result.data!!.recruitNumValueName
                        }
                        if (!TextUtils.isEmpty(result.data!!.personnelStructureValueName)){
                            personnelStructureValueName = result.data!!.personnelStructureValueName
                            personnelStructureValue = result.data!!.personnelStructureValue
                        }
                        if (!TextUtils.isEmpty(result.data!!.workExperienceValueName)){
                            workExperienceValueName = result.data!!.workExperienceValueName
                            workExperienceValue = result.data!!.workExperienceValue
                        }
                        if (!TextUtils.isEmpty(result.data!!.unitValueName)){
                            unitValueName = result.data!!.unitValueName
                            unitValue = result.data!!.unitValue
                        }
                    }
                }
            }
            // On failure the screen is closed, so empty fields are never submitted over the job.
            override fun onFail(e: Exception?) {
                toast(e?.message)
                finish()
            }

        })
    }

    /**
     * Parses option.json into option groups and marks with select = 1 every option whose title
     * equals any passed tag.
     */
    private fun loadTypeData() {
        val gJson = GetJsonDataUtil()
        val json = gJson.getJson(this, "option.json")
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<Option>>() {}.type
        val list = gson.fromJson<ArrayList<Option>>(json, listType)
        //判断返回的用户标签，标记对应的选项
        if (mProjectTagsList != null) {
            if (mProjectTagsList!!.size > 0) {
                val sizeMain = list.size
                if (sizeMain > 0) {
                    for (i in 0 until sizeMain) {
                        //一级数组
                        val sizeOption = list[i].optionArray.size
                        if (sizeOption > 0) {
                            for (j in 0 until sizeOption) {
                                val sizeTags = mProjectTagsList!!.size
                                if (sizeTags > 0) {
                                    for (n in 0 until sizeTags) {
                                        // The match runs across all groups, so a tag matching
                                        // titles in two groups marks both; marking here does not
                                        // add entries to payMethodValue or otherRequirementsValue.
                                        if (mProjectTagsList!![n].equals(
                                                list[i].optionArray[j].title
                                            )
                                        ) {
                                            list[i].optionArray[j].select = 1
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (list != null) {
            // Hands the adapter a mutable copy of the parsed list, which is what later taps modify
            // through mImproveTypeAdapter.data.
            mImproveTypeAdapter.setNewData(list.toMutableList())
        }
    }

    //薪资
    private fun getDictData() {
        // Loads the "labor_wages" dictionary and opens the salary dialog only after it arrives.
        EasyHttp.get(this).api(
            SelectTypeApi().setDictType("labor_wages")
        ).request(object :
            HttpCallback<HttpData<ArrayList<SelectTypeApi.Bean>>>(this@ImproveInformationActivity) {
            override fun onSucceed(content: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                val dialog = SalaryDialog(this@ImproveInformationActivity, R.style.home_vip_dialog)
                dialog.show()
                // The same list is passed for both bounds, so the minimum and maximum are picked
                // from identical choices.
                dialog.setData(content.data,content.data)
                dialog.setListener(object : SalaryDialog.OnListener {
                    override fun onSelected(
                        mMinBean: SelectTypeApi.Bean,
                        mMaxBean: SelectTypeApi.Bean
                    ) {
                        // Example: labels "3000" and "5000" make the range entry read "3000 -
                        // 5000", while the dictValues go into the wage fields.
                        mImproveTypeAdapter.data[0].optionArray[0].title = mMinBean.dictLabel + " - " + mMaxBean.dictLabel
                        mImproveTypeAdapter.notifyItemChanged(0)
                        minWagesValue = mMinBean.dictValue
                        maxWagesValue = mMaxBean.dictValue
                        if (unitValueName == "面议"){//如果是面议，则最后一个的薪资单位不选下，直接填写工资范围
                            unitValue = ""
                            unitValueName = ""
                            // Because the unit is cleared here, a submit right after this fails
                            // the unit check until a unit is chosen again.
                            mImproveTypeAdapter.data[0].optionArray[mImproveTypeAdapter.data[0].optionArray.size-1].select = 0
                        }
                    }
                })
            }
        })
    }

    /**
     * Checks run in order: a unit is required, then both wage bounds unless the unit is "面议".
     */
    override fun onClick(view: View) {
        if (view.id == R.id.improve_commit_st){
            if (TextUtils.isEmpty(unitValueName)){
                toast("请选择工资单位")
                return
            }
            if (unitValueName != "面议"){
                // Example: unit "元/天" with only a minimum picked stops at "请填写工资" and nothing is
                // sent.
                if (TextUtils.isEmpty(minWagesValue) || TextUtils.isEmpty(maxWagesValue)){
                    toast("请填写工资")
                    return
                }
            }else{
                // For "面议" any earlier bounds are discarded, so the request carries empty wage
                // strings.
                minWagesValue = ""
                maxWagesValue = ""
            }
            commitData()
        }
    }

    private fun commitData() {
        // Sends every collected field in one request; the key/title lists go as ValueOption lists.
        EasyHttp.post(this)
            .api(ImproveInformationApi().setRecruitId(recruitId)
                .setMaxWagesValue(maxWagesValue)
                .setMinWagesValue(minWagesValue)
                .setOtherRequirementsValue(otherRequirementsValue)
                .setPayMethodValue(payMethodValue)
                .setPersonnelStructureValue(personnelStructureValue)
                .setPersonnelStructureValueName(personnelStructureValueName)
                .setRecruitNumValue(recruitNumValue)
                .setRecruitNumValueName(recruitNumValueName)
                .setUnitValue(unitValue)
                .setUnitValueName(unitValueName)
                .setWorkExperienceValue(workExperienceValue)
                .setWorkExperienceValueName(workExperienceValueName))
            .request(object :OnHttpListener<HttpData<Any>?>{
                // On success the result screen is opened for the same recruitId and this screen
                // closes.
                override fun onSucceed(result: HttpData<Any>?) {
                    val intent = Intent(this@ImproveInformationActivity, MineReleaseWorkInfoActivity::class.java)
                    intent.putExtra("recruitId",recruitId)
                    startActivity(intent)
                    finish()
                }
                // On failure only a toast is shown; the screen and all entered values stay, so the
                // user can submit again.
                override fun onFail(e: Exception) {
                    toast(e.message)
                }
            })
    }
}
