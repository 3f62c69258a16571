/*
 * Builds a share card for one day-count entry and lets it be saved as a PNG or sent to a share
 * platform. newInstance stores the image, day count, title and note as arguments. onCreateView
 * inflates the binding, and onActivityCreated reads the arguments back, fills the text views and
 * loads the picture. The image listener then uses a Palette to color the card and style the day
 * count. saveImage asks for storage permission, draws layoutContent into a bitmap, writes it under
 * Pictures and passes the file to a callback, which can forward it to shareImage. mBinding must be
 * inflated before any capture or styling runs.
 */
package com.briverex.ticker.ui.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.UMShareListener
import com.briverex.ticker.R
import com.briverex.ticker.databinding.FragmentShareBinding
import com.briverex.ticker.util.request.ViewVisibility
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.FontLoader
import com.briverex.ticker.util.ImageLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import org.joda.time.DateTime

class ShareImageFragment : BaseFragment() {
    private lateinit var mBinding: FragmentShareBinding

    override fun onVisible() = Unit

    /**
     * Wraps the saved file as an image for the chosen platform, uses the app name as the subject,
     * and reports errors only through ShareListener.
     */
    fun shareImage(media: SHARE_MEDIA, file: File) {
        val image = UMImage(requireActivity(), file)
        ShareAction(requireActivity()).withMedia(image)
            .setPlatform(media)
            .withSubject(requireActivity().getString(R.string.app_name))
            .withText("")
            .setCallback(ShareListener())
            .share()
    }

