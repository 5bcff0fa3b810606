/*
 * Downloads a PDF from the URL extra and shows every page as a picture in a vertical layout, with
 * the TITLE extra as the title. initData opens the loading dialog and starts RetrivePDFStream,
 * which fetches the whole body into memory on a background thread. onPostExecute then runs on the
 * main thread: it closes the dialog, writes the bytes to a cache file and renders each page with
 * PdfRenderer. start builds the intent with both extras.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class PDFActivity : AppActivity() {
    override fun getLayoutId(): Int  = R.layout.activity_pdfactivity

    override fun initView() {

    }

    override fun initData() {
        showDialog()
        // titleBar may be absent from the layout, so the title is set only when it exists.
        titleBar?.setTitle(intent.getStringExtra("TITLE"))
       RetrivePDFStream().execute(intent.getStringExtra("URL"))
    }


    /**
     * An inner class, so the task can reach the activity's dialog, toast, cacheDir and views.
     */
    inner class RetrivePDFStream : AsyncTask<String, Void, InputStream?>() {
        override fun doInBackground(vararg strings: String): InputStream? {
            var inputStream: InputStream? = null
            try {
                // Only the first argument is used as the address.
                val urlx = URL(strings[0])
                val urlConnection: HttpURLConnection = urlx.openConnection() as HttpURLConnection
                try {
                    // Any status other than 200 leaves inputStream null, so onPostExecute shows
                    // the failure toast.
                    if (urlConnection.responseCode == 200) {
                        // read here, off the main thread; onPostExecute only hands the bytes on
                        inputStream = ByteArrayInputStream(urlConnection.inputStream.use { it.readBytes() })
                    }
                } finally {
                    urlConnection.disconnect()
                }
            } catch (e: IOException) {
                return null
            }
            return inputStream
        }

        /** Shows each page of the fetched PDF, one picture a page, and closes the loading dialog. */
        override fun onPostExecute(pdfStream: InputStream?) {
            hideDialog()
            // The same file name is used on every open, so each preview overwrites the last one.
            val file = File(cacheDir, "preview.pdf")
            if (pdfStream == null) {
                toast("加载失败")
                return
            }
            // PdfRenderer takes a file descriptor, not a stream, so the bytes are written to the
            // cache file first; both streams are closed afterwards.
            pdfStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                for (i in 0 until renderer.pageCount) renderer.openPage(i).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    // Render output is drawn over the bitmap's existing pixels, so a blank bitmap
                    // would leave transparent areas showing through.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    findViewById<LinearLayout>(R.id.ll_pdf_pages).addView(ImageView(this@PDFActivity).apply {
                        adjustViewBounds = true
                        setImageBitmap(bitmap)
                    })
                }
            }
        }

    }

    companion object{
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context,PDFActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)
            // A context that is not an Activity has no task to start into, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
