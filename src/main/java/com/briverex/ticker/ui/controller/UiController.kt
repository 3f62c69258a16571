/*
 * Keeps one process-wide floating window that lists every stored moment with its name, day count
 * and image. refresh removes any current window first, then builds and adds a new one only when
 * the saved overlap status is non-zero and, from Android M, overlay permission is granted. The
 * close button zeroes the status, so later refreshes stay hidden; the temporary close only removes
 * the window. binding is the sole record of what is attached, and hide and refresh rely on it.
 */
package com.briverex.ticker.ui.controller

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.briverex.ticker.PrefDelegate
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.ItemOverlapMomentBinding
import com.briverex.ticker.databinding.OverlapWindowBinding
import com.briverex.ticker.db.repository.DetailSettingsRepository
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.getImage
import com.briverex.ticker.widget2.MomentRepository
import org.joda.time.Days
import org.joda.time.LocalDate

/**
 * 悬浮倒计时窗口: lists the moments over other apps while the overlap status is on.
 */
class UiController private constructor() {
    companion object {
        /**
         * Eager singleton; the private constructor makes getInstance the only way in.
         */
        private val controller = UiController()

        @JvmStatic
        fun getInstance() = controller
    }

    /** 0 = closed; AppService sets 1 to show the window. */
    private var overlapStatus by PrefDelegate("riteiqu1yooM", 0)

    private var binding: OverlapWindowBinding? = null

    /**
     * Looked up from the application context on each use, so no activity is held.
     */
    private val windowManager get() = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * 启动时按保存的状态显示或隐藏
     */
    fun prepare() = refresh()

    /**
     * Shows the window anew when the status is on and drawing over other apps is allowed; hides it
     * otherwise.
     */
    fun refresh() {
        // Removing first keeps at most one window attached, even when refresh is called
        // repeatedly.
        hide()
        val context = Utils.getApp()
        if (overlapStatus == 0 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return
        // The application context carries no theme, so it is wrapped in AppTheme before inflating.
        val b = OverlapWindowBinding.inflate(LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme)))
        b.recyclerView.layoutManager = LinearLayoutManager(context)
        b.recyclerView.adapter = MomentAdapter(MomentRepository.getAllMoments())
        b.linearClose.setOnClickListener {
            overlapStatus = 0
            hide()
        }
        // Closed until the next start of the app or the next show request.
        b.linearTemporarilyClosed.setOnClickListener { hide() }
        // From Android O, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        // Not focusable, so key input and the keyboard stay with the app underneath.
        val params = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            // The first detail settings record chooses between 60% and full opacity.
            alpha = if (DetailSettingsRepository.findFirst().isTransparentOverlap) 0.6f else 1f
        }
        windowManager.addView(b.root, params)
        binding = b
    }

    private fun hide() {
        binding?.let { windowManager.removeView(it.root) }
        // Clearing binding makes a second hide do nothing.
        binding = null
    }

    private class MomentAdapter(private val moments: List<Moment>) : RecyclerView.Adapter<MomentAdapter.Holder>() {
        class Holder(val binding: ItemOverlapMomentBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = moments.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemOverlapMomentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val moment = moments[position]
            val context = holder.itemView.context
            holder.binding.moment = moment
            holder.binding.tvName.text = moment.name
            holder.binding.tvDays.text =
                DayCounter.absolute(Days.daysBetween(LocalDate.now(), moment.targetDate.toLocalDate()).days).toString()
            ImageLoader.with(context).load(moment.getImage(context)).into(holder.binding.ivMoment)
        }
    }
}
