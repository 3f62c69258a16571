/*
 * Shows one moment as an anniversary card with a live countdown, the moment's photo and a switch
 * that flips its anniversaryMode and saves it. Views are configured once in onViewCreated.
 * onChanged calls the base handler with the moment list and, once a current moment is set, rebinds
 * that moment to the data binding, the countdown, the photo and the card colour. The countdown
 * follows the fragment lifecycle: it resumes in onResume and pauses in onStop. Instances come from
 * newInstance, which stores the moment id in the arguments.
 */
package com.briverex.ticker.ui.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.briverex.ticker.R
import com.briverex.ticker.activity.PhotoViewerActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.FragmentAnniversaryBinding
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.MomentTextBuilder
import com.briverex.ticker.util.request.ColorUtils
import com.briverex.ticker.util.request.DensityUtils
import com.briverex.ticker.widget2.MomentRepository

class AnniversaryFragment : MomentDetailFragment(), View.OnClickListener {
    private lateinit var binding: FragmentAnniversaryBinding

    /**
     * Scoped to the host activity through activityViewModels, so fragments of the same activity
     * share one instance.
     */
    private val viewModel: ColorPickerViewModel by activityViewModels()

    class ExpiredListener : CountdownView.OnExpiredListener {
        override fun onExpired() {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds a blank Moment until onChanged supplies the real one, so the layout has a moment
        // from the start.
        binding = FragmentAnniversaryBinding.inflate(layoutInflater).apply {
            moment = Moment()
            viewModel = this@AnniversaryFragment.viewModel
        }
        return binding.root
    }

    override fun onOrientationReset() {
        // empty
    }

    override fun onResume() {
        super.onResume()
        // The countdown resumes here but pauses only in onStop, so it keeps running while the
        // fragment is paused but still started.
        binding.countdownView.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.countdownView.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.countdownView.apply {
            setAutoUpdate()
            setMargin(DensityUtils.dp(8))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.black_space_shuttle_2))
            setTextSizes(28f, 12f)
            setOnExpiredListener(ExpiredListener())
        }

        // The photo path is worked out when the user taps, from the current moment, so it follows
        // later rebinds.
        binding.imgPicture.setOnClickListener {
            PhotoViewerActivity.launch(
                requireContext(),
                DayCounter.getPhotoPath(moment!!, requireContext()),
                moment!!.name
            )
        }

        binding.imgSwitch.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_switch -> {
                binding.imgSwitch.refresh()
                binding.imgSwitch.refresh()
                // Toggle the anniversary mode between 1 and 0
                if (moment!!.anniversaryMode == 1) {
                    moment!!.anniversaryMode = 0
                    MomentRepository.save(moment!!)
                } else {
                    moment!!.anniversaryMode = 1
                    MomentRepository.save(moment!!)
                }
            }
        }
    }


    override fun onChanged(t: List<Moment>) {
        super.onChanged(t)
        // Nothing is rebound until a current moment exists.
        if (moment == null) return
        binding.apply {
            moment = this@AnniversaryFragment.moment
            // The countdown needs a non-null moment, while the binding accepts the nullable one as
            // it is.
            countdownView.moment = this@AnniversaryFragment.moment!!
            countdownView.setShowPrefix(true)
        }
        ImageLoader.with(this).load(DayCounter.getPhotoPath(moment!!, requireContext())).centerCrop()
            .into(binding.imgPicture)

        val textBuilder = MomentTextBuilder(requireContext()).setMoment(moment!!).setBold(true).build()
        textBuilder.insert(0, moment!!.name + getString(R.string.comma))

        if (!moment!!.note.isNullOrEmpty()) {
            textBuilder.append(".\n").append(moment!!.note)
        }


        // The card colour is derived from the moment's imagePrimaryColor through ColorUtils.blend
        // with factor 2f.
        binding.cardColor = ColorUtils.blend(moment!!.imagePrimaryColor, 2f)
    }

    companion object Factory {
        private val TAG = "AnniversaryFragment"
        fun getTag(): String {
            return TAG
        }

        /**
         * The id is stored under the key "id" in the arguments Bundle, which the framework keeps
         * when it re-creates the fragment.
         */
        fun newInstance(momentId: Long): AnniversaryFragment {
            val f = AnniversaryFragment()
            val args = Bundle()
            args.putLong("id", momentId)
            f.arguments = args
            return f
        }
    }
}
