/*
 * Gives typed access to the item_overlap_moment layout: five final view fields and one bindable
 * Moment. The inflate and bind factories resolve to the library with that layout id and hand back
 * the concrete subclass. That subclass fills the views through the protected constructor and
 * implements setMoment; getMoment reads the protected field.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.text.FontTextView;

public abstract class ItemOverlapMomentBinding extends ViewDataBinding {
  /**
   * Final, like every view field here: fixed for the binding's lifetime and set only by the
   * constructor.
   */
  @NonNull
  public final ImageView ivMoment;

  @NonNull
  public final RelativeLayout listItemMain;

  @NonNull
  public final RelativeLayout projectItemRlx;

  @NonNull
  public final FontTextView tvDays;

  @NonNull
  public final TextView tvName;

  @Bindable
  protected Moment moment;

  /**
   * Argument order must match the subclass call exactly; the two RelativeLayouts share a type, so
   * a swap would compile but bind the wrong views.
   */
  protected ItemOverlapMomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMoment, RelativeLayout listItemMain, RelativeLayout projectItemRlx,
      FontTextView tvDays, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMoment = ivMoment;
    this.listItemMain = listItemMain;
    this.projectItemRlx = projectItemRlx;
    this.tvDays = tvDays;
    this.tvName = tvName;
  }

  /**
   * Abstract; the concrete subclass controls how the value, null included, reaches the views.
   */
  public abstract void setMoment(@Nullable Moment moment);

  @Nullable
  public Moment getMoment() {
    return moment;
  }

  /**
   * Creates the item detached, with no parent and the default component.
   */
  @NonNull
  public static ItemOverlapMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing the parent with attachToRoot false gives the row its layout parameters without adding
   * it.
   */
  @NonNull
  public static ItemOverlapMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOverlapMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_overlap_moment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemOverlapMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_overlap_moment, null, false, component);
  }

  /**
   * Reuses a view already inflated from item_overlap_moment rather than inflating a new tree.
   */
  public static ItemOverlapMomentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOverlapMomentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOverlapMomentBinding)ViewDataBinding.bind(component, view, R.layout.item_overlap_moment);
  }
}
