/*
 * Collects a handwritten signature and hands it back to the calling screen as PNG bytes. The clear
 * button calls redo on the handwriting board. The submit button compresses the board's bitmap into
 * a byte array, puts it in the "bitmap" extra, sets RESULT_OK and finishes.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.widget.sign.HandwritingBoardView
import com.hjq.shape.view.ShapeTextView
import java.io.ByteArrayOutputStream

class SignElectronicActivity : AppActivity() {
    private val llSignPanel: HandwritingBoardView? by lazy { findViewById(R.id.ll_sign_panel) }
    private val stvClear: ShapeTextView? by lazy { findViewById(R.id.stv_clear) }
    private val stvSubmit: ShapeTextView? by lazy { findViewById(R.id.stv_submit) }

    companion object{
        fun start(context: Context){
            val starter = Intent(context, SignElectronicActivity::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_signelectron
    }

    override fun initView() {
        // Registers both buttons by id so that their clicks reach onClick.
        setOnClickListener(R.id.stv_clear,R.id.stv_submit)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.stv_clear->{
                llSignPanel?.redo()
            }
            R.id.stv_submit->{
                // With no bitmap on the board nothing happens: no result is set and the screen
                // stays open.
                if (llSignPanel?.bitmap != null) {
                    val intent = Intent()
                    val bitmap = llSignPanel?.bitmap!!
                    val baos = ByteArrayOutputStream()
                    // PNG is lossless, so the encoder ignores the quality value of 100; the whole
                    // image ends up in memory as one byte array that travels inside the result
                    // Intent.
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        baos
                    )
                    val bitmapData: ByteArray = baos.toByteArray()
                    intent.putExtra("bitmap",bitmapData)
                    // setResult comes before finish so that the result is delivered when this
                    // screen closes.
                    setResult(Activity.RESULT_OK,intent)
                    finish()

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
