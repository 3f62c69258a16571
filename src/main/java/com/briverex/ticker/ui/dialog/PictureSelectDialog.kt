package com.briverex.ticker.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MediaRatio
import com.briverex.ticker.api.result.enums.MediaType
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.api.service.MediaApi
import com.briverex.ticker.databinding.PictureDialogBinding
import com.briverex.ticker.service.core.AppConfig
import com.briverex.ticker.ui.GridSpacingItemDecoration
import com.briverex.ticker.ui.adapter.PictureAdapter
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.IntentUtils
import com.briverex.ticker.widget2.MomentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Bottom sheet that shows template images in a 3-column grid plus a gallery button. Tapping a
 * template passes its URL to pictureSelectedListener and leaves the dialog open.
 */
class PictureSelectDialog(
    context: Activity,
    var pictureSelectedListener: OnPictureSelectedListener? = null
) :
    BottomSheetDialog(context, R.style.BottomSheetDialog), KoinComponent {
    val activity: Activity = context
    val binding = PictureDialogBinding.inflate(LayoutInflater.from(context))
    /**
     * Bundled list that is shown until the server responds. The click handler reads it by adapter
     * position, so it must stay in the same order as the adapter's list.
     */
    val templateImages =
        (context.resources.getStringArray(R.array.template_images)).toMutableList()
    val mediaApi: MediaApi by inject()

    // Remote images already used by moments other than birthdays
    private val selectedUrls = MomentRepository
        .getAllMoments()
        .filter { it.image.isNullOrEmpty().not() && it.image?.startsWith("http") == true }
        .filter { it.type != MomentType.BIRTHDAY }
        .mapNotNull { it.image }
        .toSet()
    val adapter = PictureAdapter()

    init {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        adapter.addData(templateImages)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DayCounter.dp2px(8),
                false
            )
        )
        setContentView(binding.root)

        // The dialog closes after starting the picker, so a gallery pick never reaches
        // pictureSelectedListener.
        binding.btnGallery.setOnClickListener {
            MobclickAgent.onEvent(activity, "PICK_MOMENT_IMAGE")
            IntentUtils.pickImage(activity)
            dismiss()
        }

        adapter.setOnItemClickListener { _, _, position ->
            val selectedImage = templateImages[position]
            val params = HashMap<String, String>().apply {
                put("url", selectedImage)
                put("index", "$position")
                // The string "null" stands in when there is no current user, because the map holds
                // only non-null strings.
                put("user", AppConfig.PremiumManager.currentUser()?.id?.toString() ?: "null")
            }
            MobclickAgent.onEvent(activity, "PICK_TEMPLATE_IMAGE", params)
            LogUtils.i(position)
            pictureSelectedListener?.onPictureSelected(selectedImage)
        }

        GlobalScope.launch {
            fetchRemoteImages()
        }
    }

    private suspend fun fetchRemoteImages() {
        withContext(Dispatchers.IO) {
            // Offline, a timeout or a non-zero code keeps the bundled templates on screen unchanged.
            val result = try {
                mediaApi.getMedia(MediaType.PICTURE, MediaRatio.RATIO_8_5)
            } catch (e: Exception) {
                return@withContext
            }
            if (result.code == 0) {
                val newList = result.data.map { it.url }
                withContext(Dispatchers.Main) {
                    // Images in use come first, followed by new ones from the server
                    templateImages.clear()
                    // Once the server answers, the bundled templates are dropped. For example,
                    // in-use [a, b] and server [b, c] give [a, b, c].
                    templateImages.addAll(selectedUrls)
                    for (url in newList) {
                        if (templateImages.contains(url).not()) {
                            templateImages.add(url)
                        }
                    }
                    adapter.setList(templateImages)
                }
            }
        }
    }

    interface OnPictureSelectedListener {
        fun onPictureSelected(url: String)
    }
}
