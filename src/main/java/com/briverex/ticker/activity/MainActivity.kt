/*
 * Hosts the main screen, which swaps a moment list and a settings pane inside one container and
 * has a bottom bar with home, settings and add buttons. onCreate starts a signature check on an IO
 * coroutine and hands init() to the application executor, which prepares repositories and widgets
 * and then posts initUI back to the UI thread. Other components reach this screen mostly through
 * MomentEvent posts on EventBus, handled in onEventMainThread: a login starts a chained
 * download-then-upload sync through WorkManager, and premium events update PremiumManager and the
 * view model. The preference listener is only registered between onResume and onStop, so only then
 * can a preference change start the setup task.
 */
package com.briverex.ticker.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.api.service.PremiumApi
import com.briverex.ticker.api.service.UserApi
import com.briverex.ticker.bean.model.PremiumModel
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.widget2.DataCacheManager
import com.briverex.ticker.widget2.MomentRepository
import com.briverex.ticker.oaid.LaunchSetup
import com.briverex.ticker.oaid.OaidListener
import com.briverex.ticker.service.core.event.MomentEvent
import com.briverex.ticker.service.core.premium.PremiumManager
import com.briverex.ticker.service.core.ThemeConfig.themeColor
import com.briverex.ticker.service.worker.sync.DownloadAlertWorker
import com.briverex.ticker.service.worker.sync.DownloadLabelWorker
import com.briverex.ticker.service.worker.sync.DownloadMomentWorker
import com.briverex.ticker.service.worker.sync.UploadAlertWorker
import com.briverex.ticker.service.worker.sync.UploadImageWorker
import com.briverex.ticker.service.worker.sync.UploadLabelWorker
import com.briverex.ticker.service.worker.sync.UploadMomentWorker
import com.briverex.ticker.ui.ShowcaseHelper
import com.briverex.ticker.ui.controller.UiController
import com.briverex.ticker.ui.dialog.AddMomentDialog
import com.briverex.ticker.ui.dialog.UpgradeDialog
import com.briverex.ticker.ui.fragment.MomentListFragment
import com.briverex.ticker.ui.fragment.SettingsFragment
import com.briverex.ticker.util.DeviceInfoProvider
import com.briverex.ticker.util.SignatureVerifier
import com.briverex.ticker.util.WidgetUpdater
import com.briverex.ticker.util.playClickAnimation
import com.briverex.ticker.util.request.CountdownFormatter
import com.briverex.ticker.util.request.isNightMode
import com.briverex.ticker.util.request.requestApi
import com.briverex.ticker.widget.WidgetTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Receives clicks from the three bottom-bar views wired in onCreate, and receives an identifier
 * through onOaidReceived.
 */
class MainActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnClickListener, OaidListener {
    private val userApi: UserApi by inject()
    private val premiumApi: PremiumApi by inject()
    /**
     * Built on first use from onClick. The listener can refer to addMomentDialog itself because
     * the lazy value is already set when a type is picked. Picking a type closes the dialog and
     * puts the type's enum name in the "type" extra. It then plays a showcase around the add
     * button in the theme colour.
     */
    private val addMomentDialog: AddMomentDialog by lazy {
        AddMomentDialog(this, object : AddMomentDialog.OnTypeSelectedListener{
            override fun onTypeSelected(type: MomentType) {
                addMomentDialog.dismiss()
                val intent = Intent(activity, AddActivity::class.java)
                intent.putExtra("type", type.name)
                ShowcaseHelper.of(activity, findViewById<ImageView>(R.id.img_add)).color(themeColor).start {
                    // AddActivity starts only in the showcase's completion callback, so it opens
                    // after the animation finishes.
                    activity.startActivity(intent)
                }
            }
        })
    }


    /**
     * Set by initFragments or restoreFragments during onCreate. onBackPressed, onClick and
     * replaceFragment read both fields, so both must be set before any input arrives.
     */
    private lateinit var momentListFragment: MomentListFragment
    private lateinit var settingsFragment: SettingsFragment
    private val premiumModel: PremiumModel by viewModel()
    private val userModel: UserModel by inject()


    /**
     * Launched on GlobalScope, so the setup keeps running if the activity is destroyed. The
     * activity is passed as both context and listener argument.
     */
    private fun runSetupTask() {
        GlobalScope.launch {
            LaunchSetup(this@MainActivity).run(this@MainActivity)
        }
    }

