/*
 * Runs a camera screen that stamps a live watermark panel (time, date, location, project) onto
 * each photo, uploads the result and then records it as either an attendance clock-in or a
 * cloud-album photo. A one-shot AMap fix feeds a nearby POI search, and the first POI title
 * becomes the watermark location; the location dialog or an EventBus event can replace it later.
 * CameraX binds a preview and an ImageCapture to this activity. A capture goes from takePhoto to
 * onImageSaved, where a worker thread builds the watermarked JPEG, then to mHandler on the main
 * thread, then uploadPhoto, and finally clockIn or savePhoto2CloudAlbum. The loading dialog shown
 * in takePhoto is hidden at every end of that chain. The fields mCategory, mType, mProjectid, the
 * coordinates and the location label are shared across these steps and read when the requests are
 * built.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ClockInApi
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.SaveCloudAlbumPhotoApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.EventBean
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.PunchTypeAdapter
import com.hg.grzj.ui.dialog.WatermarkingSelectLocationDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.concurrent.thread

class WatermarkingCameraActivity : AppActivity(), AMapLocationListener,
    PoiSearch.OnPoiSearchListener {


    /**
     * Created in initCamera and shut down in onDestroy; the capture callback itself runs on the
     * main executor.
     */
    private var cameraExecutor: ExecutorService? = null
    /**
     * Rebuilt by every startCamera run. takePhoto dereferences it with !!, so a shot needs the
     * camera provider listener to have run at least once.
     */
    private var imageCapture: ImageCapture? = null
    private val viewFinder: PreviewView by lazy {
        findViewById(R.id.viewFinder)
    }
    private val imgPhoto: ImageView by lazy {
        findViewById(R.id.img_photo)
    }
    private val tvLoaction: TextView by lazy {
        findViewById(R.id.tv_loaction)
    }
    private val rvType: RecyclerView by lazy {
        findViewById(R.id.rv_type)
    }
    /**
     * Whatever this panel shows at the moment of capture is rendered into a bitmap and stamped on
     * the photo. Tapping it opens the location picker.
     */
    val llWatermarkContainer: LinearLayout by lazy {
        findViewById(R.id.ll_watermarkContainer)
    }
    private val tvTime: TextView by lazy {
        findViewById(R.id.tv_time)
    }
    private val tvDate: TextView by lazy {
        findViewById(R.id.tv_date)
    }
    val tvProjectName: TextView by lazy {
        findViewById(R.id.tv_projectName)
    }
    private var mWatermarkingLocationDialog: WatermarkingSelectLocationDialog? = null
    /**
     * Paired with mImageOrientation and reassigned by calcCameraOrientation from mFrontCamera;
     * these starting values equal the back-camera case.
     */
    private var mLiveOrientation = 6
    private var mImageOrientation = 270
    /**
     * Minute-precision pattern with a single space between date and time, which the clock thread
     * relies on when it splits the text into its two labels.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")

    //当前定位纬度
    private var mCurrentLocationDimension: Double = 0.0

    //当前定位经度
    private var mCurrentLocationLongitude: Double = 0.0

    //地图POI检索
    private var mPoiQuery: PoiSearch.Query? = null
    private var mPoiSearch: PoiSearch? = null

    //是否允许刷新时间
    private var mTimeThreadFlag = true

    /**
     * 是否是前摄像头
     */
    var mFrontCamera = false

    /**
     * 当前定位的城市编码
     */
    private var mCurrentCityCode: String = ""

    /**
     * Comes from the PROJECTID extra or from the project picker, and is sent with both clock-in
     * and album requests.
     */
    var mProjectid: String = ""
    /**
     * From the PROJECT_TYPE extra. It filters the project list, becomes the punch or photo type in
     * requests, and "2" routes the album button to CloudAlbumActivity.
     */
    private var mType: String = ""
    private var mProjectName: String = ""

    /***
     * 1为考勤打卡，2为工程记录，3为现场拍照
     */
    private var mCategory: String = "3"

    /**
     * Overridden by the TAKEPHOTO_TYPE extra. Only the five-argument start passes that extra, so
     * the four-argument start opens in mode "1".
     */
    private var mTakePhotoType = "1"

    //声明AMapLocationClient类对象
    internal var mAMaplocationClient: AMapLocationClient? = null

    //声明AMapLocationClientOption对象
    internal var mOption: AMapLocationClientOption? = null

    /**
     * POIs from the last non-empty search. The location dialog is not created until this is
     * non-null.
     */
    private var mPoiData: ArrayList<PoiItem>? = null

    private val locationPermissions: Array<String> =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Built from the first successful project-list fetch and then reshown on later taps, so the
     * list is fetched again only while this is still null.
     */
    private var mChoiceProjectDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.activity_watermarkingcamera

    /**
     * EventBus registration happens before super.onCreate, and only if not already registered, to
     * avoid a duplicate-registration error. The keep-screen-on flag stops the preview from dimming
     * while the user frames a shot.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        super.onCreate(savedInstanceState)

    }


    /**
     * Either starts the camera at once or asks for the camera permission; in the second case the
     * answer arrives in onRequestPermissionsResult.
     */
    private fun initCamera() {
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Request camera permissions
        if (allPermissionsGranted()) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(
                this,
                REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS
            )
        }
    }

    /**
     * True only when every entry of REQUIRED_PERMISSIONS is granted; that array holds only the
     * camera permission.
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            baseContext, it
        ) == PackageManager.PERMISSION_GRANTED
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults:
        IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this screen's own request code is handled. A denial closes the screen, because
        // nothing here works without the camera.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera()
            } else {
                Toast.makeText(
                    this,
                    "您拒绝了权限开启.",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
    }

    /**
     * Reads the starting mode, builds the three-item mode selector (ordered 3, 2, 1), starts the
     * clock thread, wires the clicks and begins locating.
     */
    override fun initView() {
        intent.getStringExtra(TAKEPHOTO_TYPE)?.let {
            mTakePhotoType = it
        }
        // the highlighted mode is the one a photo is taken in
        mCategory = mTakePhotoType

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        rvType?.layoutManager = linearLayoutManager
        val list = mutableListOf(

            PunchTypeAdapter.PunchTypeItemBean().apply {
                name = "现场拍照"
                isSelect = mTakePhotoType == "3"
                category = "3"
            },
            PunchTypeAdapter.PunchTypeItemBean().apply {
                name = "工程记录"
                isSelect = mTakePhotoType == "2"
                category = "2"
            },
            PunchTypeAdapter.PunchTypeItemBean().apply {
                name = "考勤打卡"
                isSelect = mTakePhotoType == "1"
                category = "1"
            }
        )
        val punchTypeAdapter = PunchTypeAdapter(list)
        // Keeps a single selection: it clears every item, marks the tapped one and copies its
        // category into mCategory. uploadPhoto later uses that value to choose clock-in ("1") or
        // album save.
        punchTypeAdapter.setOnItemClickListener { adapter, view, position ->
            punchTypeAdapter.data.forEach {
                it.isSelect = false
            }
            punchTypeAdapter.data[position].isSelect = true
            mCategory = punchTypeAdapter.data[position].category

            punchTypeAdapter.notifyDataSetChanged()

        }
        rvType?.adapter = punchTypeAdapter


        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 indexes the array;
        // Monday gives 2, which maps to index 1, "星期一". The weekday is computed once, when the
        // view is set up.
        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_WEEK]
        val weekDay = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val week = weekDay[day - 1]
        // Background loop that formats the current time, splits it at the space and posts both
        // labels to the UI thread. With minute precision and a 30-second sleep, the shown minute
        // can trail the real one by up to 30 seconds.
        thread {

            while (mTimeThreadFlag) {
                val currentTimeMillis = System.currentTimeMillis()
                val millisToTime = sdf.format(currentTimeMillis).toString()
                if (!TextUtils.isEmpty(millisToTime)) {
                    val list = millisToTime.split(" ")
                    runOnUiThread {
                        tvTime?.text = list[1]
                        tvDate?.text = list[0] + "\n" + week
                    }
                }
                Thread.sleep(1000 * 30)
            }
        }
        // These ids are routed to onClick below.
        setOnClickListener(
            R.id.img_takephoto, R.id.img_location,
            R.id.ll_changCamera,
            R.id.ll_watermarkContainer, R.id.ll_album, R.id.ll_changeProject
        )
        initLoaction()
    }

    /**
     * 初始化定位
     */
    private fun initLoaction() {
        // Without location permission, an explanation dialog is shown first, and its confirm
        // button asks for the permission. If it is granted, the client is set up exactly as in the
        // else branch; a denial leaves the current location label unchanged. A tap on img_location
        // calls this again, which creates a fresh one-shot client.
        if (!PermissionsUtil.hasPermission(this, *locationPermissions)) {
            DialogFactory.createPermissionsDialog(
                this,
                "提示", "我们需要定位权限，获取您当前位置，以便添加照片水印",
                { it.dismiss() },
                {
                    it.dismiss()
                    PermissionsUtil.requestPermission(
                        this,
                        object : PermissionListener {
                            override fun permissionGranted(@NonNull permissions: Array<String>) {
                                mAMaplocationClient = AMapLocationClient(this@WatermarkingCameraActivity)
                                //初始化定位参数
                                mOption = AMapLocationClientOption()
                                //设置定位一次
                                mOption!!.isOnceLocation = true
                                //设置定位监听
                                mAMaplocationClient!!.setLocationOption(mOption)
                                mAMaplocationClient!!.setLocationListener(this@WatermarkingCameraActivity)
                                //启动定位
                                mAMaplocationClient!!.startLocation()
                            }

                            override fun permissionDenied(@NonNull permissions: Array<String>) {
                            }
                        }, *locationPermissions
                    )
                }
            ).show()
        } else {
            mAMaplocationClient = AMapLocationClient(this@WatermarkingCameraActivity)
            //初始化定位参数
            mOption = AMapLocationClientOption()
            //设置定位一次
            mOption!!.isOnceLocation = true
            //设置定位监听
            mAMaplocationClient!!.setLocationOption(mOption)
            mAMaplocationClient!!.setLocationListener(this@WatermarkingCameraActivity)
            //启动定位
            mAMaplocationClient!!.startLocation()
        }
    }

    /**
     * Stops the clock loop, the executor and the location client, and drops the EventBus
     * registration made in onCreate.
     */
    override fun onDestroy() {
        mTimeThreadFlag = false
        cameraExecutor?.shutdown()
        mAMaplocationClient?.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Only key 2 carrying a PoiItem is acted on: it replaces both coordinates and the watermark
     * text, while mCurrentCityCode is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        if (eventBean.key == 2) {
            eventBean.obj?.let {
                if (it is PoiItem) {
                    mCurrentLocationLongitude = it.latLonPoint.longitude
                    mCurrentLocationDimension = it.latLonPoint.latitude
                    tvLoaction.text = it.title

                }
            }
        }
    }

    /**
     * 获取项目列表
     */
    private fun getProjectList() {
        // Fetches projects filtered by mType. On success it builds the picker, where a choice sets
        // mProjectid and the on-screen name but not mProjectName. On failure it only logs, so
        // mChoiceProjectDialog stays null and the next tap fetches again.
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType(mType))
            .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {
                    result!!.let {
                        it.data?.let {
                            it.records?.let { it1 ->
                                mChoiceProjectDialog = DialogFactory.createWatermarkingPoiDialog(this@WatermarkingCameraActivity,
                                    it1, { it.dismiss() }, { dialog, data ->
                                        mProjectid = data.projectId
                                        tvProjectName?.text = data.projectName

                                        dialog.dismiss()
                                    })
                                mChoiceProjectDialog?.show()
                            }


                        }
                    }
                }


                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }

            })
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_takephoto -> {
                takePhoto()

            }
            R.id.img_location -> {
                initLoaction()
            }
            R.id.ll_changCamera -> {
                changeCamera()
            }
            R.id.ll_watermarkContainer -> {
                // The dialog is created lazily and only once POI data exists, so a tap before the
                // first POI result does nothing. Once created, it is reused with the coordinates
                // and city code it was built with.
                if (mWatermarkingLocationDialog == null) {
                    mPoiData?.let {
                        mWatermarkingLocationDialog = WatermarkingSelectLocationDialog(this, R.style.home_vip_dialog,
                            LatLng(
                                mCurrentLocationDimension,
                                mCurrentLocationLongitude
                            ), mCurrentCityCode,
                            it)
                        mWatermarkingLocationDialog?.show()
                    }
                } else {
                    mWatermarkingLocationDialog?.show()
                }
            }
            R.id.ll_album -> {
                // Type "2" opens the project album with name and type; any other type opens the
                // personal album by project id only.
                if (mType == "2") {
                    CloudAlbumActivity.start(this, mProjectid, mProjectName, mType)

                } else {
                    PersonCloudAlbumActivity.start(this, mProjectid)
                }

            }
            R.id.ll_changeProject -> {
                if (mChoiceProjectDialog == null) {
                    getProjectList()
                } else {
                    mChoiceProjectDialog?.show()
                }
            }
        }

    }


    /**
     * Shows the loading dialog, then asks CameraX to write the raw JPEG to the shared MediaStore
     * images collection, using a display name taken from the current millisecond timestamp.
     */
    private fun takePhoto() {
        showDialog()
        val timeStamp = System.currentTimeMillis()
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$timeStamp.jpg")
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            )
            .build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture!!.takePicture(
            outputOptions, ContextCompat.getMainExecutor(this), object :
                ImageCapture.OnImageSavedCallback {

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // 拍照的数据处理需要耗时，放在子线程，避免卡住UI
                    thread {
                        // The saved image is read back from its URI. The back camera result is
                        // rotated 90°, and the front one is rotated -90° and then flipped
                        // horizontally. A quarter turn swaps the sides, so 1920x1080 becomes
                        // 1080x1920.
                        val savedUri = outputFileResults.savedUri!!
                        val uri2Bytes = UriUtils.uri2Bytes(savedUri)

                        val orgPhoto = BitmapFactory.decodeByteArray(uri2Bytes, 0, uri2Bytes.size)
                        val photoBitmap: Bitmap
                        if (mFrontCamera) {

                            val matrix = Matrix().apply {
                                postRotate(-90f)
                                postScale(-1f, 1f)
                            }
                            // 使用Matrix拷贝源Bitmap的像素
                            photoBitmap = Bitmap.createBitmap(
                                orgPhoto, 0, 0, orgPhoto.width,
                                orgPhoto.height, matrix, true
                            )
                        } else {
                            val matrix = Matrix().apply {
                                postRotate(90f)

                            }
                            // 使用Matrix拷贝源Bitmap的像素
                            photoBitmap = Bitmap.createBitmap(
                                orgPhoto, 0, 0, orgPhoto.width,
                                orgPhoto.height, matrix, true
                            )
                        }


                        // 复制一份图片作为画布
                        val coupledBitmap =
                            Bitmap.createBitmap(photoBitmap.width, photoBitmap.height, photoBitmap.config)

                        // 新建画布
                        val canvas = Canvas(coupledBitmap)
                        canvas.drawColor(Color.RED)
                        canvas.drawBitmap(photoBitmap, 0f, 0f, null)

                        // 获取水印View的绘图
                        val bitmap = ImageUtils.view2Bitmap(llWatermarkContainer)
                        // 计算水印View放大或者缩小后的宽高
                        val bitmapWidth = (photoBitmap.width / 1.7f).toInt()
                        val bitmapHeight =
                            (photoBitmap.width / 1.7f * (bitmap.height.toFloat() / bitmap.width)).toInt()
                        // 缩放水印View，这里可以多试着处理一下大小
                        val newWatermarkBitmap =

                            Bitmap.createScaledBitmap(
                                bitmap,
                                bitmapWidth, bitmapHeight, false
                            )

                        // 水印距左侧和底部的边距
                        val width = (photoBitmap.width / 22).toFloat()
                        canvas.drawBitmap(
                            newWatermarkBitmap,
                            width,
                            photoBitmap.height - newWatermarkBitmap.height - width, null
                        )

                        // 释放所有图片
                        orgPhoto.recycle()
                        photoBitmap.recycle()
                        bitmap.recycle()
                        newWatermarkBitmap.recycle()

                        // The composite goes to a new timestamped JPEG in the app's external
                        // Downloads directory, while the MediaStore entry written by CameraX keeps
                        // the unmarked image. The file is handed to mHandler so the upload starts
                        // on the main thread.
                        val savePhotoFile = File(
                            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                            System.currentTimeMillis().toString() + ".jpg"
                        )
                        ImageUtils.save(coupledBitmap, savePhotoFile, Bitmap.CompressFormat.JPEG)
                        val message = Message.obtain()
                        message.obj = savePhotoFile
                        mHandler.sendMessage(message)
                    }
                }


                // A capture failure ends the flow here: the dialog is hidden and the error message
                // is toasted.
                override fun onError(exception: ImageCaptureException) {
                    hideDialog()
                    Toast.makeText(
                        this@WatermarkingCameraActivity,
                        "拍照保存失败: ${exception.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }


    /**
     * Main-looper handler that receives the composite file from the worker thread. A File starts
     * the upload; any other payload just hides the loading dialog.
     */
    internal val mHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {

            if (msg.obj is File) {
                uploadPhoto(msg.obj as File)
            } else {
                hideDialog()
            }
            super.handleMessage(msg)
        }
    }


    /**
     * The loading dialog stays up across the upload and the follow-up request. mCategory "1" leads
     * to clockIn and any other value to savePhoto2CloudAlbum, while a null result hides the dialog
     * right away.
     */
    internal fun uploadPhoto(savePhotoFile: File) {
        EasyHttp.post(this)
            .api(UpLoadImagesApi().setFile(savePhotoFile))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                    result?.let {
                        if (mCategory == "1") {
                            clockIn(it.data!!)
                        } else {
                            savePhoto2CloudAlbum(it.data!!)
                        }


                    } ?: hideDialog()

                }


                override fun onFail(e: Exception) {
                    toast(e.message)
                    hideDialog()
                }
            })
    }


    /**
     * Sends the uploaded URL and oss id with mType as punch type, the project id, the current
     * label text and the coordinates as strings; with no fix yet these are "0.0".
     */
    private fun clockIn(photoData: UpLoadImagesApi.Bean) {
        EasyHttp.post(this).api(
            ClockInApi().setPhotoUrl(photoData.url)
                .setPunchType(mType).setProjectId(mProjectid).setPhotoId(photoData.ossId)
                .setLocation(tvLoaction.getTextString()).setLatitude(mCurrentLocationDimension.toString()).setLongitude(
                    mCurrentLocationLongitude.toString()
                )
        ).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>?) {
                showShortToast("打卡成功")
                hideDialog()
            }

            override fun onFail(e: Exception) {

                toast(e.message)
                hideDialog()
            }
        })
    }

    /**
     * Same payload as clockIn plus mCategory, so the server receives the chosen mode, "2" or "3".
     */
    private fun savePhoto2CloudAlbum(uploadData: UpLoadImagesApi.Bean) {
        EasyHttp.post(this).api(
            SaveCloudAlbumPhotoApi().setPhotoUrl(uploadData.url)
                .setOssId(uploadData.ossId).setPhotoType(mType).setProjectId(mProjectid).setCategory(mCategory)
                .setLocation(tvLoaction.getTextString()).setLatitude(mCurrentLocationDimension.toString()).setLongitude(
                    mCurrentLocationLongitude.toString()
                )
        ).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>?) {
                showShortToast("已上传云相册")
                hideDialog()
            }

            override fun onFail(e: Exception) {
                toast(e.message)
                hideDialog()
            }
        })
    }

    /**
     * Flips the lens and rebinds. startCamera runs calcCameraOrientation again, so the orientation
     * fields follow the new lens.
     */
    private fun changeCamera() {
        mFrontCamera = !mFrontCamera
        calcCameraOrientation()
        startCamera()
    }


    /**
     * Back camera gives 6 and 270, and front camera gives 7 and 90.
     */
    private fun calcCameraOrientation() {

        mLiveOrientation = if (mFrontCamera) {
            7
        } else {
            6
        }
        mImageOrientation = if (mFrontCamera) {
            90
        } else {

            270
        }
    }


    /**
     * The camera provider arrives asynchronously, and its listener runs on the main thread. It
     * builds a preview and a 16:9, minimum-latency ImageCapture, and unbinds every use case before
     * binding, so a camera switch replaces the old session instead of adding to it. Binding to
     * this activity ties the camera to its lifecycle; a binding failure is only logged.
     */
    private fun startCamera() {

        calcCameraOrientation()
        // Used to bind the lifecycle of cameras to the lifecycle owner
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({

            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()


            // Preview
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(viewFinder.surfaceProvider)
            }


            imageCapture = ImageCapture.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()


            // Select front or back camera
            val cameraSelector =
                if (mFrontCamera) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()


                // Bind use cases to camera
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)

            } catch (exc: Exception) {
                Log.e(TAG, "Use case binding failed", exc)
            }

        }, ContextCompat.getMainExecutor(this))
    }


    /**
     * Missing extras leave the defaults in place, namely empty strings. The camera starts only
     * after these ids are read.
     */
    override fun initData() {
        intent.getStringExtra(PROJECT_TYPE)?.let {
            mType = it
        }
        intent.getStringExtra(PROJECTID)?.let {
            mProjectid = it
        }
        intent.getStringExtra(PROJECT_NAME)?.let {
            mProjectName = it
            tvProjectName?.text = mProjectName
        }
        initCamera()
    }


    /**
     * Extra keys shared by both start overloads and read back in initView and initData.
     */
    companion object {
        private const val TAG = "CameraXBasic"
        private const val REQUEST_CODE_PERMISSIONS = 10
        const val TAKEPHOTO_TYPE = "takePhotoType"
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
        const val PROJECTID = "projectId"
        const val PROJECT_TYPE = "projectType"
        const val PROJECT_NAME = "projectName"


        /**
         * 启动打卡界面
         */
        fun start(context: Context, type: String, projectId: String, projectName: String) {
            val intent = Intent(context, WatermarkingCameraActivity::class.java)
            intent.putExtra(PROJECTID, projectId)
            intent.putExtra(PROJECT_NAME, projectName)
            intent.putExtra(PROJECT_TYPE, type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }


        fun start(
            context: Context,
            takePhotoType: String,
            type: String,
            projectId: String,
            projectName: String,
        ) {
            val intent = Intent(context, WatermarkingCameraActivity::class.java)
            intent.putExtra(PROJECTID, projectId)
            intent.putExtra(PROJECT_NAME, projectName)
            intent.putExtra(PROJECT_TYPE, type)
            intent.putExtra(TAKEPHOTO_TYPE, takePhotoType)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Logs the raw POI list as JSON. A non-empty result replaces mPoiData and shows the first
     * POI's title; a null or empty result keeps the previous list and label, and rCode is not
     * checked.
     */
    public override fun onPoiSearched(poiResult: PoiResult, rCode: Int) {
        Log.e("搜索结果", Gson().toJson(poiResult.pois))
        if (poiResult.pois != null && poiResult.pois.size > 0) {
            mPoiData = poiResult.pois
            val poiItem = poiResult.pois[0]
            tvLoaction.text = poiItem.title

        }
    }

    public override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {


    }

    public override fun onLocationChanged(amapLocation: AMapLocation?) {

        // A null or failed location is ignored. The client is configured for a single fix, so this
        // normally runs once per startLocation call.
        if (amapLocation != null && amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {

            // The first successful fix creates the query with its city code, and later fixes reuse
            // it, reset to page 1. The search is bounded to 10000 m around this fix with distance
            // ordering, and its results arrive asynchronously in onPoiSearched.
            mCurrentLocationLongitude = amapLocation.longitude
            mCurrentLocationDimension = amapLocation.latitude
            mCurrentCityCode = amapLocation.cityCode
            if (mPoiQuery != null) {
                mPoiQuery!!.extensions = "all"
                mPoiQuery!!.pageNum = 1
            } else {
                mPoiQuery = PoiSearch.Query("", "", amapLocation.cityCode)
                mPoiQuery!!.extensions = "all"
                mPoiQuery!!.pageNum = 1
            }
            if (null == mPoiSearch) {
                mPoiSearch = PoiSearch(this, mPoiQuery)
                mPoiSearch!!.setOnPoiSearchListener(this)
            } else {
                mPoiSearch!!.query = mPoiQuery
            }
            mPoiSearch!!.bound = PoiSearch.SearchBound(
                LatLonPoint(amapLocation.latitude, amapLocation.longitude), 10000, true
            )
            mPoiSearch!!.searchPOIAsyn()
        }
    }
}
