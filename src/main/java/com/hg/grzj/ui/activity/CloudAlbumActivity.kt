/*
 * Shows a project's cloud album as four photo categories, each a fragment in a pager that switches
 * only when one of four type views is tapped. Three popups filter by project, workers and date
 * range. Each selection updates the shared filter fields, posts an EventBean on EventBus with key
 * 3, 4 or 5, updates its label and calls getPhotoNum to refresh the four counts. initView reads
 * the Intent extras written by start, resolves the team id and starts looking up the full project
 * record, then initData names the type views and loads the first counts.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.PhotosNumApi
import com.hg.grzj.other.EventBean
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.fragment.AccountingPhotosFragment
import com.hg.grzj.ui.fragment.CloudAlbumClockInFragment
import com.hg.grzj.ui.fragment.EngineeringCloudAlbumFragment
import com.hg.grzj.ui.fragment.RecordWorkFragment
import com.hg.grzj.ui.popup.CloudAlbumDateFilterWindow
import com.hg.grzj.ui.popup.CloudAlbumFriendFilterWindow
import com.hg.grzj.ui.popup.CloudAlbumProjectFilterWindow
import com.hg.grzj.widget.CloudAlbumTypeView
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.widget.layout.NoScrollViewPager

import org.greenrobot.eventbus.EventBus

/**

 * 云相册

 */
class CloudAlbumActivity : AppActivity() {

    /**
     * Each view is looked up once, on first access, and the result is cached by the lazy delegate.
     */
    private val ctvOne by lazy { findViewById<CloudAlbumTypeView>(R.id.ctv_one) }
    private val ctvTwo by lazy { findViewById<CloudAlbumTypeView>(R.id.ctv_two) }
    private val ctvThree by lazy { findViewById<CloudAlbumTypeView>(R.id.ctv_three) }
    private val ctvFour by lazy { findViewById<CloudAlbumTypeView>(R.id.ctv_four) }
    private val nvpPager by lazy { findViewById<NoScrollViewPager>(R.id.nvp_pager) }
    private val sllProject by lazy { findViewById<ShapeLinearLayout>(R.id.sll_project) }
    private val sllFriend by lazy { findViewById<ShapeLinearLayout>(R.id.sll_friend) }
    private val sllDatetime by lazy { findViewById<ShapeLinearLayout>(R.id.sll_datetime) }
    private val llTopflag by lazy { findViewById<LinearLayout>(R.id.ll_topflag) }

    private val llContainer by lazy { findViewById<LinearLayout>(R.id.ll_container) }
    private val tvProjectFilter by lazy { findViewById<TextView>(R.id.tv_projectFilter) }
    private val tvWokerFilter by lazy { findViewById<TextView>(R.id.tv_wokerFilter) }
    private val tvTimeFilter by lazy { findViewById<TextView>(R.id.tv_timeFilter) }

    /**
     * Holds four fragments whose order (0 to 3) matches ctvOne to ctvFour and the setCurrentItem
     * indices in onClick.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * Both stay empty until the date popup reports a range, and getPhotoNum sends them unchanged.
     */
    private var mStartTime: String = ""
    private var mEndTime: String = ""
    /**
     * initView overwrites this on every path: the stored team id when the team user type is "2",
     * otherwise an empty string.
     */
    private var mTeamId: String = "1821826762565844993"

    /**
     * Comes from the Intent and is passed to every fragment; getPhotoNum falls back to it while
     * mFilterProjectData is null.
     */
    private var mProjectid: String = ""
    private var mProjectName: String = ""
    /**
     * Used as the project-list type, the fragment argument, the project popup argument and the
     * photo type in count requests.
     */
    private var mType: String = ""

    /**
     * Each stays null until its filter is first tapped.
     */
    private var mCloudAlbumProjectFilterWindow: CloudAlbumProjectFilterWindow? = null
    private var mCloudAlbumFriendFilterWindow: CloudAlbumFriendFilterWindow? = null
    private var mCloudAlbumDateFilterWindow: CloudAlbumDateFilterWindow? = null

