/*
 * Declares the view fields of the share-moment layout as an abstract binding with no data
 * variables. A subclass constructor supplies each view after looking it up in the layout.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;

public abstract class FragmentShareBinding extends ViewDataBinding {
  public final View divider;
  public final ImageView ivImage;
  public final FrameLayout layoutContent;
  public final TextView tvDate;
  public final TextView tvDays;
  public final TextView tvFooter;
  public final TextView tvNote;
  public final TextView tvTitle;
  public final TextView tvWeek;

  /**
   * Fields are assigned in parameter order, so a subclass must pass the views in exactly this
   * order; _localFieldCount is passed through to ViewDataBinding.
   */
  protected FragmentShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView ivImage, FrameLayout layoutContent, TextView tvDate, TextView tvDays,
      TextView tvFooter, TextView tvNote, TextView tvTitle, TextView tvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.ivImage = ivImage;
    this.layoutContent = layoutContent;
    this.tvDate = tvDate;
    this.tvDays = tvDays;
    this.tvFooter = tvFooter;
    this.tvNote = tvNote;
    this.tvTitle = tvTitle;
    this.tvWeek = tvWeek;
  }

  public static FragmentShareBinding inflate(LayoutInflater inflater) {
    // The parent is null and attachToRoot is false, so the caller must add the returned root view
    // to its own hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_moment, null, false, DataBindingUtil.getDefaultComponent());
  }
}
