/*
 * Shows one remote picture full screen and lets the user save it as a JPEG in the public Pictures
 * folder. Callers start it through launch, which puts the address and file name into the intent;
 * onCreate reads them back and binds the download and close buttons. A download tap first asks for
 * storage permission. Then a main-thread coroutine shows loading, fetches the bitmap on the IO
 * dispatcher, writes it with saveJpeg and toasts either the saved path or a failure message. A
 * saved file is announced to the media scanner.
 */
package com.briverex.ticker.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.briverex.ticker.R
import com.briverex.ticker.databinding.ActivityPhotoViewerBinding2
import com.briverex.ticker.util.ImageLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoViewerActivity : BaseActivity() {
    private lateinit var binding: ActivityPhotoViewerBinding2

    companion object {
        /**
         * Intent extra keys shared by launch and onCreate; both sides must use the same strings.
         */
        val KEY_URL = "url"
        val KEY_NAME = "name"

        fun launch(context: Context, url: String, name: String) {
            val intent = Intent(context, PhotoViewerActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_NAME, name)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_viewer)
        // A missing extra becomes an empty string rather than null, so the loader and the saved
        // file name always get a value; with an empty name the file is saved as ".jpg".
        val url = intent.extras?.getString(KEY_URL) ?: ""
        val name = intent.extras?.getString(KEY_NAME) ?: ""

        ImageLoader.with(this).load(url).into(binding.photoView)
        binding.downloadView.setOnClickListener {
            onDownloadClick(name, url, it)
        }
        binding.closeView.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Asks the media scanner to index the written file; a null path sends nothing.
     */
    private fun notifyMediaScanner(imagePath: String?) {
        if (imagePath != null) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(File(imagePath))
            sendBroadcast(intent)
        }
    }

    private fun onDownloadClick(name: String, url: String, view: View) {
        // The coroutine starts only after permission is granted; a denial does nothing and shows
        // no message.
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // Launched on Main so showLoading, the toasts and dismissLoading run on the UI
                // thread.
                CoroutineScope(Dispatchers.Main).launch {
                    saveImage(name, url)
                }
            }

            override fun onDenied() {
            }

        }).request()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Fetching and writing run inside withContext(Dispatchers.IO) because Glide's get() blocks
     * until the bitmap arrives. The toast and dismissLoading then run back on the caller's
     * dispatcher. Any exception, whether from download or save, ends in the single failure toast.
     */
    private suspend fun saveImage(name: String, url: String) {
        showLoading()
        try {
            val path = withContext(Dispatchers.IO) {
                val bitmap = Glide.with(this@PhotoViewerActivity)
                        .asBitmap()
                        .load(url)
                        .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                        .error(android.R.drawable.stat_notify_error)
                        .submit()
                        .get()

                // Turning a null result into an exception sends a failed write through the same
                // catch as a failed download.
                saveJpeg(name, bitmap) ?: throw IOException("$name.jpg not saved")
            }

            ToastUtils.showShort(getString(R.string.saved_in, path))
        } catch (e: Exception) {
            ToastUtils.showLong(getString(R.string.error_load_failed))
        }
        // Runs after both the success and the failure branch, because the catch swallows every
        // Exception.
        dismissLoading()
    }

    /**
     * Returns the absolute path of Pictures/itime/<name>.jpg. Returns null when that directory
     * neither exists nor can be created, or when the picture cannot be written there.
     */
    private fun saveJpeg(name: String, image: Bitmap): String? {
        val filename = "$name.jpg"
        // The target is the public Pictures directory plus "/itime", e.g.
        // .../Pictures/itime/cat.jpg for name "cat"; an existing file with that name is
        // overwritten.
        val path = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}" + "/itime")
        if (path.exists() || path.mkdirs()) {
            val file = File(path, filename)
            val imagePath = file.absolutePath
            try {
                // Quality 100 is the highest JPEG setting. use closes the stream even if compress
                // throws, and a false result from compress means the bitmap was not written.
                val written = FileOutputStream(file).use { image.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                if (!written) return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            // Reached only after a successful write.
            notifyMediaScanner(imagePath)
            return imagePath
        }
        return null
    }
}
