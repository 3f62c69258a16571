/*
 * Hosts the button row of a moment's detail screen on top of MomentDetailFragment: back, share,
 * edit, fullscreen and background buttons, all routed through onClick. Share and edit open other
 * activities with the moment id, and fullscreen toggles the activity-scoped ColorPickerViewModel,
 * which is also bound into the layout. The background button opens MediaPickerActivity through a
 * result launcher. On an OK result, handleResult writes the chosen path into the moment, stores
 * it, restarts MomentActivity for the same id and finishes the current activity. Once the moment
 * list arrives, anniversaries lose the background button and other moments start orientation
 * tracking, whose angle turns all five buttons.
 */
package com.briverex.ticker.ui.moment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.briverex.ticker.R
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.MediaPickerActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.activity.ShareMomentActivity
import com.briverex.ticker.api.result.enums.MediaType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.MomentDetailBinding
import com.briverex.ticker.service.core.ThemeConfig
import com.briverex.ticker.ui.showTapTarget
import com.briverex.ticker.util.request.hide
import com.briverex.ticker.util.request.rotateTo
import com.briverex.ticker.widget2.MomentService

class MenuGroupFragment : MomentDetailFragment(), View.OnClickListener {
    private lateinit var binding: MomentDetailBinding
    private val viewModel by activityViewModels<ColorPickerViewModel>()

    /**
     * Registered in a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires; handleResult is its callback.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleResult)

    /**
     * A non-OK result returns before anything changes and leaves the screen open. An OK result
     * with no data still restarts the screen without editing the moment.
     */
    private fun handleResult(result: ActivityResult) {
        if (result.resultCode != AppCompatActivity.RESULT_OK) {
            return
        }
        result.data?.let {
            val path = it.getStringExtra("url")
            // Only one background is kept: a PICTURE result stores the path as the picture and
            // blanks the video, and any other media type does the reverse.
            if (MediaType.valueOf(it.getStringExtra("type")!!) == MediaType.PICTURE) {
                moment!!.bgPicturePath = path
                moment!!.bgVideoPath = ""
            } else {
                moment!!.bgVideoPath = path
                moment!!.bgPicturePath = ""
            }
            // The moment is saved before the restart below, so the new MomentActivity can read the
            // changed background.
            MomentService.put(moment!!)
        }
        // Starts a fresh MomentActivity for the same id and finishes this one, so the detail
        // screen is built again.
        MomentActivity.start(moment!!.id, requireContext())
        requireActivity().finish()
    }

    companion object {
        private const val TAG = "MenuGroupFragment"
        val tag: String
            get() = TAG

        /**
         * The moment id is stored under the "id" argument key.
         */
        fun newInstance(id: Long): MenuGroupFragment {
            val bundle = Bundle().apply {
                putLong("id", id)
            }
            val fragment = MenuGroupFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No container is passed, so the root is not attached here; it is returned for the
        // framework to attach.
        binding = MomentDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.btnBack.setOnClickListener(this)
        binding.btnBg.setOnClickListener(this)
        binding.btnEdit.setOnClickListener(this)
        binding.btnFullscreen.setOnClickListener(this)
        binding.btnShare.setOnClickListener(this)

        // A first-run hint on the share button. It shows while the flag is missing or true and is
        // cleared only in onTargetDismissed, so it returns on later visits until it is dismissed.
        if (preferences.getBoolean("we5Gaegh", true)) {
            TapTargetView.showFor(
                requireActivity(),
                TapTarget.forView(
                    binding.btnShare,
                    getString(R.string.image_text_share),
                    getString(R.string.share_this_moment_to_your_friends)
                ).outerCircleColor(R.color.material_blue)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(R.color.white)
                    .dimColor(R.color.black)
                    .drawShadow(true)
                    .cancelable(true)
                    .transparentTarget(false)
                    .icon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_share_white_24dp))
                    .targetRadius(30),
                object : TapTargetView.Listener() {
                    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                        super.onTargetDismissed(view, userInitiated)
                        preferences.edit().putBoolean("we5Gaegh", false).apply()
                    }
                })
        }
    }

    /**
     * Runs after the base class has handled the list. While moment is null, the button setup below
     * is skipped.
     */
    override fun onChanged(t: List<Moment>) {
        super.onChanged(t)
        if (moment == null) {
            return
        }
        // Anniversary moments hide the background button and do not start orientation tracking.
        // Other moments call initOrientationListener on every list update.
        if (moment!!.isAnniversary) {
            binding.btnBg.hide()
        } else {
            initOrientationListener()
        }
    }

    override fun onOrientationReset() { }

    /**
     * Each of the five buttons turns to the angle the orientation listener reports.
     */
    override fun onRotationChanged(rotation: Int, currentAngle: Float) {
        super.onRotationChanged(rotation, currentAngle)
        binding.btnBack.rotateTo(currentAngle)
        binding.btnBg.rotateTo(currentAngle)
        binding.btnShare.rotateTo(currentAngle)
        binding.btnEdit.rotateTo(currentAngle)
        binding.btnFullscreen.rotateTo(currentAngle)
    }

    private fun launchAddActivity() {
        Intent(requireContext(), AddActivity::class.java).apply {
            putExtra("id", moment!!.id)
        }.run {
            startActivity(this)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_share -> {
                Intent(requireContext(), ShareMomentActivity::class.java).apply {
                    putExtra("id", moment!!.id)
                }.run {
                    startActivity(this)
                }
            }
            R.id.btn_back -> {
                requireActivity().finish()
                startActivity(MainActivity::class.java)
            }
            R.id.btn_edit -> {
                // Shows the EDIT_MOMENT guide on the edit button; AddActivity is opened from the
                // job callback, not directly.
                requireActivity().showTapTarget(binding.btnEdit)
                    .guide(ThemeConfig.Guide.EDIT_MOMENT)
                    .job { launchAddActivity() }
            }
            R.id.btn_bg -> {
                Intent(requireContext(), MediaPickerActivity::class.java).apply {
                    putExtra("id", moment!!.id)
                    // Hands the current background to the picker: the picture path when it is
                    // non-null and non-empty, otherwise the video path, which may itself be empty.
                    moment!!.bgPicturePath.run {
                        if (isNullOrEmpty()) {
                            putExtra("url", moment!!.bgVideoPath)
                        } else {
                            putExtra("url", moment!!.bgPicturePath)
                        }
                    }
                }.run { launcher.launch(this) }
            }
            R.id.btn_fullscreen -> {
                viewModel.toggle()
            }
        }
    }
}
