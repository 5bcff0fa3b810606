/*
 * Each test signs in its own phone number on the class-wide server replacement and opens the
 * screen under test directly. It drives the screen by taps and field text, then checks what the
 * screen shows and what backend.store holds afterwards. waitUntil and settle cover the gap between
 * a tap and the server's answer, and next reads the activity a screen started. Tests never reuse a
 * phone, because the store lives for the whole class.
 */
package com.hg.grzj.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.next
import com.hg.grzj.open
import com.hg.grzj.tap
import com.hg.grzj.toastText
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.AuthNameActivity
import com.hg.grzj.ui.activity.CurrentCharacterActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.IDAuthNameActivity
import com.hg.grzj.ui.activity.IDAuthSuccessActivity
import com.hg.grzj.ui.activity.LoginActivity
import com.hg.grzj.ui.activity.SearchUserActivity
import com.hg.grzj.ui.activity.SettingActivity
import com.hg.grzj.ui.activity.UserInfoActivity
import com.hg.grzj.ui.activity.VerifyFailureActivity
import com.hg.grzj.ui.dialog.WorkSelectDialog
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hjq.widget.layout.SettingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The signed-in user's account: role switch, real name, profile, log out, cancel, update prompt, user look-up. */
class AccountTest : AppTestCase() {

    /**
     * Looks the user up in the store on every call, so assertions see what the app changed through
     * the server.
     */
    private fun user(id: String): JsonObject = backend.store.userById(id)

    @Test
    fun switchBetweenWorkerAndBoss() {
        val id = signIn("13810001001", "worker")
        // Opened with the WORKER type, sb_findjob asks the server for the employer role. The test
        // waits for the screen to finish before reading the stored role.
        val toBoss = open(CurrentCharacterActivity::class.java, Intent(app, CurrentCharacterActivity::class.java)
            .putExtra(CurrentCharacterActivity.TYPE, CurrentCharacterActivity.CharacterType.WORKER))
        tap(toBoss, R.id.sb_findjob)
        waitUntil { toBoss.isFinishing }
        assertEquals("employer", user(id).get("appUserRole").asString)

        val toWorker = open(CurrentCharacterActivity::class.java, Intent(app, CurrentCharacterActivity::class.java)
            .putExtra(CurrentCharacterActivity.TYPE, CurrentCharacterActivity.CharacterType.BOSS))
        // With the BOSS type, the same button's text offers the way back.
        assertTrue(texts(toWorker).contains("切换至我要找活"))
        tap(toWorker, R.id.sb_findjob)
        waitUntil { toWorker.isFinishing }
        assertEquals("worker", user(id).get("appUserRole").asString)

        // the home tabs switch too: 找工人 makes a boss; 找工作 without a worker card asks for one and stays boss
        val home = open(HomeActivity::class.java)
        // The tab views are the children of the nav's container, in display order.
        val tabs = home.findViewById<ViewGroup>(R.id.mmnav).findViewById<ViewGroup>(R.id.container)
        tabs.getChildAt(1).performClick()
        // The wait is on the store, because the tab click reaches the server asynchronously.
        waitUntil { user(id).get("appUserRole").asString == "employer" }
        tabs.getChildAt(0).performClick()
        // The dialog showing marks the refusal; the check after it confirms the stored role did
        // not change.
        waitUntil { ShadowDialog.getLatestDialog() is WorkSelectDialog }
        assertEquals("employer", user(id).get("appUserRole").asString)
    }

