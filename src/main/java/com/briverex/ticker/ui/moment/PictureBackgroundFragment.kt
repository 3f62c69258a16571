/*
 * Shows a moment's background picture full screen in a Ken Burns view, or the moment's primary
 * colour when it has no picture. Data changes (onChanged) and rotation changes (onRotationChanged)
 * both go through loadBackground, which builds a bitmap request sized to the screen, optionally
 * shrinks and blurs it, optionally rotates it, and decodes it off the main thread in a lifecycle
 * coroutine. lastAngle is the state shared between the two paths, and detailSettings is re-read on
 * every resume. binding is set in onCreateView, so no load may run before it.
 */
package com.briverex.ticker.ui.moment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.flaviofaria.kenburnsview.RandomTransitionGenerator
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.PictureBackgroundBinding
import com.briverex.ticker.db.repository.DetailSettingsRepository
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.ImageRequest
import com.briverex.ticker.util.transformation.BlurTransformation
import com.briverex.ticker.util.transformation.RotateTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PictureBackgroundFragment : MomentDetailFragment(), View.OnClickListener {
    companion object {
        private val TAG = "PictureBackgroundFragment"

        fun getTag() = TAG

        fun newInstance(momentId: Long): PictureBackgroundFragment {
            val args = Bundle()
            // The moment id is stored under "id" in the arguments, which Android keeps when it
            // recreates the fragment.
            args.putLong("id", momentId)

            val fragment = PictureBackgroundFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Read once when the fragment is built and refreshed in onResume; the landscape/OLED check in
     * loadBackground uses this field, while the blur check reads the settings again.
     */
    private var detailSettings = DetailSettingsRepository.findFirst()

    private lateinit var binding: PictureBackgroundBinding

    /** The load still running; loading again cancels it, so the newest picture wins. */
    private var loadJob: Job? = null

    /** The angle of the last rotation change, so a reload after a data change keeps it. */
    private var lastAngle = 0.0f
    /**
     * A non-zero angle adds a rotation transform. An angle of 0 loads the picture unrotated.
     */
    private fun loadBackground(angle: Float) {
        val moment = moment ?: return
        // Cancelling comes before the empty-path check, so a pending picture load cannot later
        // replace the colour set below.
        loadJob?.cancel()
        if (moment.bgPicturePath.isNullOrEmpty()) {
            // `!= true` treats a missing orientationListener the same as not landscape.
            if (orientationListener?.isLandscape() != true &&
                !detailSettings.isOledMode()) {
                binding.pictureView.setImageBitmap(null)
                binding.pictureView.setBackgroundColor(moment.imagePrimaryColor)
                return
            }
        }
        // With no picture path the view ends up with no bitmap and the primary colour as its
        // background, whatever the orientation or OLED setting.
        if (moment.bgPicturePath.isNullOrEmpty()) {
            binding.pictureView.setImageBitmap(null)
            binding.pictureView.setBackgroundColor(moment.imagePrimaryColor)
        } else {
            val detailSettings = DetailSettingsRepository.findFirst()
            val transformations = mutableListOf<BitmapTransformation>()

            val path = DayCounter.getBackgroundPicture(moment, requireContext())
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            // Decoding at screen size keeps large pictures from being loaded at full resolution.
            var request: ImageRequest<Bitmap> = ImageLoader.with(requireContext())
                .asBitmap()
                .override(width, height)
                .load(path)

            if (detailSettings.isBlurBackgroundPicture()) {
                // Blurred pictures are decoded at half size, e.g. 540x1170 on a 1080x2340 screen,
                // before the radius-50 blur is added.
                request = request.override(width / 2, height / 2)
                transformations.add(BlurTransformation(50))
            }

            if (angle != 0.0f) {
                transformations.add(RotateTransformation(angle))
            }

            // lifecycleScope cancels this job when the fragment is destroyed, as well as when a
            // newer load cancels it.
            loadJob = lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    try {
                        // submit().get() blocks until the bitmap is ready, which is why it runs on
                        // Dispatchers.IO.
                        request
                            .transform(*transformations.toTypedArray())
                            .submit()
                            .get()
                    } catch (ex: Exception) {
                        // On failure a toast is shown and the bundled default picture is loaded at
                        // screen size without blur or rotation; if that load also throws, the
                        // exception leaves the coroutine.
                        ToastUtils.showShort(getString(R.string.error_load_failed))
                        ImageLoader.with(requireContext())
                            .asBitmap()
                            .override(width, height)
                            .load(R.drawable.default_picture)
                            .submit()
                            .get()
                    }
                }
                // Animate image using KenBurnsView
                binding.pictureView.setTransitionGenerator(
                    RandomTransitionGenerator(
                        20_000L,
                        LinearInterpolator()
                    )
                )
                binding.pictureView.setImageBitmap(bitmap)

                // While the view is paused, it is resumed and paused again half a second after the
                // new bitmap is set.
                if (binding.pictureView.isPaused) {
                    delay(500L)
                    binding.pictureView.resume()
                    binding.pictureView.pause()
                }
            }
        }
    }

    override fun onChanged(t: List<Moment>) {
        super.onChanged(t)
        // Uses lastAngle so that a data change does not undo a rotation applied earlier.
        loadBackground(lastAngle)
    }

    /**
     * Reloads with currentAngle, so the picture is re-rotated to match the device when the
     * auto-rotate setting is on.
     */
    override fun onRotationChanged(rotation: Int, currentAngle: Float) {
        super.onRotationChanged(rotation, currentAngle)
        // With auto-rotate off the angle is 0, so loadBackground adds no rotate transform.
        lastAngle = if (detailSettings.isAutoRotatePicture()) currentAngle else 0f
        loadBackground(lastAngle)
    }

    override fun onOrientationReset() {
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PictureBackgroundBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The Ken Burns animation follows the fragment lifecycle: it is paused here and resumed in
        // onResume.
        binding.pictureView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.pictureView.resume()
        // 同步详情设置
        detailSettings = DetailSettingsRepository.findFirst()
        // 无论方向, 只有开启图片动画才放大
        detailSettings.let {
            // Uses the settings just re-read, so a change to the animation setting made elsewhere
            // takes effect when the fragment is shown again.
            binding.pictureView.setAnimation(it.isAnimateBackground())
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initOrientationListener()
    }


}