    /**
     * Nothing happens on denial: no file is written and the callback is not called, so callers get
     * no signal in that case.
     */
    fun saveImage(action: (File) -> Unit) {
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                val appName = getString(R.string.app_name)
                val albumDir = getAlbumDirectory(appName)
                if (albumDir == null) {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.file_created_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The current time in milliseconds names the file, so each save in a new
                    // millisecond gets a new name instead of overwriting an earlier card.
                    val file = File(albumDir, System.currentTimeMillis().toString() + ".png")
                    try {
                        FileOutputStream(file).use { outputStream ->
                            val bitmap = captureBitmap()
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output. A false result is turned into an IOException so it takes the
                            // same path as a failed open or write.
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                                throw IOException("$file not written")
                            }
                        }
                        // The callback runs only after the bitmap has been written into the file
                        // and the file closed.
                        action(file)
                    } catch (e: IOException) {
                        // On any IOException the callback is skipped, and only a stack trace is
                        // printed.
                        e.printStackTrace()
                    }
                }
                // This event is logged whenever permission is granted, whether or not the file was
                // written.
                MobclickAgent.onEvent(context, "SAVE_SHARE_IMAGE")
            }

            override fun onDenied() = Unit

        }).request()
    }

    // Renders the share card into a bitmap through the view's drawing cache.
    private fun captureBitmap(): Bitmap {
        // The copy is made while the cache is still enabled, because turning the cache off
        // discards it.
        mBinding.layoutContent.isDrawingCacheEnabled = true
        mBinding.layoutContent.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(mBinding.layoutContent.drawingCache)
        mBinding.layoutContent.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Returns a folder named after the app under the shared Pictures directory, or null when that
     * path is not a directory after the mkdirs attempt.
     */
    private fun getAlbumDirectory(albumName: String): File? {
        val file = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ), albumName
        )
        // mkdirs also returns false when the folder already exists, so this log line can appear on
        // a normal save; the path is returned only when the folder is there.
        if (!file.mkdirs()) {
            LogUtils.e("Folder created failed!")
        }
        return file.takeIf { it.isDirectory }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These keys match the ones newInstance writes. If days is missing it falls back to 0,
        // which takes the "until" branch below.
        val image = requireArguments().getString("image")
        val title = requireArguments().getString("title")
        val note = requireArguments().getString("note")
        val days: Int = requireArguments().getInt("days", 0)

        val builder = ImageLoader.with(this)
            .asBitmap().run {
                // A null or empty image string falls back to the bundled default picture, so a
                // card always has a source to load.
                if (image.isNullOrEmpty()) load(R.drawable.default_picture) else load(image)
            }
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    showToast(getString(R.string.generate_image_fail))
                    hideLoading()
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    resource?.let { bitmap ->
                        Palette.from(bitmap).generate { palette ->
                            // Skipped once the screen is gone, as its views and resources are.
                            if (palette != null && view != null) {
                                // If the palette finds no dominant swatch, the background stays
                                // white and the day number uses the black_space_shuttle color.
                                val bgColor: Int = palette.getDominantColor(Color.WHITE)
                                val targetColor: Int = palette.getDarkMutedColor(
                                    resources.getColor(R.color.black_space_shuttle)
                                )
                                requireView().findViewById<ConstraintLayout>(R.id.layout_share)
                                    .setBackgroundColor(bgColor)

                                val mainSwatch = palette.dominantSwatch
                                // When there is no dominant swatch, the divider, note and footer
                                // keep their layout colors.
                                if (mainSwatch != null) {
                                    requireView().findViewById<View>(R.id.divider)
                                        .setBackgroundColor(mainSwatch.titleTextColor)
                                    mBinding.tvNote.setTextColor(mainSwatch.titleTextColor)
                                    mBinding.tvFooter.setTextColor(mainSwatch.titleTextColor)
                                }

                                // Each setFontSize or setForegroundColor call styles the piece
                                // appended just before it. The count is built from three pieces:
                                // an 18sp prefix, the number, then an 18sp unit.
                                val daysText = SpanUtils.with(mBinding.tvDays)
                                if (days >= 0) {
                                    daysText.append(getString(R.string.count_until_only))
                                } else {
                                    daysText.append(getString(R.string.count_since_only))

                                }
                                daysText.setFontSize(18, true)
                                    .setForegroundColor(resources.getColor(R.color.share_date_bg_color))

                                val displayDays = DayCounter.toDisplayCount(days)
                                daysText.append(displayDays.toString())
                                // The number shrinks as it gets longer so it fits the card. For
                                // example, a display count of 1234 gets 40sp, 987 gets 50sp and
                                // 12000 gets 35sp.
                                if (displayDays >= 10000) {
                                    daysText.setFontSize(35, true)
                                } else if (displayDays >= 1000) {
                                    daysText.setFontSize(40, true)
                                } else {
                                    daysText.setFontSize(50, true)
                                }

                                daysText.setForegroundColor(targetColor).append(getString(R.string.count_short_unit_day))
                                    .setFontSize(18, true)
                                    .setForegroundColor(resources.getColor(R.color.share_date_bg_color))

                                mBinding.tvDays.setText(daysText.create())
                            }

                        }
                    }
                    // Palette.generate runs asynchronously, so the loading indicator is hidden
                    // before the colors are applied.
                    hideLoading()
                    return false
                }

            })
        // The loading request starts here. The text fields below are filled right away, while the
        // listener's styling arrives later.
        builder.into(mBinding.ivImage)
        mBinding.tvTitle.text = title
        val dateTime = DateTime.now()
        // The English locale keeps the month abbreviation fixed, while the weekday on the next
        // line uses the default locale.
        mBinding.tvDate.text = dateTime.toString("MMM.dd", Locale.ENGLISH)
        mBinding.tvDays.setTypeface(
            FontLoader.getInstance().getTypeface("fonts/kollektif_bold.ttf"),
            Typeface.BOLD
        )
        mBinding.tvWeek.text = dateTime.toString("EEE")
        // An empty note hides both the note and its divider, so no stray line is left above the
        // footer.
        if (note.isNullOrEmpty()) {
            ViewVisibility.gone(mBinding.divider)
            ViewVisibility.gone(mBinding.tvNote)
        } else {
            mBinding.tvNote.text = note
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentShareBinding.inflate(inflater)
        return mBinding.root
    }

    /**
     * Success, cancel and start events are ignored. Only an error produces feedback, as a printed
     * stack trace and a short toast.
     */
    class ShareListener : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA?) {}
        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
            throwable?.printStackTrace()
            ToastUtils.showShort("分享出错")
        }

        override fun onCancel(platform: SHARE_MEDIA?) {}
        override fun onStart(platform: SHARE_MEDIA?) {}
    }

    companion object {
        /**
         * The arguments need the key names that onActivityCreated reads, and all four values are
         * stored even when the strings are empty.
         */
        fun newInstance(
            image: String,
            days: Int,
            title: String,
            note: String
        ): ShareImageFragment {
            val imageFragment = ShareImageFragment()
            val bundle = Bundle()
            bundle.putString("image", image)
            bundle.putInt("days", days)
            bundle.putString("title", title)
            bundle.putString("note", note)
            imageFragment.arguments = bundle
            return imageFragment
        }
    }
}
