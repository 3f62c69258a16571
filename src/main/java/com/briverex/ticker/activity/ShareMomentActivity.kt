/*
 * Share card of one moment. A ShareImageFragment restored into the container is reused; otherwise
 * a new one is built from the moment's image, days left, name and note, and the loading dialog is
 * shown. Both buttons save the picture first: save shows the saved path, and share passes the file
 * on to be shared.
 */
package com.briverex.ticker.activity

import android.os.Bundle
import android.view.View
import com.briverex.ticker.R
import com.briverex.ticker.ui.fragment.ShareImageFragment
import com.briverex.ticker.util.request.daysLeft
import com.briverex.ticker.widget2.MomentRepository
import com.umeng.socialize.bean.SHARE_MEDIA

/** Share card of the moment in "id": save it as a picture, or save and share it. */
class ShareMomentActivity : BaseActivity() {
    private lateinit var fragment: ShareImageFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_moment)
        val moment = MomentRepository.findById(intent.getLongExtra("id", -1)) ?: return finish()
        // After recreation the old fragment is found here and reused, so no second card is added.
        val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? ShareImageFragment
        fragment = restored ?: ShareImageFragment.newInstance(
            moment.image.orEmpty(), moment.daysLeft(), moment.name.orEmpty(), moment.note.orEmpty()
        ).also {
            // the fragment hides it once the picture is in place
            showLoading()
            // replaceFragment puts the fragment into R.id.fragment_container, the same container
            // the lookup above searches.
            replaceFragment(it)
        }
        findViewById<View>(R.id.btn_save).setOnClickListener {
            fragment.saveImage { showToast(getString(R.string.image_saved, it.path)) }
        }
        findViewById<View>(R.id.btn_share).setOnClickListener {
            // The share step runs inside the save callback, so it starts only once the file
            // exists.
            fragment.saveImage { fragment.shareImage(SHARE_MEDIA.MORE, it) }
        }
    }
}
