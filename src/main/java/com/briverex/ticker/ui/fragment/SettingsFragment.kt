/*
 * Inflates the preference screen from R.xml.settings and handles four preference keys in code; any
 * other key goes to the default handling. Each handled key starts its own flow: a SendAuth login
 * request through the WXAPI SDK, the premium screen, a label dialog filled with all stored labels,
 * or the help page in WebActivity.
 */
package com.briverex.ticker.ui.fragment

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.activity.WebActivity
import com.briverex.ticker.ui.label.LabelSettingsAdapter
import com.briverex.ticker.ui.label.LabelSettingsDialog
import com.briverex.ticker.widget2.LabelRepository
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** The settings tab. */
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val context = requireContext()
        when (preference.key) {
            "login" -> WXAPIFactory.createWXAPI(context, getString(R.string.wx_app_id)).sendReq(SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "ticker_login"
            })
            "premium" -> PremiumActivity.launch(context, PremiumActivity.getPremiumType())
            "labels" -> LabelSettingsDialog(requireActivity() as BaseActivity).apply {
                setAdapter(LabelSettingsAdapter())
                setLabels(LabelRepository.getAll())
            }.show()
            "help" -> WebActivity.launch(context, getString(R.string.help_and_feedback), getString(R.string.url_help))
            else -> return super.onPreferenceTreeClick(preference)
        }
        // Returning true marks the click as consumed.
        return true
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }
}
