/*
 * Preference screen for a moment's detail display, inflated from the moment_detail_preferences
 * XML. Each of the five switches writes its value into one shared DetailSettings record and
 * reports the field name and value to WidgetUpdater.record. The change then saves the record and
 * sets the host activity's result to OK. A separate reset entry clears the background picture and
 * video of the moment whose id came in the activity intent. Preferences are looked up in
 * onViewCreated, after onCreatePreferences has inflated them.
 */
package com.briverex.ticker.ui.moment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceChangeListener
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.blankj.utilcode.util.ToastUtils
import com.briverex.ticker.R
import com.briverex.ticker.bean.DetailSettings
import com.briverex.ticker.db.repository.DetailSettingsRepository
import com.briverex.ticker.util.WidgetUpdater
import com.briverex.ticker.widget2.MomentRepository

class MomentSettingsFragment : PreferenceFragmentCompat(), OnPreferenceChangeListener,
    OnPreferenceClickListener {
    /**
     * Loaded once on first use, so every switch change edits and saves the same record.
     */
    private val detailSettings: DetailSettings by lazy {
        DetailSettingsRepository.findFirst()
    }
    private lateinit var autoRotationPicture: SwitchPreference
    private lateinit var showOverlap: SwitchPreference
    private lateinit var pictureAnimation: SwitchPreference
    private lateinit var pictureBlur: SwitchPreference
    private lateinit var oledMode: SwitchPreference
    private lateinit var useDefaultPicture: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.moment_detail_preferences)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each key must exist in the XML resource, or the non-null assertion throws.
        autoRotationPicture = findPreference(getString(R.string.key_auto_rotation_picture))!!
        showOverlap = findPreference(getString(R.string.key_show_overlap))!!
        pictureAnimation = findPreference(getString(R.string.key_picture_animation))!!
        oledMode = findPreference(getString(R.string.key_oled_mode))!!
        pictureBlur = findPreference(getString(R.string.key_picture_blur))!!
        useDefaultPicture = findPreference(getString(R.string.key_use_default_picture))!!
        pictureAnimation.onPreferenceChangeListener = this
        showOverlap.onPreferenceChangeListener = this
        autoRotationPicture.onPreferenceChangeListener = this
        oledMode.onPreferenceChangeListener = this
        pictureBlur.onPreferenceChangeListener = this
        useDefaultPicture.setOnPreferenceClickListener { onResetDefaultPicture(it) }
    }

    /**
     * The Boolean cast matches the SwitchPreferences registered here. Returning true lets the
     * switch keep its new value. Even an unmatched preference still saves the record and sets an
     * OK result.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val enabled: Boolean = newValue as Boolean
        when (preference) {
            pictureAnimation -> {
                detailSettings.isAnimateBackground = enabled
                WidgetUpdater.record(requireContext(), "isAnimateBackground", enabled.toString())
            }
            oledMode -> {
                detailSettings.isOledMode = enabled
                WidgetUpdater.record(requireContext(), "isOledMode", enabled.toString())
            }
            showOverlap -> {
                detailSettings.isTransparentOverlap = enabled
                WidgetUpdater.record(requireContext(), "isTransparentOverlap", enabled.toString())
            }
            autoRotationPicture -> {
                detailSettings.isAutoRotatePicture = enabled
                WidgetUpdater.record(requireContext(), "isAutoRotatePicture", enabled.toString())
            }
            pictureBlur -> {
                detailSettings.isBlurBackgroundPicture = enabled
                WidgetUpdater.record(requireContext(), "isBlurBackgroundPicture", enabled.toString())
            }
        }
        requireActivity().setResult(Activity.RESULT_OK)
        DetailSettingsRepository.put(detailSettings)
        return true
    }

    private fun onResetDefaultPicture(preference: Preference): Boolean {
        // -1 is the fallback when the intent has no id. In that case, or when no moment matches,
        // nothing is cleared, but the OK result and the toast still follow.
        val id: Long = requireActivity().intent.getLongExtra("id", -1)
        if (id != -1L) {
            MomentRepository.findById(id)?.let { moment ->
                moment.bgPicturePath = null
                moment.bgVideoPath = null
                MomentRepository.update(moment)
            }
        }
        requireActivity().setResult(Activity.RESULT_OK)
        ToastUtils.showShort(getString(R.string.reset))
        return true
    }

    /**
     * No preference in this class registers this method; the reset entry uses its own lambda.
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        return false
    }

    fun refreshUi() {}
}
