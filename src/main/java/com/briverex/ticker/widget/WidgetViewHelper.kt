/*
 * Fills the views of three widget styles from a Widget and the moment it resolves to, through
 * data-binding objects. Each method builds the moment text with MomentTextBuilder, stores the
 * Widget in the binding and sets the text. The banner and blur styles load the moment's image
 * through ImageLoader with bitmap transformations. The normal style instead draws a plain
 * background bitmap from the widget's size, color and corner radius.
 */
package com.briverex.ticker.widget

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan

import com.briverex.ticker.R
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.databinding.BannerWidgetBinding
import com.briverex.ticker.databinding.BlurWidgetBinding
import com.briverex.ticker.databinding.NormalWidgetBinding
import com.briverex.ticker.ui.WidgetBitmapBuilder
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.MomentTextBuilder
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.request.alphaOf
import com.briverex.ticker.util.transformation.BlurTransformation
import com.briverex.ticker.util.transformation.CenterCropTransformation
import com.briverex.ticker.util.transformation.RoundedCornersTransformation

object WidgetViewHelper {
    fun updateBannerWidget(context: Context, binding: BannerWidgetBinding, widget: Widget) {
        val moment = widget.realMoment
        // The image is loaded at a fixed 250 by 250 size, then blurred before the rounded-corner
        // transformation is applied. The default picture shows while loading and on failure.
        ImageLoader.with(context).asBitmap()
            .load(moment.getImage(context)).override(250, 250)
            .centerCrop().error(R.drawable.default_picture)
            .placeholder(R.drawable.default_picture)
            .transform(BlurTransformation(5), RoundedCornersTransformation(250))
            .into(binding.image)
        val text = MomentTextBuilder(context).setMoment(moment).setBold(true).build()
        binding.widget = widget
        binding.text.text = text
    }

    fun updateBlurWidget(context: Context, binding: BlurWidgetBinding, widget: Widget) {
        val moment = widget.realMoment
        val request =
        ImageLoader.with(context).asBitmap()
            .load(moment.getImage(context))
            .override(widget.width, widget.height)
            .centerCrop().error(R.drawable.default_picture)
            .placeholder(R.drawable.default_picture)
        // A blur radius of 0 skips BlurTransformation and applies only the center-crop
        // transformation; any other radius blurs first, then crops.
        if(widget.blurRadius == 0){
            request.transform( CenterCropTransformation(15, 0))
                .into(binding.image)
        }else {
            request.transform(BlurTransformation(widget.blurRadius), CenterCropTransformation(15, 0))
                .into(binding.image)
        }
        // The image's opacity comes from the alpha of the background color; if alphaOf gives 128,
        // alpha is 128/255, about 0.5.
        binding.image.alpha = widget.bgColor.alphaOf()/255f

        val text = MomentTextBuilder(context).setMoment(moment).setBold(true).build()
        binding.widget = widget
        binding.text.text = text
    }

    fun updateNormalWidget(context: Context, binding: NormalWidgetBinding, widget: Widget) {
        // Every line of the moment text, including the note, is sized by titleSize here.
        val text = MomentTextBuilder(context).setMoment(widget.realMoment).setCentered(true)
            .setFirstLineSize(widget.titleSize).setSecondLineSize(widget.titleSize)
            .setThirdLineSize(widget.titleSize).setNoteSize(widget.titleSize).setBold(true).build()
        // A non-empty note is appended on its own line, sized by descriptionSize in dp (the true
        // flag). The builder's result must accept appended spans for this to work.
        if (!TextUtils.isEmpty(widget.realMoment.note)) {
            text.append("\n")
            text.append(
                widget.realMoment.note,
                AbsoluteSizeSpan(widget.descriptionSize, true),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.widget = widget
        binding.text.text = text

        // The background is a generated bitmap of the widget's width and height, with the widget's
        // corner radius and background color.
        val bitmapBuilder = WidgetBitmapBuilder( widget.width, widget.height)
        bitmapBuilder.setCornerRadius(widget.bgRadius)
        bitmapBuilder.setBackgroundColor(widget.bgColor)
        binding.image.setImageBitmap(bitmapBuilder.build())
    }
}
