/*
 * Detail screen of one moment, built from fragments. onCreate loads the moment from the "id" extra
 * and closes the screen if it is missing. On a fresh start it adds four fragments in one
 * transaction, each given the moment id: a picture or video background, a content fragment chosen
 * by the moment's type, the functions bar and the menu. On recreation it adds nothing, so the
 * restored fragments are not doubled.
 */
package com.briverex.ticker.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.ui.moment.AnniversaryFragment
import com.briverex.ticker.ui.moment.BirthdayFragment
import com.briverex.ticker.ui.moment.MenuGroupFragment
import com.briverex.ticker.ui.moment.MomentFragment
import com.briverex.ticker.ui.moment.MomentFunctionsFragment
import com.briverex.ticker.ui.moment.PictureBackgroundFragment
import com.briverex.ticker.ui.moment.VideoBackgroundFragment
import com.briverex.ticker.widget2.MomentRepository

/**
 * Detail screen of the moment in extra "id": background, content by type and the top menu. The
 * fragments share the activity's MomentModel and ColorPickerViewModel.
 */
class MomentActivity : BaseActivity() {
    companion object {
        /**
         * Callers pass only the id; onCreate reads it back as "id".
         */
        fun start(id: Long, context: Context) {
            context.startActivity(Intent(context, MomentActivity::class.java).putExtra("id", id))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // With no "id" extra the lookup uses -1.
        val moment = MomentRepository.findById(intent.getLongExtra("id", -1))
        if (moment == null) {
            finish()
            return
        }
        // restored fragments come back by themselves
        if (savedInstanceState != null) return
        val id = moment.id
        // One committed transaction, so all four containers are filled in the same step.
        fragmentTransaction.apply {
            // A null or empty video path selects the picture background.
            if (moment.bgVideoPath.isNullOrEmpty()) {
                add(R.id.bg_container, PictureBackgroundFragment.newInstance(id), PictureBackgroundFragment.getTag())
            } else {
                add(R.id.bg_container, VideoBackgroundFragment.newInstance(id), VideoBackgroundFragment.getTag())
            }
            // ANNIVERSARY and BIRTHDAY get their own fragments; COUNTDOWN and every other type use
            // MomentFragment.
            when (moment.type) {
                MomentType.ANNIVERSARY ->
                    add(R.id.content_container, AnniversaryFragment.newInstance(id), AnniversaryFragment.getTag())
                MomentType.BIRTHDAY ->
                    add(R.id.content_container, BirthdayFragment.newInstance(id), BirthdayFragment.tag)
                else -> add(R.id.content_container, MomentFragment.newInstance(id), MomentFragment.getTag())
            }
            add(R.id.functions_container, MomentFunctionsFragment.newInstance(id), MomentFunctionsFragment.getTag())
            add(R.id.menu_container, MenuGroupFragment.newInstance(id), MenuGroupFragment.tag)
        }.commit()
    }
}
