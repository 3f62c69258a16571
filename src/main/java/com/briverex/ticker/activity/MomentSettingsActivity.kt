package com.briverex.ticker.activity

import android.os.Bundle
import com.briverex.ticker.ui.moment.MomentSettingsFragment

/** Display settings of the moment detail screen; the fragment reads "id" from this intent. */
class MomentSettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            fragmentTransaction.replace(android.R.id.content, MomentSettingsFragment()).commit()
        }
    }
}