    /**
     * The selected project's full record, set either by the match in initDefaultProject or by the
     * project popup; the worker filter needs it for projectPersonnelList.
     */
    private var mFilterProjectData: PersonnelProjectListApi.Data? = null
    /**
     * Null or empty means no worker filter, so getPhotoNum sends an empty user id list.
     */
    private var mFilterPersonData: ArrayList<PersonnelProjectListApi.ProjectPersonnel>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_cloudalbum
    }

    override fun initView() {
        // Missing extras become empty strings; the project label keeps its layout text when no
        // name was passed.
        mProjectid = intent.getStringExtra(PROJECTID) ?: ""
        mType = intent.getStringExtra(PROJECT_TYPE) ?: ""
        val projectName = intent.getStringExtra(PROJECT_NAME)
        if (null != projectName) {
            mProjectName = projectName
            tvProjectFilter?.text = mProjectName
        }


        if (SpConfigUtil.getTeamUserType().equals("2")) {
            mTeamId = SpConfigUtil.getTeamId()
        } else {
            mTeamId = ""
        }

        // The lookup is asynchronous, so until it returns, mFilterProjectData is null and the
        // worker filter only shows a toast.
        initDefaultProject()

        // Marks the first type view selected to match the pager's initial page 0.
        ctvOne?.isSelect = true
        initFragments()
        // Opens the personal album for the project id from the Intent, not for a project chosen
        // later in the popup.
        titleBar?.rightView?.setOnClickListener(View.OnClickListener {
            PersonCloudAlbumActivity.start(
                this,
                mProjectid
            )
        })
        // Routes taps on all seven ids to onClick.
        setOnClickListener(
            R.id.ctv_one,
            R.id.ctv_two,
            R.id.ctv_three,
            R.id.ctv_four,
            R.id.sll_project,
            R.id.sll_friend,
            R.id.sll_datetime
        )
    }

    //获取指定项目
    private fun initDefaultProject() {
        // Requests the project list for mType and keeps the first record whose projectId equals
        // mProjectid; if none matches, mFilterProjectData stays null.
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType(mType))
            .request(object :
                OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {
                    if (null != result!!.data) {
                        if (null != result.data!!.records) {
                            for (obj in result.data!!.records!!) {
                                if (obj.projectId.equals(mProjectid)) {
                                    mFilterProjectData = obj
                                    break
                                }
                            }
                        }

                    }
                }

                // A failed request is only logged, which leaves the worker filter blocked until a
                // project is chosen in the popup.
                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }
            })
    }


    /**
     * The order of the addFragment calls fixes each page index.
     */
    private fun initFragments() {
        pagerAdapter = FragmentPagerAdapter(this)
        pagerAdapter?.addFragment(
            RecordWorkFragment.newInstance(
                mProjectid,
                mType
            )
        )
        pagerAdapter?.addFragment(
            AccountingPhotosFragment.newInstance(
                mProjectid,
                mType
            )
        )
        pagerAdapter?.addFragment(
            EngineeringCloudAlbumFragment.newInstance(
                mProjectid,
                mType
            )
        )
        pagerAdapter?.addFragment(
            CloudAlbumClockInFragment.newInstance(
                mProjectid,
                mType
            )
        )

        nvpPager?.setAdapter(pagerAdapter)
    }


    /**
     * Builds the count request from the current filters; for example, two selected workers with
     * userIds "a" and "b" give personids ["a", "b"], and no selection gives [].
     */
    private fun getPhotoNum() {
        var personids: ArrayList<String> = ArrayList<String>()
        if (null != mFilterPersonData) {
            for (obj in mFilterPersonData!!) {
                personids.add(obj.userId)
            }
        }
        var projectid = mProjectid
        if (null != mFilterProjectData) {
            projectid = mFilterProjectData!!.projectId
        }
        // Every filter change issues a new request with all current filters together, not just the
        // one that changed.
        EasyHttp.post(this)
            .api(
                PhotosNumApi()
                    .setProjectId(projectid)
                    .setStartDate(mStartTime)
                    .setEndDate(mEndTime)
                    .setUserIds(personids)
                    .setTeamId(mTeamId)
                    .setPhotoType(mType)
            )
            .request(object :
                OnHttpListener<HttpData<PhotosNumApi.Bean>> {
                override fun onSucceed(result: HttpData<PhotosNumApi.Bean>?) {
                    // A response with null data leaves the previous counts on screen.
                    if (result?.data != null) {
                        // workerPhotosNum, accountingPhotosNum, projectPhotosNum and
                        // attendancePhotosNum go to the first, second, third and fourth type view
                        // in that order.
                        ctvOne?.count = result.data?.workerPhotosNum
                        ctvTwo?.count = result.data?.accountingPhotosNum
                        ctvThree?.count = result.data?.projectPhotosNum
                        ctvFour?.count = result.data?.attendancePhotosNum
                    }

                }

                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }
            })
    }


    /**
     * Each tab branch leaves exactly one type view selected and moves the pager to the matching
     * index.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ctv_one -> {
                ctvOne?.isSelect = true
                ctvTwo?.isSelect = false
                ctvThree?.isSelect = false
                ctvFour?.isSelect = false
                nvpPager?.setCurrentItem(0)
            }
            R.id.ctv_two -> {
                ctvOne?.isSelect = false
                ctvTwo?.isSelect = true
                ctvThree?.isSelect = false
                ctvFour?.isSelect = false
                nvpPager?.setCurrentItem(1)
            }
            R.id.ctv_three -> {
                ctvOne?.isSelect = false
                ctvTwo?.isSelect = false
                ctvThree?.isSelect = true
                ctvFour?.isSelect = false
                nvpPager?.setCurrentItem(2)
            }
            R.id.ctv_four -> {
                ctvOne?.isSelect = false
                ctvTwo?.isSelect = false
                ctvThree?.isSelect = false
                ctvFour?.isSelect = true
                nvpPager?.setCurrentItem(3)
            }
            R.id.sll_project -> {
                // Each popup is created on its first open and reused after that (the worker
                // popup until the project changes). Constructor
                // arguments such as llContainer's height and mProjectid are read only at that
                // moment.
                if (mCloudAlbumProjectFilterWindow == null) {
                    // The callback runs when the user picks a project, replacing the project
                    // filter and resetting the worker filter.
                    mCloudAlbumProjectFilterWindow = CloudAlbumProjectFilterWindow(
                        this@CloudAlbumActivity,
                        llContainer!!.height,
                        mType,
                        mProjectid,
                        { data ->
                            mFilterProjectData = data
                            // A new project drops the worker filter and the worker popup built
                            // from the old project's workers.
                            mFilterPersonData = null
                            // Dropping the popup makes the next worker tap build a new one from
                            // the new project's personnel list.
                            mCloudAlbumFriendFilterWindow = null
                            tvWokerFilter?.text = "全部工友"
                            // The cleared worker filter (key 4, empty list) is posted before the
                            // new project (key 3).
                            EventBus.getDefault().post(EventBean().apply {
                                obj = ArrayList<PersonnelProjectListApi.ProjectPersonnel>()
                                key = 4
                            })
                            EventBus.getDefault().post(EventBean().apply {
                                obj = mFilterProjectData
                                key = 3
                            })
                            // After both events the label shows the new project's name and the
                            // counts are reloaded.
                            tvProjectFilter?.text = mFilterProjectData!!.projectName
                            getPhotoNum()
                        })
                }
                mCloudAlbumProjectFilterWindow?.showPopupWindow(llTopflag)

            }
            R.id.sll_friend -> {
                // Without a project record there is no personnel list to offer.
                if (mFilterProjectData == null) {
                    showShortToast("请选择项目")
                    return
                }


                // The first open builds the popup with the current project's personnel and shows
                // it at once.
                if (mCloudAlbumFriendFilterWindow == null) {
                    mCloudAlbumFriendFilterWindow = CloudAlbumFriendFilterWindow(
                        this@CloudAlbumActivity,
                        llContainer!!.height,
                        mFilterProjectData!!.projectPersonnelList,
                        { data ->
                            mFilterPersonData = data
                            // The raw selection is posted under key 4, null included.
                            EventBus.getDefault().post(EventBean().apply {
                                obj = mFilterPersonData
                                key = 4
                            })
                            // The label joins each worker's nickName, or phonenumber when the
                            // nickName is null or empty, with commas; for example, nickName "A"
                            // then phone "123" gives "A,123".
                            var name = ""
                            if (null != data) {
                                for (obj in data) {

                                    // The check is on the text built so far, so if the first
                                    // worker's value is empty, the next one gets no leading comma.
                                    if (TextUtils.isEmpty(name)) {
                                        if (obj.nickName.isNullOrEmpty()) {
                                            name = "$name${obj.phonenumber}"
                                        } else {
                                            name = "$name${obj.nickName}"
                                        }

                                    } else {
                                        if (obj.nickName.isNullOrEmpty()) {
                                            name = "$name,${obj.phonenumber}"
                                        } else {
                                            name = "$name,${obj.nickName}"
                                        }
                                    }
                                }

                            }
                            // An empty or null selection shows the all-workers label.
                            if (name.isNullOrEmpty()) {
                                name = "全部工友"
                            }

                            tvWokerFilter?.text = name
                            getPhotoNum()
                        })

                    mCloudAlbumFriendFilterWindow?.showPopupWindow(llTopflag)
                } else {
                    // A reopened popup has its list reset from the current project record before
                    // it is shown.
                    mCloudAlbumFriendFilterWindow?.setPersonListData(mFilterProjectData!!.projectPersonnelList)
                    mCloudAlbumFriendFilterWindow?.showPopupWindow(llTopflag)
                }



            }
            R.id.sll_datetime -> {

                if (mCloudAlbumDateFilterWindow == null) {
                    // The callback receives the start and end values that are sent to the server
                    // and a separate display text for the label.
                    mCloudAlbumDateFilterWindow = CloudAlbumDateFilterWindow(
                        this,
                        llContainer!!.height,
                        { startTime, endTime, showTime ->
                            mStartTime = startTime
                            mEndTime = endTime
                            EventBus.getDefault().post(EventBean().apply {
                                // Start and end are sent as one string joined by "###", for
                                // example "s###e".
                                obj = "${mStartTime}###${mEndTime}"
                                key = 5
                            })
                            tvTimeFilter?.text = showTime
                            getPhotoNum()
                        }
                    );

                }
                mCloudAlbumDateFilterWindow?.showPopupWindow(llTopflag)
            }
            else -> {
            }
        }

    }

    /**
     * The labels are assigned here, and the first count request uses the Intent project, empty
     * dates and no workers unless a filter has already been set.
     */
    override fun initData() {
        ctvOne?.name = "记工照片"
        ctvTwo?.name = "记账照片"
        ctvThree?.name = "工程照片"
        ctvFour?.name = "打卡照片"
        getPhotoNum()
    }


    companion object {
        const val PROJECTID = "projectId"
        const val PROJECT_TYPE = "type"
        const val PROJECT_NAME = "projectName"
        /**
         * Null arguments are stored as null extras, which initView reads back as empty strings
         * (or, for the name, leaves the label unchanged).
         */
        fun start(context: Context, projectId: String?, projectName: String?, type: String?) {
            val intent = Intent(context, CloudAlbumActivity::class.java)
            intent.putExtra(PROJECTID, projectId)
            intent.putExtra(PROJECT_NAME, projectName)
            intent.putExtra(PROJECT_TYPE, type)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
