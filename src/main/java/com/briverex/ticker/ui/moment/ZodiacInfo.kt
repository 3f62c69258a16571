package com.briverex.ticker.ui.moment

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.briverex.ticker.R

/**
 * Shows the zodiac sign or constellation name that was tapped.
 */
fun Fragment.showZodiacInfo(name: String) {
    AlertDialog.Builder(requireContext()).setMessage(name).setPositiveButton(R.string.confirm, null).show()
}
