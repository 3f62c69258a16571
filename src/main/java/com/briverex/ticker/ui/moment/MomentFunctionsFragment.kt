/*
 * Shows the action buttons for one moment: notification, home-screen shortcut, calendar event,
 * date format and pause. onChanged copies the moment's current state onto the buttons, and
 * onCheckedChanged and onClick write the user's changes back. Each toggle is gated by SDK level,
 * runtime permissions, premium status or a persisted share flag, and on success it updates the
 * moment or repositories, then enqueues a widget or notification worker. Orientation callbacks
 * rotate every button and move the container padding. mBinding is created in onCreateView, and
 * listeners are attached in onViewCreated, so every other method assumes both are done.
 */
package com.briverex.ticker.ui.moment

import android.Manifest
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.briverex.ticker.PrefDelegate
import com.briverex.ticker.R
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.FunctionsBinding
import com.briverex.ticker.service.core.event.MomentEvent
import com.briverex.ticker.service.core.premium.PremiumManager
import com.briverex.ticker.service.worker.CalenderWorker
import com.briverex.ticker.service.worker.IconShortcutWorker
import com.briverex.ticker.service.worker.NotificationWorker
import com.briverex.ticker.ui.MomentFunctionButton
import com.briverex.ticker.ui.dialog.DialogFactory
import com.briverex.ticker.ui.drawable.PauseIconDrawable
import com.briverex.ticker.util.CalendarUtils
import com.briverex.ticker.util.IntentUtils
import com.briverex.ticker.util.ReminderHelper
import com.briverex.ticker.util.WidgetUpdater
import com.briverex.ticker.util.request.ViewRotator
import com.briverex.ticker.util.request.hide
import com.briverex.ticker.util.request.show
import com.briverex.ticker.widget2.CalendarEventRepo
import com.briverex.ticker.widget2.MomentRepository
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class MomentFunctionsFragment : MomentDetailFragment(), View.OnClickListener,
  MomentFunctionButton.MomentFunctionButtonListener,
  SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Built once, on first use, from the moment held at that time, so moment must be non-null by
   * then.
   */
  private val formatDialog by lazy {
    DialogFactory.createFormatDialog(moment!!, requireContext())
  }

  /**
   * A single drawable is reused so that animateToPlay and animateToPause can animate from
   * whichever state it is currently in.
   */
  private val pauseIcon by lazy {
    PauseIconDrawable(requireContext())
  }

  /**
   * After the superclass handles the list, the checked states, pause icon and title, and which of
   * format or pause is visible are all re-derived from the current moment.
   */
  override fun onChanged(t: List<Moment>) {
    super.onChanged(t)
    this.moment?.let {
      with(mBinding) {
        funcNotification.setChecked(it.isShowNotification)
        funcShortcut.setChecked(it.isShowShortcut)
        // Calendar state is read from CalendarEventRepo by moment id, not from a field on the
        // moment.
        funcCalender.setChecked(CalendarEventRepo.isEventCreated(it.id!!))
      }
      // A non-null pauseAt means the moment is paused, so the icon shows play and the title offers
      // to count again.
      if (moment!!.pauseAt != null) {
        pauseIcon.animateToPlay(true)
        mBinding.funcPause.title = getString(R.string.count)
      } else {
        pauseIcon.animateToPause(true)
        mBinding.funcPause.title = getString(R.string.pause)
      }
      // Anniversaries show the format button instead of pause; the two are never visible together.
      if (it.isAnniversary) {
        mBinding.funcFormat.show()
        mBinding.funcPause.hide()
      } else {
        mBinding.funcPause.iconView.setImageDrawable(pauseIcon)
        mBinding.funcPause.show()
        mBinding.funcFormat.hide()
      }

      // Only non-anniversary moments start orientation tracking, and this runs on every list
      // change.
      if (it.isAnniversary.not()) {
        initOrientationListener()
      }
    }
  }

  private val viewModel by activityViewModels<ColorPickerViewModel>()
  /**
   * Persisted flag, set once a share succeeds, that unlocks shortcuts for users who are not
   * premium.
   */
  private var mSharedApp by PrefDelegate("ashaiph7Ierb", false)
  /**
   * Persisted flag that stays true until the user picks "don't show again" in the tip dialog.
   */
  private var tipAppService by PrefDelegate("lh8LdWr6eveO", true)
  /**
   * Shortcuts need API 25 or later. For example, with 4 shortcuts already created and none for
   * this moment it returns false, but if this moment has one it returns true so the shortcut can
   * still be removed.
   */
  private fun canCreateShortcut(toast: Boolean = false): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      if (toast) Toast.makeText(context, R.string.only_available_in_7_1_1, Toast.LENGTH_SHORT)
        .show()
      return false
    }
    return if (MomentRepository.getShortcutCount() < 4L || moment!!.isShowShortcut) {
      true
    } else {
      if (toast) Toast.makeText(context, R.string.shortcut_limited, Toast.LENGTH_SHORT).show()
      false
    }
  }

  private fun isPremiumUser(): Boolean {
    return PremiumManager.getInstance().isPremium()
  }

  /**
   * The tip dialog is non-blocking, so the returned flag is its value before the user answers.
   */
  private fun showTipAppServiceDialog(): Boolean {
    if (tipAppService) {
      AlertDialog.Builder(requireContext())
        .setMessage(R.string.tip_app_service)
        .setNegativeButton(R.string.dont_show_again) { _, _ ->
          tipAppService = false
        }
        .setNeutralButton(R.string.show_app_settings, null)
        .setPositiveButton(R.string.confirm, null)
        .show()
        // The neutral button opens the app settings without dismissing the dialog
        .getButton(DialogInterface.BUTTON_NEUTRAL)
        .setOnClickListener {
          PermissionUtils.launchAppDetailsSettings()
        }
    }
    return tipAppService
  }

  override fun onRotationChanged(rotation: Int, currentAngle: Float) {
    super.onRotationChanged(rotation, currentAngle)
    ViewRotator.rotate(mBinding.funcShortcut, currentAngle)
    ViewRotator.rotate(mBinding.funcCalender, currentAngle)
    ViewRotator.rotate(mBinding.funcNotification, currentAngle)
    ViewRotator.rotate(mBinding.funcFormat, currentAngle)
    ViewRotator.rotate(mBinding.funcPause, currentAngle)
    // orientationListener must already be set. Landscape gets smallGap at top and bottom, and
    // portrait puts cardMargin at the top when upside down, otherwise at the bottom.
    if (orientationListener!!.isLandscape()) {
      mBinding.funcContainer.setPadding(mBinding.funcContainer.paddingLeft, smallGap, mBinding.funcContainer.paddingEnd, smallGap)
    } else {
      if (rotation == Surface.ROTATION_180) {
        mBinding.funcContainer.setPadding(mBinding.funcContainer.paddingLeft, cardMargin, mBinding.funcContainer.paddingEnd, 0)
      } else {
        mBinding.funcContainer.setPadding(mBinding.funcContainer.paddingLeft, 0, mBinding.funcContainer.paddingEnd, cardMargin)
      }
    }
  }

  /**
   * Buttons are matched by identity, and each branch decides from the moment's stored state rather
   * than from checked.
   */
  override fun onCheckedChanged(checked: Boolean, button: MomentFunctionButton) {
    if (button == mBinding.funcNotification) {
      if (!moment!!.isShowNotification) {
        // 需要显示通知，则检查是否有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          if (!ReminderHelper.hasPermission(requireContext())) {
            ToastUtils.showShort(getString(R.string.grant_notification_permission))
            ReminderHelper.requestPermission(requireContext())
            return
          }
        }
        // The flag is set before the widget update and reminder schedule, so both see
        // notifications enabled.
        moment!!.isShowNotification = true
        showTipAppServiceDialog()
        WidgetUpdater.updateWidget(requireContext(), moment!!)
        ReminderHelper.schedule(moment!!)
        WidgetUpdater.enqueue(requireContext(), NotificationWorker::class.java)
      } else {
        // The reminder is cancelled by moment id before the widget refreshes without the
        // notification.
        moment!!.isShowNotification = false
        ReminderHelper.cancel(requireContext(), moment!!.id)
        WidgetUpdater.updateWidget(requireContext(), moment!!)
        WidgetUpdater.enqueue(requireContext(), NotificationWorker::class.java)
      }
    } else if (button == mBinding.funcShortcut) {
      if (canCreateShortcut(true)) {
        // Removing an existing shortcut is always allowed; adding one requires premium or a
        // completed share.
        if (moment!!.isShowShortcut || isPremiumUser() || mSharedApp) {
          showTipAppServiceDialog()
          MobclickAgent.onEvent(context, "ENABLE_SHORTCUT")
          // The flag is toggled, the moment persisted with needUpdate and an update event posted
          // before the shortcut worker runs.
          moment!!.isShowShortcut = !moment!!.isShowShortcut
          moment!!.needUpdate = true
          MomentRepository.updateMoment(moment!!)
          EventBus.getDefault().post(MomentEvent(MomentEvent.TYPE_UPDATE))

          WidgetUpdater.enqueue(requireContext(), IconShortcutWorker::class.java)
        } else {
          // The toggle is rejected, so the button is reverted to unchecked.
          mBinding.funcShortcut.setChecked(false)
          Toast.makeText(context, R.string.share_to_unlock, Toast.LENGTH_SHORT).show()
          // Once unlock is accepted, a share is started; a successful result only sets mSharedApp,
          // so the user must toggle again, and onResume then hides the shortcut's left icon.
          PremiumActivity.requestUnlock(requireActivity(), PremiumActivity.getUnlockType(), R.string.share_to_unlock) {
            IntentUtils.shareWithListener(requireActivity(), object : UMShareListener {
              override fun onStart(share_media: SHARE_MEDIA?) {
              }

              override fun onResult(share_media: SHARE_MEDIA?) {
                mSharedApp = true
              }

              override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                Toast.makeText(context, "出现错误", Toast.LENGTH_SHORT).show()
              }

              override fun onCancel(share_media: SHARE_MEDIA?) {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show()
              }

            })
          }
        }
      } else {
        mBinding.funcShortcut.setChecked(false)
      }
    } else if (button == mBinding.funcCalender) {
      // Any user may remove an existing event; creating one requires premium.
      val hasEvent = CalendarEventRepo.isEventCreated(moment!!.id)
      if (hasEvent || isPremiumUser()) {
        // Write and then read calendar permissions are checked with request codes 303 and 304; if
        // either is not yet granted, the button is unchecked and nothing changes.
        if (ensurePermission(
            requireActivity(),
            303,
            Manifest.permission.WRITE_CALENDAR
          )
        ) {
          if (ensurePermission(
              requireActivity(),
              304,
              Manifest.permission.READ_CALENDAR
            )
          ) {
            if (!hasEvent) {
              showTipAppServiceDialog()
              MobclickAgent.onEvent(requireContext(), "ENABLE_CALENDAR")
              // The event shares the moment's id and is stamped with the current time.
              val event = CalendarEvent().apply {
                moment = this@MomentFunctionsFragment.moment
                createAt = DateTime()
                id = this@MomentFunctionsFragment.moment!!.id
              }
              CalendarEventRepo.addEvent(event)
            } else {
              // A system calendar entry is deleted only if an eventId was recorded, and the repo
              // entry is removed whatever the deletion result.
              val event = CalendarEventRepo.getEvent(moment!!.id)
              event?.let {
                if (it.eventId != null) {
                  val result = CalendarUtils.deleteEvent(requireContext(), it.eventId)
                  LogUtils.i("DELETE EVENT RESULT: $result")
                }
                CalendarEventRepo.removeEvent(it)
              }
            }
            WidgetUpdater.enqueue(requireContext(), CalenderWorker::class.java)
          } else {
            mBinding.funcCalender.setChecked(false)
          }
        } else {
          mBinding.funcCalender.setChecked(false)
        }
      } else {
        // Users without premium and without an event are sent to the premium screen.
        PremiumActivity.launch(requireContext(), PremiumActivity.getPremiumType())
        mBinding.funcCalender.setChecked(false)
      }
    }
  }

  override fun onClick(v: View) {
    if (v == mBinding.funcFormat) {
      formatDialog.show()
    } else if (v == mBinding.funcPause) {
      // A null pauseAt is stamped with the current time to pause; a set one is cleared to resume.
      moment!!.pauseAt = if (moment!!.pauseAt == null) DateTime() else null
      moment!!.needUpdate = true
      MomentRepository.updateMoment(moment!!)
      MobclickAgent.onEvent(requireContext(), "CLICK_PAUSE")
    }
  }

  override fun onOrientationReset() {
  }

  /**
   * Assigned in onCreateView; any access before that throws UninitializedPropertyAccessException.
   */
  lateinit var mBinding: FunctionsBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    mBinding = FunctionsBinding.inflate(inflater)
    return mBinding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the registration in onViewCreated.
    preferences.unregisterOnSharedPreferenceChangeListener(this)
  }

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    // Only this one key is handled, and it hides the notification button's left icon.
    if (key == "ashaiph7Iera") {
      mBinding.funcNotification.setShowLeftIcon(false)
    }
  }

  override fun onResume() {
    super.onResume()
    // Premium hides both left icons; otherwise calendar always shows it, and shortcut hides it
    // only after a share.
    if (isPremiumUser()) {
      mBinding.funcCalender.setShowLeftIcon(false)
      mBinding.funcShortcut.setShowLeftIcon(false)
    } else {
      mBinding.funcCalender.setShowLeftIcon(true)
      if (mSharedApp) mBinding.funcShortcut.setShowLeftIcon(false)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mBinding.funcShortcut.setListener(this)
    mBinding.funcNotification.setListener(this)
    mBinding.funcCalender.setListener(this)
    mBinding.funcFormat.setListener(this)
    // Format is both a function-button listener target and a plain click target, and its click
    // opens formatDialog.
    mBinding.funcFormat.setOnClickListener(this)
    mBinding.funcPause.setOnClickListener(this)
    mBinding.viewModel = viewModel
    preferences.registerOnSharedPreferenceChangeListener(this)
  }

  companion object {
    /**
     * The id is stored under the "id" argument key.
     */
    fun newInstance(id: Long): MomentFunctionsFragment {
      return MomentFunctionsFragment().apply {
        arguments = Bundle().apply {
          putLong("id", id)
        }
      }
    }

    private const val TAG = "MomentFunctionsFragment"
    fun getTag(): String {
      return TAG
    }
  }
}
