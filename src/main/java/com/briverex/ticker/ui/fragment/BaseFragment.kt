package com.briverex.ticker.ui.fragment

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.briverex.ticker.activity.BaseActivity

/** Base of the app's fragments: preferences, toasts, the host's loading indicator, permissions. */
open class BaseFragment : Fragment() {
    val preferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }

    /** Called when the fragment becomes visible. */
    open fun onVisible() {}

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    fun startActivity(cls: Class<out Activity>) {
        startActivity(Intent(requireContext(), cls))
    }

    /** True when [permission] is held; otherwise asks for it with [requestCode] and returns false. */
    fun ensurePermission(activity: Activity, requestCode: Int, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return false
    }
}
