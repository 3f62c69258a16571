/*
 * Shows the detail screen for one moment. Each time the observed moment list changes, onChanged
 * fills the data binding, the typewriter text, the countdown view and a flipper that alternates
 * short and long countdown strings. A toggle in an activity-scoped ViewModel switches between the
 * typed-text view and the info group. Three seconds after the last character is typed, the info
 * group comes back. Rotation callbacks turn the countdown container and switch between a fixed
 * landscape layout and a portrait layout sized by how many periods the countdown shows.
 */
package com.briverex.ticker.ui.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.briverex.ticker.R
import com.briverex.ticker.activity.PhotoViewerActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.MomentBinding
import com.briverex.ticker.db.repository.DetailSettingsRepository
import com.briverex.ticker.ui.dialog.DialogFactory
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.MomentTextBuilder
import com.briverex.ticker.util.request.ViewRotator
import com.briverex.ticker.util.request.ViewVisibility
import com.briverex.ticker.util.request.formatCountdown
import kotlinx.coroutines.delay

class MomentFragment : MomentDetailFragment(), View.OnClickListener {

    companion object {
        private val TAG = "MomentFragment"
        fun getTag() = TAG
        /**
         * Creates the fragment with the moment id stored in its arguments under the key "id".
         */
        fun newInstance(momentId: Long): MomentFragment {
            val bundle = Bundle()
            bundle.putLong("id", momentId)
            val fragment = MomentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mBinding: MomentBinding
    /**
     * Built lazily on the first click of the countdown, so moment must be non-null by then. The
     * dialog is built from the moment at that moment and reused for every later click.
     */
    private val momentDialog: AlertDialog by lazy {
        DialogFactory.createMomentDialog(moment!!, requireContext())
    }
    /**
     * Scoped to the host activity, so the typing toggle is shared with anything else in that
     * activity that uses ColorPickerViewModel.
     */
    private val viewModel: ColorPickerViewModel by activityViewModels()

    /**
     * Portrait-only sizing, since the landscape sizes come from onRotationChanged. For example, 4
     * periods gives smallGap and 32f, 5 gives smallGap and 30f, and 6 or 0 fall to tinyGap and
     * 28f.
     */
    private fun updateCountdownMargin() {
        if (orientationListener?.isLandscape() == true) return
        when (mBinding.countdownView.getPeriodCount()) {
            in 1..4 -> {
                mBinding.countdownView.setMargin(gap = smallGap)
                mBinding.countdownView.setTextSizes(largeSize = 32f, smallSize = 14f)
            }
            5 -> {
                mBinding.countdownView.setMargin(gap = smallGap)
                mBinding.countdownView.setTextSizes(largeSize = 30f, smallSize = 14f)
            }
            else -> {
                mBinding.countdownView.setMargin(gap = tinyGap)
                mBinding.countdownView.setTextSizes(largeSize = 28f, smallSize = 14f)
            }
        }
    }

    private fun showMomentInfo() {
        ViewVisibility.show(mBinding.groupMomentInfo)
        ViewVisibility.hide(mBinding.typedTextView)
    }

    private fun openPhotoViewer(view: View) {
        PhotoViewerActivity.launch(
            requireContext(),
            DayCounter.getPhotoPath(moment!!, requireContext()),
            moment!!.name,
        )
    }

    private fun onTypingStateChanged(typing: Boolean) {
        if (typing) showTypedText()
        else showMomentInfo()
    }

    private fun showTypedText() {
        ViewVisibility.hide(mBinding.groupMomentInfo)
        ViewVisibility.show(mBinding.typedTextView)
        mBinding.typedTextView.setTypedText(mBinding.typedTextView.text)
        mBinding.typedTextView.setOnCharacterTypedListener { character, index ->
            onCharacterTyped(character, index)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCharacterTyped(character: Char, index: Int) {
        if (
            index == mBinding.typedTextView.text.length - 1 // 这个字符是最后一个
        )
            // launchWhenStarted suspends while the fragment is below STARTED, so the three-second
            // wait and the switch back happen only while it is visible.
            lifecycleScope.launchWhenStarted {
                delay(3 * 1000)
                showMomentInfo()
            }
    }

    /**
     * Builds the typed text as the name, the comma string and the detailed count text. If the note
     * is non-empty it adds ".\n" and the note, giving for example name + comma + count + ".\n" +
     * note.
     */
    override fun onChanged(t: List<Moment>) {
        super.onChanged(t)
        // Returns when no moment is available, which leaves the previous bindings as they were.
        if (moment == null) return
        mBinding.moment = moment
        val countText = MomentTextBuilder(requireContext())
            .setMoment(moment!!)
            .withDetails(true)
            .build()
        val typedText = countText
            .insert(0, moment!!.name + getString(R.string.comma))
        if (moment!!.note.isNullOrEmpty().not())
            typedText
                .append(".\n")
                .append(moment!!.note)
        mBinding.typedTextView.setTypedText(typedText.toString())
        mBinding.countdownView.setMoment(moment!!)
        mBinding.countdownView.setShowPrefix(true)
        val shortCountdown = moment!!.formatCountdown(hideZero = true, text = false)
        // Runs three entries with duration 5000. The short form is listed twice, so it appears
        // both before and after the long text form.
        mBinding.textFlipper.startFlipping(
            duration = 5000,
            list = arrayListOf(
                shortCountdown,
                moment!!.formatCountdown(hideZero = true, text = true),
                shortCountdown,
            )
        )
        // True when the video path or the picture path is set.
        mBinding.hasBackground = !(moment!!.bgVideoPath.isNullOrEmpty() && moment!!.bgPicturePath.isNullOrEmpty())
        // Runs after setMoment because the period count used for sizing depends on the moment just
        // set.
        updateCountdownMargin()
    }

    override fun onOrientationReset() {
    }

    override fun onRotationChanged(rotation: Int, currentAngle: Float) {
        super.onRotationChanged(rotation, currentAngle)
        ViewRotator.rotate(
            view = mBinding.linearCountdown,
            angle = currentAngle,
        )
        // The separate countdown is hidden in landscape and only the rotated container is shown.
        val landscape = orientationListener?.isLandscape() == true
        mBinding.showCountdown = landscape.not()
        if (landscape) {
            mBinding.countdownView.setMargin(cardPadding)
            mBinding.countdownView.setTextSizes(42f, 16f)
            mBinding.linearCountdown.setPadding(0, cardMargin, 0, largeGap)
            // In landscape the container is as wide as the countdown content plus largeGap. In
            // portrait it spans the screen width minus largeGap.
            mBinding.linearCountdown.layoutParams.width =
                mBinding.countdownView.contentWidth().toInt() + largeGap
        } else {
            updateCountdownMargin()
            mBinding.linearCountdown.layoutParams.width = ScreenUtils.getScreenWidth() - largeGap
            mBinding.linearCountdown.setPadding(smallGap, cardMargin, smallGap, cardMargin)
        }
    }

    override fun onClick(view: View) {
        // Only countdownView is registered with this listener, so other views never reach the
        // dialog.
        if (view == mBinding.countdownView)
            momentDialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = MomentBinding.inflate(layoutInflater)
        // Binds an empty Moment so layout expressions have a non-null object before the first
        // onChanged.
        mBinding.moment = Moment()
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        mBinding.countdownView.onResume()
    }

    override fun onStop() {
        super.onStop()
        // The countdown is paused when the fragment stops and resumed again in onResume.
        mBinding.countdownView.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.countdownView.reset()
        mBinding.countdownView.setOnClickListener(this)
        mBinding.detailSettings = DetailSettingsRepository.findFirst()
        mBinding.showCountdown = true
        mBinding.countdownView.setOnExpiredListener(object : CountdownView.OnExpiredListener {
            override fun onExpired() {
                // Only expiryAction 1 and 2 show a toast and finish the activity. Any other value
                // leaves the screen open after expiry.
                when (moment!!.expiryAction) {
                    1 -> {
                        ToastUtils.showShort(R.string.archived_automatically)
                        requireActivity().finish()
                    }
                    2 -> {
                        ToastUtils.showShort(R.string.removed_automatically)
                        requireActivity().finish()
                    }
                }
            }
        })
        mBinding.photoView.setOnClickListener { openPhotoViewer(it) }
        // Called after the views and listeners are set up, so rotation callbacks find a ready
        // binding.
        initOrientationListener()
        // Observes with viewLifecycleOwner, so the toggle stops reaching this fragment once its
        // view is destroyed.
        viewModel.toggleLiveData.observe(viewLifecycleOwner) {
            onTypingStateChanged(it)
        }
    }
}
