/*
 * Lets the user name a signature, draw it on a separate screen, and save it to the server. Tapping
 * either signature frame launches SignElectronicActivity for a result. onActivityResult decodes
 * the returned bytes, renders them onto a 214-pixel white square, and keeps that bitmap in
 * mNewBitmap. Saving writes mNewBitmap to a file, uploads it, then sends the upload URL in a
 * second request. So saving only proceeds after a drawing has come back from the drawing screen.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.blankj.utilcode.util.ImageUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddSignatureApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.EmojiFilter
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.showShortToast
import com.hg.grzj.widget.sign.BitmapUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeFrameLayout
import com.hjq.shape.view.ShapeButton

import java.io.File

class AddElectronicSignatureActivity : AppActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, AddElectronicSignatureActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val etName: EditText? by lazy {
        findViewById<EditText>(R.id.et_name)
    }
    private val sflAddSignature: ShapeFrameLayout? by lazy {
        findViewById<ShapeFrameLayout>(R.id.sfl_addSignature)
    }
    private val sbtSave: ShapeButton? by lazy {
        findViewById<ShapeButton>(R.id.sbt_save)
    }
    private val imgSign: ImageView? by lazy {
        findViewById<ImageView>(R.id.img_sign)
    }
    private val sflUpdateSignature: ShapeFrameLayout? by lazy {
        findViewById<ShapeFrameLayout>(R.id.sfl_updateSignature)
    }

    /**
     * Rendered square signature; it stays null until a drawing returns, and addSignature checks it
     * before saving.
     */
    private var mNewBitmap: Bitmap? = null

    /**
     * Request code that onActivityResult matches to recognise the drawing screen's result.
     */
    val SIGN_REQUEST = 1000

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_addelectronsignature
    }

    override fun initView() {
        setOnClickListener(
            R.id.sbt_save,
            R.id.sfl_addSignature,
            R.id.sfl_updateSignature
        )
        // Rejects emoji and caps the name at 10 characters.
        etName?.filters = arrayOf<InputFilter>(EmojiFilter(), InputFilter.LengthFilter(10))
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The empty "add" frame and the "update" frame shown after a first drawing both open
            // the same drawing screen, so drawing again replaces mNewBitmap.
            R.id.sfl_addSignature, R.id.sfl_updateSignature -> {
                startActivityForResult(
                    Intent(this, SignElectronicActivity::class.java),
                    SIGN_REQUEST
                )
            }
            R.id.sbt_save -> {
                addSignature()
            }
        }
    }

    /**
     * Validates the name first, then the drawing. Then it saves the PNG, uploads it, and registers
     * the returned URL as the default signature. The screen finishes only if both requests
     * succeed. Any failure hides the dialog, so the user can retry.
     */
    private fun addSignature() {
        val name = etName?.getTextString()
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入印章名称")
            return
        }
        if (mNewBitmap == null) {
            showShortToast("请绘制签名")
            return
        }
        showDialog()
        // The file name is fixed, so each save overwrites the previous sign.png in the app's
        // external pictures directory.
        val file = File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sign.png")
        ImageUtils.save(mNewBitmap, file, Bitmap.CompressFormat.PNG)
        EasyHttp.post(this)
            .api(
                UpLoadImagesApi()
                    .setFile(file)
            )
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean?>> {

                // A missing body or data only hides the dialog; the second request is sent only
                // when the upload returned data carrying a URL.
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean?>?) {
                    if (result == null || result.data == null) {
                        hideDialog()
                    } else {
                        EasyHttp.post(this@AddElectronicSignatureActivity)
                            .api(
                                AddSignatureApi()
                                    .setIsDefault("1")
                                    .setSignatureName(name)
                                    .setSignatureUrl(result.data!!.url)
                            )
                            .request(object : OnHttpListener<HttpData<String?>?> {
                                override fun onSucceed(result: HttpData<String?>?) {
                                    hideDialog()
                                    finish()
                                }

                                override fun onFail(e: Exception?) {
                                    toast(e?.message)
                                    hideDialog()
                                }
                            })
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    hideDialog()
                }
            })

    }

    override fun initData() {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results leave the screen unchanged and mNewBitmap untouched.
        if (requestCode == SIGN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // Swaps the add placeholder for the preview image and the update frame.
            sflAddSignature?.visibility = View.GONE
            imgSign?.visibility = View.VISIBLE
            sflUpdateSignature?.visibility = View.VISIBLE
            // The drawing screen returns the image as an encoded byte array under the "bitmap"
            // extra.
            val byteExtra = data.getByteArrayExtra("bitmap")!!
            val BM = BitmapFactory.decodeByteArray(byteExtra, 0, byteExtra.size)

            // 将签名按宽度缩放后居中绘制到白底的正方形图片上
            imgSign?.post {
                // Worked example: a 428x200 drawing gives ratio 0.5 and scaleHeight 100, so it is
                // drawn at y = (214 - 100) / 2 = 57. A drawing taller than it is wide scales to
                // more than 214 pixels high, gets a negative offset, and is cropped at top and
                // bottom.
                val screenWidth = 214
                val ratio = screenWidth.toDouble() / BM.width.toFloat()
                val scaleHeight = ratio * BM.height.toFloat()

                val mScalableBitmap = BitmapUtils.createScaleBitmap(BM, screenWidth, scaleHeight.toInt())
                // The square reuses the decoded bitmap's config and is filled white before
                // drawing, so areas outside the scaled drawing come out white rather than
                // transparent.
                mNewBitmap = Bitmap.createBitmap(screenWidth, screenWidth, BM.config)
                val canvas = Canvas(mNewBitmap!!)
                val paint = Paint()
                paint.isAntiAlias = true
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(mScalableBitmap, 0f, (screenWidth - scaleHeight.toFloat()) / 2f, paint)
                // Both intermediate bitmaps are recycled once copied onto the canvas; only
                // mNewBitmap is kept for the preview and the upload.
                mScalableBitmap.recycle()

                BM.recycle()
                imgSign?.setImageBitmap(mNewBitmap)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
