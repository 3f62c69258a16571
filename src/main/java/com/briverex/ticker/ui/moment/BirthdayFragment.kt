/*
 * Shows one birthday moment: the base class observes the moment whose id was passed to newInstance
 * and stores it, and onChanged then fills the countdown, avatar and zodiac views from it.
 * Lunar-dated moments (dateType 1) get a Chinese year, a lunar date and an animal emoji, while
 * others get a solar year, a date and a constellation emoji. The chosen name goes into the emoji
 * view's tag so that a tap on the zodiac row can pass it on. The countdown view is resumed in
 * onResume and paused in onStop, and the switch button flips the moment's anniversaryMode and
 * saves it through MomentRepository.
 */
package com.briverex.ticker.ui.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.activity.PhotoViewerActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.FragmentBirthdayBinding
import com.briverex.ticker.ui.text.CountdownView
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.MomentTextBuilder
import com.briverex.ticker.util.request.CountdownFormatter
import com.briverex.ticker.util.request.DateUtils
import com.briverex.ticker.util.request.DensityUtils
import com.briverex.ticker.util.request.ViewVisibility
import com.briverex.ticker.widget2.MomentRepository
import com.nlf.calendar.util.SolarUtil

class BirthdayFragment : MomentDetailFragment(), View.OnClickListener {

    private lateinit var binding: FragmentBirthdayBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBirthdayBinding.inflate(layoutInflater)
        // An empty Moment gives the binding's expressions an object to read until onChanged
        // assigns the observed one.
        binding.moment = Moment()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause in onStop, so the countdown runs only between resume and stop.
        binding.countdownView.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.countdownView.onPause()
    }

    override fun onOrientationReset() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call starts observing the moment, and LiveData delivers only once the view is
        // started, so the countdown setup below is done before the first onChanged.
        super.onViewCreated(view, savedInstanceState)
        binding.countdownView.setup()
        binding.countdownView.setMargin(DensityUtils.dp(8))
        binding.countdownView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_space_shuttle_2))
        binding.countdownView.setTextSizes(28f, 12f)
        // Once the countdown expires, the lottie view is hidden.
        binding.countdownView.setOnExpiredListener(object : CountdownView.OnExpiredListener {
            override fun onExpired() {
                ViewVisibility.hide(binding.lottie)
            }
        })
        binding.imgAvatar.setOnClickListener {
            val context = requireContext()
            // Uses the same picture that onChanged loads into the avatar, so the viewer shows
            // that image.
            val url = DayCounter.getPhotoPath(moment!!, requireContext())
            val title = moment!!.name
            PhotoViewerActivity.launch(context, url, title)
        }
        binding.imgBalloon.setOnClickListener(this)
        binding.linearZodiac.setOnClickListener(this)
        binding.imgSwitch.setOnClickListener(this)
    }

    override fun onChanged(t: List<Moment>) {
        // The base call stores the first list element in moment; an empty list leaves the earlier
        // moment, or null, in which case this returns.
        super.onChanged(t)
        val moment = moment ?: return
        binding.countdownView.setMoment(moment)
        binding.countdownView.setShowPrefix(true)
        binding.moment = moment

        val avatarPath = DayCounter.getPhotoPath(moment, requireContext())
        ImageLoader.with(this).load(avatarPath).dontAnimate().into(binding.imgAvatar)

        val fallbackText = MomentTextBuilder(requireContext()).forMoment(moment).withPrefix(true).build()
        fallbackText.insert(0, moment.name + getString(R.string.comma))
        if (!moment.note.isNullOrEmpty()) {
            fallbackText.append(".\n").append(moment.note)
        }
        val sourceDate = moment.sourceSolarDate
        val nextBirthday = CountdownFormatter.nextBirthday(moment)
        // The birthday itself hides the animation, as expiry does.
        if (DayCounter.isSpecial(nextBirthday))
            ViewVisibility.hide(binding.lottie)
        // dateType 1 selects the lunar reading of sourceDate, and any other value is treated as a
        // solar date.
        if (moment.dateType == 1) {
            val lunar = DateUtils.toLunar(sourceDate)
            binding.txtZodiacYear.text = lunar.yearInGanZhi
            binding.txtZodiacDate.text = lunar.monthInChinese + "月" + lunar.dayInChinese
            // The solar line shows the next birthday, not the source date, formatted with the
            // format_mm_dd pattern.
            binding.txtSolar.text = nextBirthday.toString(getString(R.string.format_mm_dd))
            // yearZhiIndex picks the emoji, so emoji_zodiac_cn must hold one entry for each
            // earthly branch in that order.
            binding.txtZodiacEmoji.text = (resources.getStringArray(R.array.emoji_zodiac_cn))[lunar.yearZhiIndex]
            // The animal name stored in the tag is what the zodiac row's click passes to
            // showZodiacInfo.
            binding.txtZodiacEmoji.tag = lunar.yearShengXiao
        } else {
            binding.txtZodiacYear.text = sourceDate.year.toString()
            binding.txtZodiacDate.text = DateUtils.formatSolar(sourceDate)
            val constellation = DateUtils.toSolar(sourceDate).xingZuo
            // The constellation must appear in SolarUtil.XINGZUO; otherwise indexOf gives -1 and the
            // array lookup throws.
            binding.txtZodiacEmoji.text = (resources.getStringArray(R.array.emoji_zodiac))[SolarUtil.XINGZUO.indexOf(constellation)]
            binding.txtZodiacEmoji.tag = constellation
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_balloon -> {
                binding.lottie.playAnimation()
            }
            R.id.linear_zodiac -> {
                showZodiacInfo(binding.txtZodiacEmoji.tag.toString())
            }
            R.id.img_switch -> {
                binding.imgSwitch.playAnimation()
                // A mode of 1 becomes 0 and any other value becomes 1, and each change is saved at
                // once; moment!! throws if no moment has arrived yet.
                if (moment!!.anniversaryMode == 1) {
                    moment!!.anniversaryMode = 0
                    MomentRepository.update(moment!!)
                } else {
                    moment!!.anniversaryMode = 1
                    MomentRepository.update(moment!!)
                }
            }
        }
    }

    companion object {
        private val TAG: String = "BirthdayFragment"

        val tag: String
            get() = TAG

        fun newInstance(momentId: Long): BirthdayFragment {
            val args = Bundle()
            // The key "id" is read back by MomentDetailFragment.onViewCreated.
            args.putLong("id", momentId)
            val fragment = BirthdayFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
