/*
 * Base for moment detail screens: it observes, through an activity-scoped MomentModel, the moment
 * whose id is in the "id" argument, and keeps the first element of each list in moment for
 * subclasses. An optional OrientationTracker, created by initOrientationListener, is enabled in
 * onResume and disabled in onStop.
 */
package com.briverex.ticker.ui.moment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.model.MomentModel
import com.briverex.ticker.ui.fragment.BaseFragment
import com.briverex.ticker.util.request.DensityUtils

open class MomentDetailFragment : BaseFragment(), Observer<List<Moment>>, OrientationTracker.RotationListener {
    /**
     * Scoped to the activity's ViewModelStore, so fragments of the same activity share one
     * MomentModel.
     */
    private val momentModel: MomentModel by createViewModelLazy(MomentModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })
    protected val smallGap by lazy { DensityUtils.dp(8) }
    protected val cardMargin by lazy { DensityUtils.dp(16) }
    protected val cardPadding by lazy { DensityUtils.dp(16) }
    protected val largeGap by lazy { DensityUtils.dp(32) }
    protected val tinyGap by lazy { DensityUtils.dp(6) }

    protected var moment: Moment? = null

    protected var orientationListener: OrientationTracker? = null
    override fun onChanged(t: List<Moment>) {
        // An empty list leaves moment unchanged, so it stays null until a non-empty list arrives.
        if (t.isNotEmpty()) {
            moment = t[0]
        }
    }

    protected fun initOrientationListener() {
        // Repeated calls reuse one tracker and just re-enable it.
        if (orientationListener == null) {
            orientationListener = OrientationTracker(requireContext())
        }
        // attach the listener
        orientationListener!!.listener = this
        orientationListener!!.enable()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until initOrientationListener has created the tracker.
        orientationListener?.enable()
    }

    override fun onStop() {
        super.onStop()
        orientationListener?.disable()
    }

    override fun onRotationChanged(rotation: Int, currentAngle: Float) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an id argument the lookup uses -1; requireArguments throws if no arguments were
        // set.
        val momentId = requireArguments().getLong("id", -1L)
        momentModel.getMomentLiveData(momentId).observe(viewLifecycleOwner, this)

    }


    override fun onOrientationReset() {

    }


}
