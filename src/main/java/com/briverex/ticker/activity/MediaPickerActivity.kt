/*
 * Lets the user pick a background for a moment and hands the choice back to the caller. copyPicked
 * copies a gallery or video content URI into the app's files so the path stays readable later. The
 * activity starts with the bundled template images in a three-column grid. One coroutine then asks
 * the server for pictures, which replace the templates, and for videos, which are appended and
 * remembered in videos. Each pick goes through pick(), which sets the result and closes. The
 * settings button instead forwards the moment id and passes its OK result straight back.
 */
package com.briverex.ticker.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MediaRatio
import com.briverex.ticker.api.result.enums.MediaType
import com.briverex.ticker.api.service.MediaApi
import com.briverex.ticker.ui.GridSpacingItemDecoration
import com.briverex.ticker.ui.adapter.PictureAdapter
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.IntentUtils
import com.briverex.ticker.util.request.requestApi
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.io.File

/** Copies a picked content URI into the app's files (the grant ends with the picker) and returns the path. */
internal fun Context.copyPicked(uri: Uri): String {
    // The name is "picked_" followed by the current time in milliseconds.
    val file = File(filesDir, "picked_${System.currentTimeMillis()}")
    // use closes both streams even when copyTo throws.
    contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file.path
}

/**
 * Background picker: the server's pictures (the bundled templates until it answers) and videos, or a
 * picture or video from the gallery. Answers RESULT_OK with "url" and "type" (a MediaType name).
 */
class MediaPickerActivity : BaseActivity() {
    private val mediaApi: MediaApi by inject()
    private val adapter = PictureAdapter()
    /**
     * URLs that came from the video request; pick() checks membership here to tag a grid item as
     * VIDEO.
     */
    private val videos = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_picker)
        findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.addItemDecoration(GridSpacingItemDecoration(3, DayCounter.dp2px(8), false))
            it.adapter = adapter
        }
        adapter.setList(resources.getStringArray(R.array.template_images).toList())
        // The clicked grid position is turned into the item's URL string.
        adapter.setOnItemClickListener { _, _, position -> pick(adapter.getItem(position)) }
        findViewById<android.view.View>(R.id.btn_gallery).setOnClickListener { IntentUtils.pickImage(this) }
        findViewById<android.view.View>(R.id.btn_video).setOnClickListener {
            // Request code 2 marks the video pick in onActivityResult.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 2)
        }
        // display settings of the detail screen, for this moment
        findViewById<android.view.View>(R.id.btn_settings).setOnClickListener {
            // Passes the moment id on (-1 when this screen got none); request code 1 marks the
            // settings result.
            startActivityForResult(Intent(this, MomentSettingsActivity::class.java).putExtra("id", intent.getLongExtra("id", -1)), 1)
        }
        lifecycleScope.launch {
            requestApi({ mediaApi.getMedia(MediaType.PICTURE, MediaRatio.RATIO_8_5) },
                onSuccess = { r -> if (!r.data.isNullOrEmpty()) adapter.setList(r.data.map { it.url }) })
            requestApi({ mediaApi.getMedia(MediaType.VIDEO, MediaRatio.RATIO_8_5) },
                onSuccess = { r -> r.data.orEmpty().map { it.url }.let { videos += it; adapter.addData(it) } })
        }
    }

    /**
     * The default type is worked out from videos when pick() is called: a URL from the video
     * request gives VIDEO, while a template or server picture gives PICTURE.
     */
    private fun pick(url: String, type: MediaType = if (url in videos) MediaType.VIDEO else MediaType.PICTURE) {
        setResult(RESULT_OK, Intent().putExtra("url", url).putExtra("type", type.name))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A gallery picture comes back as the path of its local copy.
        if (requestCode == IntentUtils.REQUEST_PICK_IMAGE && resultCode == RESULT_OK && uri != null) pick(copyPicked(uri))
        // The type is passed explicitly because a local copy's path is never in videos.
        if (requestCode == 2 && resultCode == RESULT_OK && uri != null) pick(copyPicked(uri), MediaType.VIDEO)
        // changed settings: an OK without data makes the detail screen restart
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // No data is set here, which tells the caller that settings changed rather than that
            // media was picked.
            setResult(RESULT_OK)
            finish()
        }
    }
}
