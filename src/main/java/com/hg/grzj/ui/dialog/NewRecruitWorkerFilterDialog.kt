/*
 * Shows a bottom-anchored filter sheet with six option lists for recruiting workers, each loaded
 * by a dictionary request for its own dict type, and reports the chosen dictValue strings through
 * onFilterSubmit. onCreate finds the views, wires the two buttons and then starts the six
 * requests; each success callback marks the items that match the selection held in the fields and
 * only then builds that group's ContinueWorkTypeAdapter. setSelectData may run before or after the
 * lists arrive: it stores the selection in the fields and re-marks the items of any adapter that
 * already exists. Submit reads the adapters' select flags to build the result, and cancel clears
 * every mark without closing the sheet.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.ui.adapter.ContinueWorkTypeAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView

/**
 * The callback receives, in order, the selected age values, the single experience value (an empty
 * string when nothing is marked), and the character composition, nature of work, job level and
 * other requirement values. Each list holds dictValue strings in adapter order and is built new
 * for each submit.
 */
class NewRecruitWorkerFilterDialog(
    var mContext: Context,
    themeResId: Int,
    var onFilterSubmit: (ageRange: ArrayList<String>, experience: String, characterComposition: ArrayList<String>, natureOfWork: ArrayList<String>, jobLevel: ArrayList<String>, otherRequirements: ArrayList<String>) -> Unit,

    ) : Dialog(mContext, themeResId) {

    /**
     * One RecyclerView per option group, looked up in initView. Each stays null if the layout
     * lacks its id, and every later use goes through a safe call, so a missing view only hides
     * that group.
     */
    private var rvWorkage: RecyclerView? = null
    private var rvNatureOfWork: RecyclerView? = null
    private var rvJoblevel: RecyclerView? = null
    private var stvCancel: ShapeTextView? = null
    private var stvSubmit: ShapeTextView? = null
    private var rvExperience: RecyclerView? = null
    private var rvOther: RecyclerView? = null
    private var rvCharacterComposition: RecyclerView? = null

    /**
     * Each adapter is null until its group's request succeeds, so resultData and setSelectData
     * skip any group whose list has not loaded yet.
     */
    private var mWorkerAgeAdapter: ContinueWorkTypeAdapter? = null
    private var mNatureOfWorkAdapter: ContinueWorkTypeAdapter? = null
    private var mJoblevelAdapter: ContinueWorkTypeAdapter? = null
    private var mExperienceAdapter: ContinueWorkTypeAdapter? = null
    private var mOtherAdapter: ContinueWorkTypeAdapter? = null
    private var mCharacterCompositionAdapter: ContinueWorkTypeAdapter? = null

    /**
     * Last selection passed to setSelectData. The request callbacks read these fields to pre-mark
     * items that arrive after the selection was set.
     */
    private var ageRange: ArrayList<String>? = null
    private var characterComposition: ArrayList<String>? = null
    private var distanceRange: Int? = null
    private var experience: String? = null
    private var jobLevel: ArrayList<String>? = null
    private var natureOfWork: ArrayList<String>? = null
    private var otherRequirements: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recruitworkerfilternew);
        val window: Window? = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Pins the sheet to the bottom edge at full width with the dialog animation style. The
        // window is non-null once the dialog is being created, which the !! relies on.
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        // Order matters: initView fills the view fields that initListener and the request
        // callbacks use, and the requests start last so their adapters have RecyclerViews to
        // attach to.
        initView()
        initListener()
        initData()

    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

    private fun initListener() {
        // Reports first and closes second, so the callback sees the marks exactly as they are at
        // the moment of the tap.
        stvSubmit?.setOnClickListener {
            resultData()
            dismiss()
        }
        // Cancel resets every group through setSelectData with empty selections rather than
        // dismissing. The stored fields become empty too, so a list that loads later also shows
        // nothing marked. Nothing is reported to the caller until a later submit.
        stvCancel?.setOnClickListener {
            setSelectData(
                arrayListOf(),
                "",
                arrayListOf(),
                arrayListOf(),
                arrayListOf(),
                arrayListOf()
            )
        }


    }

    /**
     * Builds the result from each adapter's select flags, not from the stored fields, so taps made
     * inside the sheet are included. A group whose adapter is still missing yields an empty list,
     * or an empty string for experience.
     */
    private fun resultData() {
        var ageRange = arrayListOf<String>()

        mWorkerAgeAdapter?.data?.forEach {
            if (it.select) {
                ageRange.add(it.dictValue)
            }
        }
        var experience = ""
        mExperienceAdapter?.data?.let { data ->
            // 只取第一个选中的经验
            for (bean in data) {
                // If several items are marked, for example when duplicate dictValue entries both
                // matched in setSelectData, the first one in list order wins and the rest are
                // ignored.
                if (bean.select) {
                    experience = bean.dictValue
                    break
                }
            }
        }
        var characterComposition = arrayListOf<String>()
        mCharacterCompositionAdapter?.data?.forEach {
            if (it.select) {
                characterComposition.add(it.dictValue)
            }
        }
        var natureOfWork = arrayListOf<String>()
        mNatureOfWorkAdapter?.data?.forEach {
            if (it.select) {
                natureOfWork.add(it.dictValue)
            }
        }
        var jobLevel = arrayListOf<String>()
        mJoblevelAdapter?.data?.forEach {
            if (it.select) {
                jobLevel.add(it.dictValue)
            }
        }
        var otherRequirements = arrayListOf<String>()
        mOtherAdapter?.data?.forEach {
            if (it.select) {
                otherRequirements.add(it.dictValue)
            }
        }

        // The stored fields are not updated here, but adapter marks persist on this instance, so
        // reopening it shows the last marks.
        onFilterSubmit.invoke(
            ageRange,
            experience,
            characterComposition,
            natureOfWork,
            jobLevel,
            otherRequirements
        )
    }

    /**
     * Restores a selection from outside. A null argument leaves its group untouched. A non-null
     * one replaces the stored field and, when the adapter exists, resets every item to unselected
     * before marking the matches, then redraws. Example: items with dictValue a, b and c and a
     * selection of [b, x] end with only b marked; x matches nothing and is dropped.
     */
    fun setSelectData(
        ageRange: ArrayList<String>?,
        experience: String?,
        characterComposition: ArrayList<String>?,
        natureOfWork: ArrayList<String>?,
        jobLevel: ArrayList<String>?,
        otherRequirements: ArrayList<String>?
    ) {
        // Unlike the other five groups, this field is assigned even when the argument is null.
        // Passing null therefore clears the stored character composition, so a list that loads
        // later starts unmarked, while an adapter that already exists keeps its current marks.
        this.characterComposition = characterComposition
        if (mCharacterCompositionAdapter != null && characterComposition != null) {
            mCharacterCompositionAdapter!!.data.forEach {
                it.select = false
                characterComposition.forEach { cc ->
                    if (it.dictValue == cc) {
                        it.select = true
                    }
                }
            }
            mCharacterCompositionAdapter?.notifyDataSetChanged()
        }

        if (ageRange != null) {
            this.ageRange = ageRange
            mWorkerAgeAdapter?.let { mWorkerAgeAdapter ->
                mWorkerAgeAdapter!!.data.forEach { age ->
                    age.select = false
                    ageRange.forEach { ra ->
                        if (age.dictValue == ra) {
                            age.select = true
                        }
                    }
                }
                mWorkerAgeAdapter?.notifyDataSetChanged()
            }
        }
        // Experience is matched by equality to one value, so only items with exactly that
        // dictValue end up marked.
        if (experience != null) {
            this.experience = experience

            mExperienceAdapter?.let { mExperienceAdapter ->
                mExperienceAdapter!!.data.forEach { age ->
                    age.select = false
                    if (age.dictValue == experience) {
                        age.select = true
                    }
                }
                mExperienceAdapter?.notifyDataSetChanged()
            }
        }

        if (natureOfWork != null) {
            this.natureOfWork = natureOfWork

            mNatureOfWorkAdapter?.let { mNatureOfWorkAdapter ->
                mNatureOfWorkAdapter!!.data.forEach { age ->
                    age.select = false
                    natureOfWork.forEach { ra ->
                        if (age.dictValue == ra) {
                            age.select = true
                        }
                    }
                }
                mNatureOfWorkAdapter?.notifyDataSetChanged()
            }
        }

        if (jobLevel != null) {
            this.jobLevel = jobLevel
            mJoblevelAdapter?.let { mJoblevelAdapter ->
                mJoblevelAdapter!!.data.forEach { age ->
                    age.select = false
                    jobLevel.forEach { ra ->
                        if (age.dictValue == ra) {
                            age.select = true
                        }
                    }
                }
                mJoblevelAdapter?.notifyDataSetChanged()
            }
        }
        if (otherRequirements != null) {
            this.otherRequirements = otherRequirements
            mOtherAdapter?.let { mOtherAdapter ->
                mOtherAdapter!!.data.forEach { age ->
                    age.select = false
                    otherRequirements.forEach { ra ->
                        if (age.dictValue == ra) {
                            age.select = true
                        }
                    }
                }
                mOtherAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Only looks up views and layout managers; adapters are attached later, once each request
     * succeeds.
     */
    private fun initView() {
        rvWorkage = findViewById(R.id.rv_workage);
        rvNatureOfWork = findViewById(R.id.rv_natureofwork);
        rvJoblevel = findViewById(R.id.rv_joblevel);
        stvCancel = findViewById(R.id.stv_cancel);
        stvSubmit = findViewById(R.id.stv_submit);
        rvExperience = findViewById(R.id.rv_experience);
        rvOther = findViewById(R.id.rv_other);
        rvCharacterComposition = findViewById(R.id.rv_characterComposition);


        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews. All six lists scroll horizontally.
        var mLayoutManagerEdu = LinearLayoutManager(context)
        mLayoutManagerEdu.orientation = LinearLayoutManager.HORIZONTAL
        rvWorkage?.layoutManager = mLayoutManagerEdu

        var mNatureOfWork = LinearLayoutManager(context)
        mNatureOfWork.orientation = LinearLayoutManager.HORIZONTAL
        rvNatureOfWork?.layoutManager = mNatureOfWork

        var mJoblevel = LinearLayoutManager(context)
        mJoblevel.orientation = LinearLayoutManager.HORIZONTAL
        rvJoblevel?.layoutManager = mJoblevel

        var mExperience = LinearLayoutManager(context)
        mExperience.orientation = LinearLayoutManager.HORIZONTAL
        rvExperience?.layoutManager = mExperience

        var mOther = LinearLayoutManager(context)
        mOther.orientation = LinearLayoutManager.HORIZONTAL
        rvOther?.layoutManager = mOther

        var mCharacterComposition = LinearLayoutManager(context)
        mCharacterComposition.orientation = LinearLayoutManager.HORIZONTAL
        rvCharacterComposition?.layoutManager = mCharacterComposition

    }

    /**
     * Starts six independent requests. They may finish in any order and each builds only its own
     * adapter, so the groups can appear at different times.
     */
    private fun initData() {
        getWorkerAge()
        getNatureOfWork()
        getJobLevel()
        getExperience()
        getCharacterComposition()
        getOther()

    }

    private fun getCharacterComposition() {
        // Requests are sent only when the context is a LifecycleOwner. With any other context no
        // list loads, and submit reports empty lists and an empty experience string.
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext as LifecycleOwner)
                .api(SelectTypeApi().setDictType("labor_character_composition"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        // Marks items from the stored selection before the adapter is built, which
                        // covers setSelectData calls made before this response arrived. With no
                        // stored selection, the flags stay as they came in the response.
                        result!!.data?.let { data ->
                            characterComposition?.let { da ->
                                data.forEach { w ->
                                    w.select = false
                                    da.forEach { s ->
                                        if (w.dictValue == s) {
                                            w.select = true

                                        }
                                    }
                                }
                            }
                            initCharacterComposition(data)
                        }
                    }

                    // A failed request leaves this group without an adapter, so it shows no items
                    // and contributes nothing to submit.
                    override fun onFail(e: Exception?) {
                    }


                })
        }
    }

    private fun getOther() {
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext as LifecycleOwner)
                .api(SelectTypeApi().setDictType("labor_card_search_other"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        result!!.data?.let { data ->
                            otherRequirements?.let { da ->
                                data.forEach { w ->
                                    w.select = false
                                    da.forEach { s ->
                                        if (w.dictValue == s) {
                                            w.select = true

                                        }
                                    }
                                }
                            }
                            // result.data here is the same list as data, so the marks set just
                            // above are the ones shown.
                            initOther(result.data)
                        }
                    }

                    override fun onFail(e: Exception?) {
                    }


                })
        }
    }

    /**
     * Same flow as the list groups, except that pre-marking compares each item with one stored
     * string instead of a list.
     */
    private fun getExperience() {
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext as LifecycleOwner)
                .api(SelectTypeApi().setDictType("labor_card_search_experience"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        result!!.data?.let { data ->
                            experience?.let { da ->
                                data.forEach { w ->
                                    w.select = false
                                    if (w.dictValue == da) {
                                        w.select = true
                                    }
                                }
                            }
                            initExperience(result.data)
                        }

                    }

                    override fun onFail(e: Exception?) {
                    }


                })
        }
    }

    /**
     * 获取工人年龄
     */
    private fun getWorkerAge() {
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext as LifecycleOwner)
                .api(SelectTypeApi().setDictType("labor_card_search_age"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        // Every item is reset and then marked when its dictValue equals any stored
                        // age value, the same rule setSelectData applies.
                        result!!.data?.let { data ->
                            ageRange?.let { da ->
                                data.forEach { w ->
                                    w.select = false
                                    da.forEach { s ->
                                        if (w.dictValue == s) {
                                            w.select = true

                                        }
                                    }
                                }
                            }
                            initWorkerAge(result.data)
                        }

                    }

                    override fun onFail(e: Exception?) {
                    }


                })
        }
    }

    /**
     * 获取工作性质
     */
    private fun getNatureOfWork() {
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext as LifecycleOwner)
                .api(SelectTypeApi().setDictType("labor_nature_of_work"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        // Pre-marks from the stored natureOfWork field, using the same
                        // reset-then-match rule as the other list groups.
                        result!!.data?.let { data ->
                            natureOfWork?.let { da ->
                                data.forEach { w ->
                                    w.select = false
                                    da.forEach { s ->
                                        if (w.dictValue == s) {
                                            w.select = true

                                        }
                                    }
                                }
                            }
                            initNatureOfWork(result.data)
                        }

                    }

                    override fun onFail(e: Exception?) {
                    }


                })
        }

    }

    /**
     * 获取岗位级别
     */
    private fun getJobLevel() {
        if (mContext is LifecycleOwner) {
            EasyHttp.get(mContext as LifecycleOwner)
                .api(SelectTypeApi().setDictType("labor_job_level"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        // Pre-marks from the stored jobLevel field; without a stored selection the
                        // response flags are kept.
                        result!!.data?.let { data ->
                            jobLevel?.let { da ->
                                data.forEach { w ->
                                    w.select = false
                                    da.forEach { s ->
                                        if (w.dictValue == s) {
                                            w.select = true

                                        }
                                    }
                                }
                            }
                            initJoblevel(result.data)
                        }

                    }

                    override fun onFail(e: Exception?) {
                    }


                })
        }

    }

    /**
     * Wraps the fetched list in a new adapter and attaches it. A tap flips that item's select
     * flag, so job levels allow any number of choices, including none.
     */
    private fun initJoblevel(data: ArrayList<SelectTypeApi.Bean>) {
        mJoblevelAdapter = ContinueWorkTypeAdapter(data)
        mJoblevelAdapter?.let { mJoblevelAdapter ->
            mJoblevelAdapter.setOnItemClickListener { adapter, view, position ->
                (mJoblevelAdapter.data[position] as SelectTypeApi.Bean).select =
                    !(mJoblevelAdapter.data[position] as SelectTypeApi.Bean).select
                mJoblevelAdapter?.notifyDataSetChanged()

            }
            rvJoblevel?.adapter = mJoblevelAdapter
        }

    }

    /**
     * Multiple choice, as in initJoblevel: each tap toggles one item and leaves the others as they
     * are.
     */
    private fun initNatureOfWork(data: ArrayList<SelectTypeApi.Bean>) {
        mNatureOfWorkAdapter = ContinueWorkTypeAdapter(data)
        mNatureOfWorkAdapter?.let { mNatureOfWorkAdapter ->
            mNatureOfWorkAdapter.setOnItemClickListener { adapter, view, position ->
                (mNatureOfWorkAdapter.data[position] as SelectTypeApi.Bean).select =
                    !(mNatureOfWorkAdapter.data[position] as SelectTypeApi.Bean).select
                mNatureOfWorkAdapter?.notifyDataSetChanged()

            }
            rvNatureOfWork?.adapter = mNatureOfWorkAdapter
        }

    }

    /**
     * Multiple choice for ages: a tap toggles the tapped item, and resultData later collects every
     * marked value in list order.
     */
    private fun initWorkerAge(data: ArrayList<SelectTypeApi.Bean>) {
        mWorkerAgeAdapter = ContinueWorkTypeAdapter(data)
        mWorkerAgeAdapter?.let { mWorkerAgeAdapter ->
            mWorkerAgeAdapter.setOnItemClickListener { adapter, view, position ->
                (mWorkerAgeAdapter.data[position] as SelectTypeApi.Bean).select =
                    !(mWorkerAgeAdapter.data[position] as SelectTypeApi.Bean).select
                mWorkerAgeAdapter?.notifyDataSetChanged()

            }
            rvWorkage?.adapter = mWorkerAgeAdapter
        }

    }

    /**
     * Experience is single choice. A tap clears every flag and then sets the tapped one, so
     * tapping an item that is already marked keeps it marked. Only cancel or setSelectData can
     * return this group to no selection. The let parameter here is this experience adapter,
     * despite its name.
     */
    private fun initExperience(data: ArrayList<SelectTypeApi.Bean>) {
        mExperienceAdapter = ContinueWorkTypeAdapter(data)
        mExperienceAdapter?.let { mWorkerAgeAdapter ->
            mExperienceAdapter?.setOnItemClickListener { adapter, view, position ->
                // 经验为单选
                mExperienceAdapter!!.data.forEach { it.select = false }
                (mWorkerAgeAdapter.data[position] as SelectTypeApi.Bean).select =
                    true
                mExperienceAdapter!!.notifyDataSetChanged()

            }
            rvExperience?.adapter = mExperienceAdapter
        }

    }

    /**
     * Multiple-choice toggle, as in initJoblevel. The let parameter here is the other-requirements
     * adapter, despite its name.
     */
    private fun initOther(data: ArrayList<SelectTypeApi.Bean>) {
        mOtherAdapter = ContinueWorkTypeAdapter(data)
        mOtherAdapter?.let { mWorkerAgeAdapter ->
            mOtherAdapter?.setOnItemClickListener { adapter, view, position ->
                (mWorkerAgeAdapter.data[position] as SelectTypeApi.Bean).select =
                    !(mWorkerAgeAdapter.data[position] as SelectTypeApi.Bean).select
                mOtherAdapter?.notifyDataSetChanged()

            }
            rvOther?.adapter = mOtherAdapter
        }

    }

    /**
     * Multiple-choice toggle for character composition. The let parameter is this same adapter, so
     * the tap flips an item in the list that resultData later reads.
     */
    private fun initCharacterComposition(data: ArrayList<SelectTypeApi.Bean>) {
        mCharacterCompositionAdapter = ContinueWorkTypeAdapter(data)
        mCharacterCompositionAdapter?.let { mWorkerAgeAdapter ->
            mCharacterCompositionAdapter?.setOnItemClickListener { adapter, view, position ->
                (mWorkerAgeAdapter.data[position] as SelectTypeApi.Bean).select =
                    !(mWorkerAgeAdapter.data[position] as SelectTypeApi.Bean).select
                mCharacterCompositionAdapter?.notifyDataSetChanged()

            }
            rvCharacterComposition?.adapter = mCharacterCompositionAdapter
        }

    }


}