    private fun initFragments() {
        momentListFragment = MomentListFragment.newInstance()
        settingsFragment = SettingsFragment.newInstance()

    }

    /**
     * Returns true only when some running process has this package's name and foreground
     * importance. A null or empty process list yields false.
     */
    private fun isAppInForeground(): Boolean {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        if (runningProcesses != null && runningProcesses.isNotEmpty()) {
            for (process in runningProcesses) {
                if (process.processName == packageName && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Runs the request on IO. It only acts when the result list has at least one entry: it takes
     * the first entry, sets its bill service to "wechat" and posts PREMIUM_QUERIED, which
     * onEventMainThread applies. An empty or null list posts nothing.
     */
    private fun fetchPremiumInfo() {
        lifecycleScope.launch {
            requestApi<Premium>({
                withContext(Dispatchers.IO) { premiumApi.getPremiumInfo() }
            }, {
                if (!it.data.isNullOrEmpty()) {
                    val premium = it.data[0]
                    premium.setBillService("wechat")
                    EventBus.getDefault().post(MomentEvent(MomentEvent.PREMIUM_QUERIED, premium))
                }
            })
        }
    }


    /**
     * After recreation the fragment manager still holds the fragments that replaceFragment added
     * under their class simple names. Looking them up by those tags reuses them instead of adding
     * duplicates. A missing tag gives a fresh instance, which is added on its first
     * replaceFragment call.
     */
    private fun restoreFragments() {
        momentListFragment =
            (supportFragmentManager.findFragmentByTag(MomentListFragment::class.java.simpleName)
                ?: MomentListFragment.newInstance()) as MomentListFragment
        settingsFragment =
            (supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.simpleName)
                ?: SettingsFragment.newInstance()) as SettingsFragment
    }

    /**
     * A null identifier is ignored. Otherwise it is logged and saved in preferences.
     */
    override fun onOaidReceived(oaid: String?) {
        oaid?.let { id ->
            LogUtils.d("oaid:$id")
            preferences.edit().putString("ub1xaiS8pee7", id).apply()
        }
    }

    /**
     * Runs on the application executor thread from onCreate. UI work is therefore sent back
     * through runOnUiThread at the end.
     */
    @WorkerThread
    override fun init() {
        // The flag defaults to true, so DataCacheManager.create runs on the first launch. The flag
        // is then written as false, which skips the step on later launches.
        if (preferences.getBoolean("ejooY2uu", true)) {
            DataCacheManager.create(this)
            preferences.edit().putBoolean("ejooY2uu", false).apply()
        }
        MomentRepository.initialize()
        WidgetTools.removeInvalidWidgets(this)
        // Seeds the user model with the stored user before the UI appears.
        userModel.updateUser(PremiumManager.getCurrentUser())
        runOnUiThread {
            initUI()
            dismissLoading()
        }
    }

    override fun initUI() {
        super.initUI()
        updateThemeColor()
    }


    /**
     * Acts only on RESULT_OK. Request codes 900, 901, 1000 and 1001 are re-posted as the matching
     * MomentEvent, carrying the result intent. Any other code, or a cancelled result, is only
     * logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("requestCode-%d-resultCode-%d", requestCode, resultCode)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                900->EventBus.getDefault().post(MomentEvent(MomentEvent.ACTIVITY_RESULT_900, data))

                901 -> EventBus.getDefault().post(MomentEvent(MomentEvent.ACTIVITY_RESULT_901, data))

                1000 -> EventBus.getDefault().post(MomentEvent(MomentEvent.ACTIVITY_RESULT_1000, data))

                1001 -> EventBus.getDefault().post(MomentEvent(MomentEvent.ACTIVITY_RESULT_1001, data))
            }
        }
    }

    /**
     * When the list is visible, back finishes the activity; otherwise the list is shown. For
     * example, back from settings shows the list, and a second back finishes.
     */
    override fun onBackPressed() {
        if (momentListFragment.isVisible) {
            finish()
        } else {
            showMomentList()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.ll_homepage -> {
                findViewById<ImageView>(R.id.iv_homepage).playClickAnimation()
                replaceFragment(momentListFragment)
            }
            R.id.ll_preferences -> {
                replaceFragment(settingsFragment)
                findViewById<ImageView>(R.id.img_settings).playClickAnimation()
            }
            // Non-premium users are capped by moment count. With 4 moments the type dialog opens;
            // with 5 or more, UpgradeDialog appears instead. Premium users always get the type
            // dialog.
            R.id.img_add -> {
                val premium = PremiumManager.getPremiumState()
                if (!premium.isPremium() && MomentRepository.count() >= 5) {
                    UpgradeDialog(this).showDialog()
                } else {
                    addMomentDialog.show()
                }
            }
        }
    }

    /**
     * Copies the system night bit into the local night mode and recreates the activity. onCreate
     * then runs again with saved state and restores the fragments. An undefined night value
     * changes nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
                recreate()
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
                recreate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Takes the first app signature MD5 string, hashes that string again with MD5, and
        // Base64-encodes its UTF-8 bytes with DEFAULT flags, which add a trailing line break. The
        // expected value from SignatureVerifier must match this exact format. On a mismatch the
        // whole process exits.
        lifecycleScope.launch(Dispatchers.IO) {
            //获取签名证书
            val signatureMd5 = AppUtils.getAppSignaturesMD5().firstOrNull() ?: ""
            val encryptedEnd = EncryptUtils.encryptMD5ToString(signatureMd5)
            val gSignatureBytes = encryptedEnd.toByteArray(Charsets.UTF_8)
            val localSignature = Base64.encodeToString(gSignatureBytes, Base64.DEFAULT)
            if (SignatureVerifier().signature() != localSignature) {
                System.exit(0)
            }
        }
        // Paired with the destroy call in onDestroy.
        MyApplication.lifecycleManager.register(this)
        // Throws if the executor has not been created. init runs alongside the rest of onCreate;
        // its UI step runs later on the UI thread, after setContentView has built the views.
        MyApplication.executor!!.execute {
            init()
        }
        UiController.getInstance().prepare()
        findViewById<LinearLayout>(R.id.ll_homepage).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_preferences).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_add).setOnClickListener(this)
        LogUtils.i("启动耗时:" + (DateTime.now().millis - (MyApplication.startTime.millis)) + " ")
        // On a fresh start the fragments are created and the list is shown. After recreation the
        // existing fragments are reused, and the fragment manager brings back their shown or
        // hidden state.
        if (savedInstanceState == null) {
            initFragments()
            showMomentList()
        } else {
            restoreFragments()
        }
        initSystemBar(
            this,
            ContextCompat.getColor(this, R.color.half_transparent)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        MyApplication.lifecycleManager.destroy()
    }

    /**
     * EventBus delivers these events on the main thread, so views and the fragment manager can be
     * touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MomentEvent) {
        when (event.type) {
            MomentEvent.THEME_CHANGED -> {
                updateThemeColor()
            }
            MomentEvent.USER_LOGIN -> {
                val user = event.data as User
                LogUtils.i(user.toString())
                // -1 means no earlier user id is stored.
                val oldId = preferences.getInt("QXx8JqIH", -1)
                LogUtils.i("当前用户ID:" + user.id + ",之前用户ID:" + oldId)
                // Only when a different user logs in does each stored moment get reset, flagged as
                // needing an update and written back.
                if (oldId != -1 && oldId != user.id) {
                    for (moment in MomentRepository.getAllMoments()) {
                        CountdownFormatter.reset(moment)
                        moment.setNeedUpdate(true)
                        MomentRepository.updateMoment(moment)
                    }
                }
                // The analytics user id and register event are sent only when WidgetUpdater
                // reports enabled.
                if (WidgetUpdater.isEnabled(this)) {
                    com.bytedance.applog.AppLog.setUserUniqueID(user.id.toString())
                    com.bytedance.applog.GameReportHelper.onEventRegister("WECHAT", true)
                }
                PremiumManager.saveUser(this, user)
                userModel.updateUser(user)
                val uploadImageWorker =
                    OneTimeWorkRequest.Builder(UploadImageWorker::class.java).build()
                val uploadRecordWorker =
                    OneTimeWorkRequest.Builder(UploadMomentWorker::class.java).build()
                val uploadLabelWorker =
                    OneTimeWorkRequest.Builder(UploadLabelWorker::class.java).build()
                val uploadAlertWorker =
                    OneTimeWorkRequest.Builder(UploadAlertWorker::class.java).build()
                val downloadRecordWorker =
                    OneTimeWorkRequest.Builder(DownloadMomentWorker::class.java).build()
                val downloadLabelWorker =
                    OneTimeWorkRequest.Builder(DownloadLabelWorker::class.java).build()
                val downloadAlertWorker =
                    OneTimeWorkRequest.Builder(DownloadAlertWorker::class.java).build()
                // Builds a single chain in which each step waits for the previous one: moments,
                // alerts and labels are downloaded first, then moments, alerts, images and labels
                // are uploaded. Under WorkManager chaining, a failed step also fails every step
                // after it.
                WorkManager.getInstance(this)
                    .beginWith(downloadRecordWorker)
                    .then(downloadAlertWorker)
                    .then(downloadLabelWorker)
                    .then(uploadRecordWorker)
                    .then(uploadAlertWorker)
                    .then(uploadImageWorker)
                    .then(uploadLabelWorker)
                    .enqueue()
                // Runs on IO. A bindDevice failure is caught and printed, so it does not end the
                // coroutine. An exception from queryPremiumInfo is not caught here.
                lifecycleScope.launch(Dispatchers.IO) {
                    premiumModel.queryPremiumInfo()
                    try {
                        userApi.bindDevice(DeviceInfoProvider.getDeviceInfo(this@MainActivity))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Applies the result to both the shared premium state and the view model.
            // PREMIUM_UPDATED below does the same.
            MomentEvent.PREMIUM_QUERIED-> {
                val premium: Premium = event.data as Premium
                PremiumManager.getPremiumState().update(premium)
                premiumModel.updatePremium(premium)
            }
            MomentEvent.PREMIUM_UPDATED->{
                val premium: Premium = event.data as Premium
                PremiumManager.getPremiumState().update(premium)
                premiumModel.updatePremium(premium)
            }
            MomentEvent.USER_UPDATED->{
                val user = event.data as User
                userModel.updateUser(user)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 1, a toast is shown when the result is empty (the request was
        // cancelled) or the first permission is denied. Only the first permission is checked.
        if (requestCode == 1) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(R.string.grant_permission_fail))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        preferences
            .registerOnSharedPreferenceChangeListener(this)
        Intent(
            this,
            AlertActivity::class.java
        ).apply {
            val moment = MomentRepository.getFirstMoment()
            putExtra("id", moment?.id)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // Only this key starts the setup task; changes to other keys are ignored.
        when (key) {
            "the2Kiec" -> {
                runSetupTask()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Widgets are refreshed only when no foreground process of this package is found.
        if (!isAppInForeground()) {
            WidgetTools.updateAllWidget(applicationContext)
        }
        preferences
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Hides the other fragment, adds the target on first use under its class simple name (the tag
     * restoreFragments looks up) and shows it. For example, the first settings tap hides the list,
     * adds settings and shows it. commitAllowingStateLoss lets a commit after onSaveInstanceState
     * go through instead of throwing.
     */
    override fun replaceFragment(fragment: Fragment) {
        val transaction = fragmentTransaction
        if (fragment is MomentListFragment) {
            transaction.hide(settingsFragment)
        } else {
            transaction.hide(momentListFragment)
        }
        if (!fragment.isAdded) {
            transaction.add(R.id.fragment_container, fragment, fragment::class.java.simpleName)
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
    }

    override fun updateThemeColor() {
        // In night mode the icons and the add button all take the fixed icon colour, and the text
        // labels are left as they are. In day mode both icons and labels take the theme colour.
        if (isNightMode()) {
            val color = ContextCompat.getColor(this, R.color.icon)
            findViewById<ImageView>(R.id.iv_homepage).setColorFilter(color)
            findViewById<ImageView>(R.id.img_settings).setColorFilter(color)
            findViewById<ImageView>(R.id.img_add).setBackgroundTintList(ColorStateList.valueOf(color))
        } else {
            findViewById<ImageView>(R.id.iv_homepage).setColorFilter(themeColor)
            findViewById<ImageView>(R.id.img_settings).setColorFilter(themeColor)
            findViewById<TextView>(R.id.tv_settings).setTextColor(themeColor)
            findViewById<ImageView>(R.id.img_add).setBackgroundTintList(ColorStateList.valueOf(themeColor))
            findViewById<TextView>(R.id.tv_homepage).setTextColor(themeColor)
        }
        super.updateThemeColor()
    }
    companion object {
        /**
         * Starts this activity from any context, without extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Shows the list pane through the same hide-add-show path as a bottom-bar tap.
     */
    fun showMomentList() {
        replaceFragment(momentListFragment)
    }

}