    @Test
    fun verifyTheRealName() {
        val id = signIn("13810001101")
        val auth = open(AuthNameActivity::class.java)
        tap(auth, R.id.auth_name_id_st)
        // Only the started intent is checked here, so the form is opened on its own below.
        assertEquals(IDAuthNameActivity::class.java.name, next(auth).component!!.className)

        val form = open(IDAuthNameActivity::class.java)
        form.findViewById<EditText>(R.id.et_name).setText("张三")
        form.findViewById<EditText>(R.id.et_cardNo).setText("11010519491231002X")
        tap(form, R.id.stv_submit)
        // Submitting before the agreement icon is tapped only shows this toast.
        assertEquals("请同意《示例实名认证/人脸验证服务协议》", toastText())

        // Camera and microphone are granted in advance, so no permission request stops the second
        // submit.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        tap(form, R.id.agree_iv)
        tap(form, R.id.stv_submit)
        // the face SDK is started with the server's token; its licence is refused here
        waitUntil { backend.store.findOne("faceAuthToken", "userId", id) != null }
        settle()
        // Nothing has been verified yet, so authStatus is still "0".
        assertEquals("0", user(id).get("authStatus").asString)

        // behind the licence: the SDK's verdicts, a mismatch first, then a match
        val handleResult = IDAuthNameActivity::class.java.getDeclaredMethod("handleResult", Int::class.java, Map::class.java)
        handleResult.isAccessible = true
        // This payload, with a score of 41.5 and verify_status 1, must lead to
        // VerifyFailureActivity.
        handleResult.invoke(form, 0, mapOf("resultJson" to """{"error_code":0,"result":{"score":41.5,"risk_level":0,"verify_status":1}}"""))
        assertEquals(VerifyFailureActivity::class.java.name, next(form).component!!.className)
        handleResult.invoke(form, 0, mapOf("resultJson" to """{"error_code":0,"result":{"score":93.2,"risk_level":0,"verify_status":0}}"""))
        assertEquals(IDAuthSuccessActivity::class.java.name, next(form).component!!.className)
        // After the match, the store holds status "1" together with the name and ID number typed
        // into the form.
        waitUntil { user(id).get("authStatus").asString == "1" }
        assertEquals("张三", user(id).get("realName").asString)
        assertEquals("11010519491231002X", user(id).get("idCard").asString)

        // verified: the entry says so
        val again = open(AuthNameActivity::class.java)
        // settle lets the screen load the verified status before the tap.
        settle()
        tap(again, R.id.auth_name_id_st)
        assertEquals("您已实名", toastText())
    }

    @Test
    fun editTheProfile() {
        val id = signIn("13810001201")
        val info = open(UserInfoActivity::class.java)
        val name = info.findViewById<SettingBar>(R.id.sb_user_name)
        // Waits until the profile request has filled the name bar before anything is edited.
        waitUntil { name.rightText.toString() == "用户1201" }
        assertEquals("13810001201", info.findViewById<SettingBar>(R.id.sb_user_phone).rightText.toString())

        tap(info, R.id.sb_user_name)
        val input = ShadowDialog.getLatestDialog()
        // An empty name is refused with a toast, and the same dialog is then used for the second
        // try.
        input.findViewById<EditText>(R.id.tv_input_message).setText("")
        input.findViewById<View>(R.id.tv_ui_confirm).performClick()
        assertEquals("请输入您的姓名", toastText())
        input.findViewById<EditText>(R.id.tv_input_message).setText("李四")
        input.findViewById<View>(R.id.tv_ui_confirm).performClick()

        tap(info, R.id.sb_user_sex)
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_menu_list)
        // The dialog's list is measured and laid out by hand so its rows exist for
        // findViewHolderForAdapterPosition.
        menu.measure(0, 0); menu.layout(0, 0, 1000, 1000)
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 女

