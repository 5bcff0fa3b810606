/*
 * Exercises the watermark camera, clock-in by photo and the cloud album screens against the test
 * backend. Each test signs in, opens WatermarkingCameraActivity with the extras its start method
 * would pass, presses the shutter and waits for the toast that ends the upload. It then checks the
 * stored photo or attendance rows and that the uploaded files are JPEGs. The album tests feed in
 * photos through the camera and through a team book's work and advance records. They read the
 * counts and day groups back from the album pages, through the co-worker filter popup and after an
 * activity recreate.
 */
package com.hg.grzj.album

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hg.grzj.book.OtherPhone
import com.hg.grzj.ui.activity.CloudAlbumActivity
import com.hg.grzj.ui.fragment.AccountingPhotosFragment
import com.hg.grzj.ui.fragment.EngineeringCloudAlbumFragment
import com.hg.grzj.ui.fragment.RecordWorkFragment
import com.hg.grzj.ui.activity.PersonCloudAlbumActivity
import com.hg.grzj.ui.activity.WatermarkingCameraActivity
import com.hg.grzj.ui.adapter.CloudAlbumPhotoAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.LocalDate

/** The watermark camera into the cloud album, clock-in by photo, the project and personal albums. */
class AlbumTest : AppTestCase() {

    /** The text of the latest toast (the app's toasts carry their own view). */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).firstOrNull() }

    /** The camera as WatermarkingCameraActivity.start(ctx, takePhotoType, type, projectId, name) opens it. */
    private fun camera(takePhotoType: String, projectId: String, granted: Boolean = true): WatermarkingCameraActivity {
        // The permission is set on the application before the activity is built, so the camera
        // sees the grant or denial as it starts.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // takePhotoType picks the mode, 1 for clock-in and 2 for album photos in these tests;
        // projectType is always 2 here.
        val intent = Intent(app, WatermarkingCameraActivity::class.java)
            .putExtra("projectId", projectId).putExtra("projectName", "滨江花园").putExtra("projectType", "2")
            .putExtra("takePhotoType", takePhotoType)
        return Robolectric.buildActivity(WatermarkingCameraActivity::class.java, intent).setup().get()
    }

    private fun shoot(cam: WatermarkingCameraActivity, toast: String) {
        // Resetting first means an earlier identical toast cannot end the wait; the longer timeout
        // covers capture plus upload.
        ShadowToast.reset()
        cam.findViewById<View>(R.id.img_takephoto).performClick()
        waitUntil(20000) { toast() == toast }
    }

    /**
     * Downloads the uploaded file and checks the JPEG start-of-image marker, 0xFF 0xD8.
     */
    private fun isJpeg(url: String) = URL(url).readBytes().let { it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() }

    @Test
    fun photosGoIntoTheProjectAlbumInTheChosenMode() {
        val me = signIn("13850000401", "worker")
        val cam = camera("2", "7001")
        // the watermark drawn onto the photo carries the project
        assertTrue("滨江花园" in texts(cam.findViewById<View>(R.id.ll_watermarkContainer)))
        shoot(cam, "已上传云相册")
        // 现场拍照 is the first mode in the strip
        val modes = cam.findViewById<RecyclerView>(R.id.rv_type)
        // After the switch, the two shots are expected with categories 2 and then 3.
        modes.getChildAt(0).performClick()
        shoot(cam, "已上传云相册")

        // The list comparison is order-sensitive, so it relies on find returning rows in upload
        // order.
        val photos = backend.store.find("photo", "userId", me)
        assertEquals(listOf("2", "3"), photos.map { it.get("category").asString })
        assertTrue(photos.all { it.get("projectId").asString == "7001" && isJpeg(it.get("photoUrl").asString) })
    }

    @Test
    fun clockInWithAPhoto() {
        val me = signIn("13850000402", "worker")
        // In clock-in mode the shot posts an attendance row, not a photo row.
        shoot(camera("1", "7002"), "打卡成功")
        val punch = backend.store.find("attendance", "userId", me).single()
        assertEquals("7002", punch.get("projectId").asString)
        assertTrue(isJpeg(punch.get("photoUrl").asString))
        // without a project there is nothing to clock in to
        shoot(camera("1", ""), "请选择打卡项目")
        assertEquals(1, backend.store.find("attendance", "userId", me).size)
    }

    @Test
    fun withoutCameraPermissionTheCameraCloses() {
        signIn("13850000403", "worker")
        val cam = camera("2", "7003", granted = false)
        // The denial is delivered by hand with request code 10 and result -1, which is
        // PERMISSION_DENIED; the camera must toast and finish.
        cam.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals("您拒绝了权限开启.", toast())
        assertTrue(cam.isFinishing)
    }

    @Test
    fun projectAlbumCountsAndGroupsPhotosByDay() {
        val me = signIn("13850000404", "worker")
        // the same user keeps a team book: yesterday's work for two workers and today's advance, with photos
        val book = OtherPhone(this, "13850000404")
        val site = book.teamProject("滨江花园")
        // Both crew phones get users before they are added to the crew.
        listOf("13850000414", "13850000415").forEach { backend.store.userForPhone(it) }
        val crew = book.crew(site, "孔一" to "13850000414", "曹二" to "13850000415")
        crew.forEach { book.setDotRule(site, it, "8", "300", "40") }
        val today = LocalDate.now().toString()
        val yesterday = LocalDate.now().minusDays(1).toString()
        // Builds a JSON array string of file URLs; w1 and w2 give
        // ["<base>/files/w1.jpg","<base>/files/w2.jpg"].
        fun photos(vararg names: String) = names.joinToString(",", "[", "]") { "\"${backend.baseUrl()}/files/$it.jpg\"" }
        fun work(person: String, vararg names: String) = book.post("/labor/mobile/record/work/add", "projectId" to site,
            "personnelIds" to person, "type" to "2", "workType" to "1", "workNumber" to "1", "recordWorkTime" to yesterday,
            "photoList" to photos(*names))
        // Work photos w1, w2 and w3 fall on yesterday, and the advance photo m1 on today.
        work(crew[0], "w1", "w2")
        work(crew[1], "w3")
        book.post("/labor/mobile/settle/advance/add", "projectId" to site, "personnelIds" to crew[0], "type" to "2",
            "settleAdvanceType" to "2", "amount" to "50", "settleAdvanceTime" to today, "photoList" to photos("m1"))
        // Two album shots and one clock-in shot on the same project give two photo rows and one
        // attendance row.
        val cam = camera("2", site)
        shoot(cam, "已上传云相册")
        shoot(cam, "已上传云相册")
        shoot(camera("1", site), "打卡成功")

        val albumController = Robolectric.buildActivity(CloudAlbumActivity::class.java,
            Intent(app, CloudAlbumActivity::class.java).putExtra("projectId", site).putExtra("projectName", "滨江花园").putExtra("type", "2")
        ).setup()
        val album = albumController.get()
        fun count(id: Int) = album.findViewById<View>(id).findViewById<TextView>(R.id.tv_count).text.toString()
        // Expected counts: ctv_three 2 project photos, ctv_one 3 work photos, ctv_two 1 advance
        // photo and ctv_four 1 clock-in photo.
        waitUntil(15000) { count(R.id.ctv_three) == "2" }
        assertEquals(listOf("3", "1", "1"), listOf(R.id.ctv_one, R.id.ctv_two, R.id.ctv_four).map { count(it) })
        fun shown(page: Class<out Fragment>) = texts(album.supportFragmentManager.fragments.first { page.isInstance(it) }.requireView())
        // 记工 photos under the work's day, 记账 photos under the advance's day
        waitUntil(15000) { yesterday in shown(RecordWorkFragment::class.java) }
        album.findViewById<View>(R.id.ctv_two).performClick()
        waitUntil(15000) { today in shown(AccountingPhotosFragment::class.java) }
        assertTrue(yesterday !in shown(AccountingPhotosFragment::class.java))
        album.findViewById<View>(R.id.ctv_three).performClick()
        // today's group holds both project photos
        waitUntil(15000) { today in shown(EngineeringCloudAlbumFragment::class.java) }
        assertEquals(2, backend.store.find("photo", "userId", me).size)

        // the co-worker filter lists the project's people; 曹二 alone has one 记工 photo and no 记账 photo
        settle() // the project's answer, which the filter opens from, is in
        album.findViewById<View>(R.id.sll_friend).performClick()
        waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val people = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_list)
        // The popup's list is measured and laid out by hand at 400 by 1000 px, so its rows exist
        // as children that can be clicked.
        people.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        people.layout(0, 0, 400, 1000)
        (0 until people.childCount).map { people.getChildAt(it) }.first { "曹二" in texts(it) }.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.stv_submit).performClick()
        // Filtered to 曹二, the work count drops from 3 to his single w3 and the advance count from
        // 1 to 0.
        waitUntil(15000) { count(R.id.ctv_one) == "1" }
        assertEquals("0", count(R.id.ctv_two))

        // after a rotation the restored pages still show this project alone, not also a photo taken elsewhere
        shoot(camera("2", "7099"), "已上传云相册")
        val restored = albumController.recreate().get()
        restored.findViewById<View>(R.id.ctv_three).performClick()
        val page = restored.supportFragmentManager.fragments.first { it is EngineeringCloudAlbumFragment }.requireView()
        waitUntil(15000) { (page.findViewById<RecyclerView>(R.id.rv_album).adapter as? CloudAlbumPhotoAdapter)?.data?.firstOrNull() != null }
        // The first day group must hold only the two 滨江花园 photos, not the one from 7099.
        assertEquals(2, (page.findViewById<RecyclerView>(R.id.rv_album).adapter as CloudAlbumPhotoAdapter).data[0].photoDetailList.size)
    }

    @Test
    fun personalAlbumShowsMyPhotosOnly() {
        // Two users shoot on 7005: the first takes one album photo and one clock-in, the second
        // one album photo.
        signIn("13850000405", "worker")
        shoot(camera("2", "7005"), "已上传云相册")
        shoot(camera("1", "7005"), "打卡成功")
        signIn("13850000406", "worker")
        shoot(camera("2", "7005"), "已上传云相册")

        // Signing back in as the first user decides whose photos the personal album loads.
        signIn("13850000405", "worker")
        val album = Robolectric.buildActivity(PersonCloudAlbumActivity::class.java,
            Intent(app, PersonCloudAlbumActivity::class.java).putExtra("projectId", "7005")).setup().get()
        val rv = album.findViewById<RecyclerView>(R.id.rv_album)
        waitUntil(15000) { rv.childCount > 0 }
        assertTrue(java.time.LocalDate.now().toString() in texts(rv))
        // my photo and my clock-in photo, not the other worker's
        val grid = rv.getChildAt(0).findViewById<RecyclerView>(R.id.rv_photos)
        // Two tiles though this user has one photo row: the clock-in photo counts too, while the
        // store's second photo row for 7005 belongs to the other user.
        waitUntil(15000) { grid.childCount == 2 }
        assertEquals(2, backend.store.find("photo", "projectId", "7005").size)
    }
}
