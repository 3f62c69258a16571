/*
 * Binds each URL string into the row's root, which item_picture must make an ImageView because of
 * the cast, loading the image center-cropped through ImageLoader.
 */
package com.briverex.ticker.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briverex.ticker.R
import com.briverex.ticker.util.ImageLoader

/** Grid of picture URLs. */
class PictureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture) {
    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoader.with(context).load(item).centerCrop().into(holder.itemView as ImageView)
    }
}