        // Storage permissions are granted so the avatar tap goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(info, R.id.sb_user_icon)
        val picker = next(info)
        val photo = File(app.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) }
        // The picker's answer carries the photo path under the "imageList" extra.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("imageList", arrayListOf(photo.path)))
        // An oss record created by this user shows the upload reached the server.
        waitUntil { backend.store.find("oss", "createBy", id).isNotEmpty() }
        settle()

        (info as AppActivity).titleBar!!.rightView.performClick()
        // The title bar's right button saves, and the screen finishes after the save.
        waitUntil { info.isFinishing }
        assertEquals("修改成功", toastText())
        assertEquals("李四", user(id).get("nickName").asString)
        // The second entry of the sex menu is stored as "1".
        assertEquals("1", user(id).get("sex").asString)
        // The saved avatar is the URL that the upload's oss record got.
        assertEquals(backend.store.find("oss", "createBy", id)[0].get("url").asString, user(id).get("avatar").asString)
    }

    @Test
    fun logOut() {
        signIn("13810001301")
        val setting = open(SettingActivity::class.java)
        tap(setting, R.id.mine_logout_st)
        assertEquals(LoginActivity::class.java.name, next(setting).component!!.className)
        // The token clearing and the finish are awaited, since they may come after LoginActivity
        // was started.
        waitUntil { SpConfigUtil.getToken().isNullOrEmpty() && setting.isFinishing }
    }

    @Test
    fun cancelTheAccount() {
        val id = signIn("13810001401")
        val setting = open(SettingActivity::class.java)
        // changing one's mind keeps the account
        tap(setting, R.id.sb_setting_zhuxiao)
        // Right after the cancel button, the user is still in the store.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_cancel).performClick()
        assertNotNull(backend.store.userById(id))

        tap(setting, R.id.sb_setting_zhuxiao)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        assertEquals(LoginActivity::class.java.name, next(setting).component!!.className)
        // The deleted account can be found neither by id nor by phone.
        assertNull(backend.store.userById(id))
        assertNull(backend.store.userByPhone("13810001401"))
        // The token is cleared asynchronously, so it is awaited after the store checks.
        waitUntil { SpConfigUtil.getToken().isNullOrEmpty() }
    }

    @Test
    fun updatePromptForANewerVersion() {
        signIn("13810001501")
        // This is the backend's live array, so adding to it changes what the version check
        // answers. The finally block removes the entry so the class's later tests are unaffected.
        val versions = backend.data().getAsJsonArray("appVersions")
        val newer = JsonObject().apply {
            addProperty("verId", "2"); addProperty("deviceType", "1"); addProperty("versionCode", "2")
            addProperty("version", "1.1.0"); addProperty("url", "${backend.baseUrl()}/files/app-1.1.0.apk")
            addProperty("content", "修复已知问题"); addProperty("flag", 1)
        }
        // as published: the dialog only while the server has a newer version
        open(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("fragmentClass", RecruitWorkersFragment::class.java))
        // settle lets the version check answer before the shown dialogs are inspected.
        settle()
        // Update dialogs are recognised by their tv_update_name view rather than by class.
        assertFalse(ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.tv_update_name) != null })

        versions.add(newer)
        try {
            // A second HomeActivity runs the check again and now sees the newer entry.
            val home = open(HomeActivity::class.java)
            var update: android.app.Dialog? = null
            waitUntil { update = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.tv_update_name) != null }; update != null }
            assertTrue(texts(update!!.window!!.decorView).contains("发现新版本 1.1.0"))
            assertEquals(View.GONE, update!!.findViewById<View>(R.id.tv_update_close).visibility) // forced
            update!!.findViewById<View>(R.id.tv_update_update).performClick()
            // The update button starts an activity whose data is the apk URL.
            val download = shadowOf(home).nextStartedActivity
            assertEquals(Uri.parse("${backend.baseUrl()}/files/app-1.1.0.apk"), download.data)
        } finally {
            versions.remove(newer)
        }
    }

    @Test
    fun lookUpAUserByPhone() {
        val me = signIn("13810001601")
        val search = open(SearchUserActivity::class.java)
        tap(search, R.id.sbt_search)
        // An unverified searcher gets this toast and is sent to AuthNameActivity.
        assertEquals("请先完成实名认证", toastText())
        assertEquals(AuthNameActivity::class.java.name, next(search).component!!.className)

        // Both users are marked verified directly in the store; the newly opened screen reads the
        // searcher's status.
        user(me).addProperty("authStatus", "1")
        val target = backend.store.userForPhone("13810001602").apply { addProperty("authStatus", "1") }
        val verified = open(SearchUserActivity::class.java)
        settle()
        verified.findViewById<EditText>(R.id.search_user_phone_et).setText("13810001603")
        tap(verified, R.id.sbt_search)
        // An unknown number only shows a toast, so the wait is on the toast's text.
        waitUntil { toastText() == "该手机号未注册" }

        verified.findViewById<EditText>(R.id.search_user_phone_et).setText("13810001602")
        tap(verified, R.id.sbt_search)
        val shown = { id: Int -> verified.findViewById<TextView>(id).text.toString() }
        // The result fields fill after the answer; the phone field is the one watched.
        waitUntil { shown(R.id.search_user_phone_tv) == "13810001602" }
        assertEquals("未知", shown(R.id.search_user_city_tv)) // no worker card tells the city
        // The time is shown as the store's createTime string, unchanged.
        assertEquals(target.get("createTime").asString, shown(R.id.search_user_time_tv))
    }
}
