package com.hg.grzj.album

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.ui.activity.CloudAlbumActivity
import com.hg.grzj.ui.activity.PersonCloudAlbumActivity
import com.hg.grzj.ui.activity.WatermarkingCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** J1–J4: the watermark camera into the cloud album, clock-in by photo, the project and personal albums. */
class AlbumTest : AppTestCase() {

    /** The text of the latest toast (the app's toasts carry their own view). */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).firstOrNull() }

    /** The camera as WatermarkingCameraActivity.start(ctx, takePhotoType, type, projectId, name) opens it. */
    private fun camera(takePhotoType: String, projectId: String, granted: Boolean = true): WatermarkingCameraActivity {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, WatermarkingCameraActivity::class.java)
            .putExtra("projectId", projectId).putExtra("projectName", "滨江花园").putExtra("projectType", "2")
            .putExtra("takePhotoType", takePhotoType)
        return Robolectric.buildActivity(WatermarkingCameraActivity::class.java, intent).setup().get()
    }

    private fun shoot(cam: WatermarkingCameraActivity, toast: String) {
        ShadowToast.reset()
        cam.findViewById<View>(R.id.img_takephoto).performClick()
        waitUntil(20000) { toast() == toast }
    }

    private fun isJpeg(url: String) = URL(url).readBytes().let { it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() }

    @Test
    fun photosGoIntoTheProjectAlbumInTheChosenMode() {
        val me = signIn("13850000401", "worker")
        val cam = camera("2", "7001")
        shoot(cam, "已上传云相册")
        // 现场拍照 is the first mode in the strip
        val modes = cam.findViewById<RecyclerView>(R.id.rv_type)
        modes.getChildAt(0).performClick()
        shoot(cam, "已上传云相册")

        val photos = backend.store.find("photo", "userId", me)
        assertEquals(listOf("2", "3"), photos.map { it.get("category").asString })
        assertTrue(photos.all { it.get("projectId").asString == "7001" && isJpeg(it.get("photoUrl").asString) })
    }

    @Test
    fun clockInWithAPhoto() {
        val me = signIn("13850000402", "worker")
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
        cam.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals("您拒绝了权限开启.", toast())
        assertTrue(cam.isFinishing)
    }

    @Test
    fun projectAlbumCountsAndGroupsPhotosByDay() {
        val me = signIn("13850000404", "worker")
        val cam = camera("2", "7004")
        shoot(cam, "已上传云相册")
        shoot(cam, "已上传云相册")
        val punchCam = camera("1", "7004")
        shoot(punchCam, "打卡成功")

        val album = Robolectric.buildActivity(CloudAlbumActivity::class.java,
            Intent(app, CloudAlbumActivity::class.java).putExtra("projectId", "7004").putExtra("projectName", "滨江花园").putExtra("projectType", "2")
        ).setup().get()
        fun count(id: Int) = album.findViewById<View>(id).findViewById<android.widget.TextView>(R.id.tv_count).text.toString()
        waitUntil(15000) { count(R.id.ctv_three) == "2" }
        assertEquals("1", count(R.id.ctv_four))
        album.findViewById<View>(R.id.ctv_three).performClick()
        // today's group holds both project photos
        waitUntil(15000) { texts(album).contains(java.time.LocalDate.now().toString()) }
        assertEquals(2, backend.store.find("photo", "userId", me).size)
    }

    @Test
    fun personalAlbumShowsMyPhotosOnly() {
        signIn("13850000405", "worker")
        shoot(camera("2", "7005"), "已上传云相册")
        shoot(camera("1", "7005"), "打卡成功")
        signIn("13850000406", "worker")
        shoot(camera("2", "7005"), "已上传云相册")

        signIn("13850000405", "worker")
        val album = Robolectric.buildActivity(PersonCloudAlbumActivity::class.java,
            Intent(app, PersonCloudAlbumActivity::class.java).putExtra("projectId", "7005")).setup().get()
        val rv = album.findViewById<RecyclerView>(R.id.rv_album)
        waitUntil(15000) { rv.childCount > 0 }
        assertTrue(java.time.LocalDate.now().toString() in texts(rv))
        // my photo and my clock-in photo, not the other worker's
        val grid = rv.getChildAt(0).findViewById<RecyclerView>(R.id.rv_photos)
        waitUntil(15000) { grid.childCount == 2 }
        assertEquals(2, backend.store.find("photo", "projectId", "7005").size)
    }
}
