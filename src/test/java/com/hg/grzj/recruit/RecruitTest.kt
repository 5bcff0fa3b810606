package com.hg.grzj.recruit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.ImproveInformationActivity
import com.hg.grzj.ui.activity.MineReleaseWorkInfoActivity
import com.hg.grzj.ui.activity.ReleaseJobInfoActivity
import com.hg.grzj.ui.activity.ReleaseWorkActivity
import com.hg.grzj.ui.activity.SearchMapAddressActivity
import com.hg.grzj.ui.activity.SelectBossWorkTypeActivity
import com.hg.grzj.ui.fragment.RecruitWorkersChildFragment
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Area D: a boss finds workers and posts jobs. Worker cards are made with store.insert, as the card screens send them. */
class RecruitTest : AppTestCase() {

    /** A boss whose real name the server holds as verified. */
    private fun boss(phone: String): String {
        val id = signIn(phone, "employer")
        backend.store.userById(id).apply { addProperty("authStatus", "1"); addProperty("realName", "王建国") }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return id
    }

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /** A job as the posting screens store it (ReleaseJobApi + ImproveInformationApi fields). */
    private fun job(bossId: String, label: String, name: String, status: String = "2"): String {
        val row = json("""{"userId":"$bossId","createBy":"$bossId","createTime":"2026-12-01 08:00:00","status":"$status",
            "contactsName":"王建国","provinceCode":"370000","cityCode":"370100","countyCode":"370102","lat":"36.661453","lng":"117.021736",
            "addressName":"泉城广场","address":"泉城广场","introduce":"济南招$name","startTime":"","endTime":"","title":"招$name",
            "businessLabel":[{"oneLabelId":1001,"twoLabelId":1101,"threeLabelId":$label,"threeLabelName":"$name"}],
            "unitValue":"1","unitValueName":"元/天","minWagesValue":"200","maxWagesValue":"300","isPerfect":1,
            "payMethodValue":[{"key":"1","value":"日结"}],"otherRequirementsValue":[]}""")
        return backend.store.insert("recruit", "recruitId", row).get("recruitId").asString
    }

    private fun home(): HomeActivity {
        val intent = Intent(app, HomeActivity::class.java).putExtra("fragmentClass", RecruitWorkersFragment::class.java)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    private fun child(home: FragmentActivity): RecruitWorkersChildFragment {
        var found: RecruitWorkersChildFragment? = null
        waitUntil {
            found = home.supportFragmentManager.fragments.filterIsInstance<RecruitWorkersFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<RecruitWorkersChildFragment>()?.firstOrNull { it.view != null }
            found != null
        }
        return found!!
    }

    /** Starts the screen the activity started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The rows a list shows (laid out at the screen's size). */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The text of the toast shown last (the app's toast style shows it in a view of its own). */
    /** The device's location fix as AMap's location client hands it on (its servers can't be reached here). */
    private fun locate(listener: AMapLocationListener) {
        listener.onLocationChanged(AMapLocation("gps").apply { latitude = 36.6683; longitude = 117.0204 })
        waitUntil { true }
    }

    private fun toast(): String? {
        waitUntil { true }
        val t = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast()?.toString() ?: t.view?.let { texts(it).firstOrNull() }
    }

    @Test
    fun postJobGoesToReviewThenRecruits() {
        val bossId = boss("13830000101")
        job(bossId, "1112", "木工")
        val home = home()
        val tab = child(home)
        tab.requireView().findViewById<View>(R.id.stv_publishJob).performClick()

        val release = next(home, ReleaseWorkActivity::class.java)
        val hot = release.findViewById<RecyclerView>(R.id.release_work_type_rv)
        waitUntil { hot.adapter!!.itemCount > 0 }
        rows(hot).first { "钢筋工" in texts(it) }.performClick()
        val types = next(release, SelectBossWorkTypeActivity::class.java)
        types.findViewById<View>(R.id.select_worker_type_find_job_save_sv).performClick()

        val info = next(types, ReleaseJobInfoActivity::class.java)
        info.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        assertEquals("请选择位置", toast())
        info.findViewById<View>(R.id.release_job_address_rl).performClick()
        val pick = shadowOf(info).nextStartedActivity
        assertEquals(SearchMapAddressActivity::class.java.name, pick.component!!.className)
        // the place the user taps in the place search (泉城广场, 济南市历下区)
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, Intent()
            .putExtra("select_lat", 36.661453).putExtra("select_lng", 117.021736)
            .putExtra("select_address_info", "泉城广场").putExtra("select_address_title", "泉城广场")
            .putExtra("select_province_code", "370000").putExtra("select_city_code", "0531")
            .putExtra("select_area_code", "370102").putExtra("select_city_name", "济南市"))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == false } // the city code is looked up
        info.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        assertEquals("请填写联系人姓名", toast())
        info.findViewById<EditText>(R.id.release_job_info_contract_name_et).setText("王建国")
        info.findViewById<View>(R.id.release_job_info_work_info_st).performClick()

        val improve = next(info, ImproveInformationActivity::class.java)
        val posted = backend.store.find("recruit", "userId", bossId).last()
        assertEquals("1", posted.get("status").asString) // under review
        assertEquals("招钢筋工", posted.get("title").asString)
        assertEquals("370100", posted.get("cityCode").asString)
        improve.findViewById<View>(R.id.improve_commit_st).performClick()
        assertEquals("请选择工资单位", toast())
        val groups = rows(improve.findViewById(R.id.improve_type_rv))
        fun option(group: Int, title: String) =
            rows(groups[group].findViewById(R.id.improve_type_rv)).first { title in texts(it) }.performClick()
        option(0, "元/天")
        option(1, "6-10人")
        option(5, "日结")
        option(0, "薪资范围")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.salary_sure_tv).performClick()
        improve.findViewById<View>(R.id.improve_commit_st).performClick()

        val detail = next(improve, MineReleaseWorkInfoActivity::class.java)
        assertEquals("2", posted.get("status").asString) // complete: passed review
        assertEquals("6-10人", posted.get("recruitNumValueName").asString)
        val notice = backend.store.find("systemNotice", "userId", bossId).last()
        assertTrue(notice.get("extendData").asString.contains("laborMessagePass"))
        locate(detail)
        waitUntil { "招钢筋工" in texts(detail) }
        assertTrue(texts(detail).contains("元/天"))
    }
}
