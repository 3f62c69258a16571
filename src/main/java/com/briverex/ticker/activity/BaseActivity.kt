/*
 * Common base for the app's screens. It registers with EventBus in onCreate and unregisters in
 * onDestroy, but only when the class has a public @Subscribe method. It also provides the default
 * SharedPreferences, a reusable non-cancelable loading dialog, fragment replacement into
 * R.id.fragment_container and empty hooks that subclasses may override.
 */
package com.briverex.ticker.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceManager
import com.briverex.ticker.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** Base of the app's screens: preferences, loading indicator, fragments, theme, EventBus. */
open class BaseActivity : AppCompatActivity() {
    /**
     * Created on first read, so a subclass may use it from onCreate onward.
     */
    val preferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    val activity: Activity get() = this
    /** A new transaction on each read. */
    val fragmentTransaction: FragmentTransaction get() = supportFragmentManager.beginTransaction()
    private var loading: Dialog? = null
    // EventBus throws for a subscriber without @Subscribe methods
    private val subscribes by lazy { javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens after super.onCreate; events posted before that point are not
        // delivered to this screen.
        if (subscribes) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same flag as register, so only screens that registered are unregistered.
        if (subscribes) EventBus.getDefault().unregister(this)
        // Dismisses the loading dialog so it does not outlive the screen's window.
        dismissLoading()
    }

    open fun init() {}

    open fun initUI() {}

    open fun updateThemeColor() {}

    open fun replaceFragment(fragment: Fragment) {
        // The fragment is tagged with its simple class name. commitAllowingStateLoss still commits
        // after the state has been saved, but then the change may be missing when the screen is
        // restored.
        fragmentTransaction.replace(R.id.fragment_container, fragment, fragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    fun showLoading() {
        // The dialog is built once and reused; setCancelable(false) keeps back presses and outside
        // taps from closing it.
        if (loading == null) loading = Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
        loading?.show()
    }

    fun dismissLoading() {
        loading?.dismiss()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun initSystemBar(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    fun startActivity(cls: Class<out Activity>) {
        startActivity(Intent(this, cls))
    }
}
