/*
 * Gives typed access to the item_birthday layout, with eleven final view fields and one bindable
 * Moment. Static factories inflate or bind that layout and return the concrete subclass. That
 * subclass supplies the views in the constructor's parameter order. setMoment is abstract, so the
 * subclass decides how a Moment reaches the views; getMoment only reads the protected field back.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.StateEasySwipeLayout;
import com.briverex.ticker.ui.text.MomentTextView;

public abstract class ItemBirthdayBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardMoment;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ShapeableImageView ivMoment;

  @NonNull
  public final LinearLayout linearInfo;

  @NonNull
  public final ConstraintLayout projectItemRlx;

  @NonNull
  public final StateEasySwipeLayout swipeLayout;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final MomentTextView tvDays;

  @NonNull
  public final TextView tvName;

  @Bindable
  protected Moment moment;

  /**
   * Views must arrive in exactly this parameter order, since the types alone do not separate the
   * four TextView or two ImageView arguments; each is stored once in a final field.
   */
  protected ItemBirthdayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardMoment, ImageView ivBg, ImageView ivCrown, ShapeableImageView ivMoment,
      LinearLayout linearInfo, ConstraintLayout projectItemRlx, StateEasySwipeLayout swipeLayout,
      TextView tvAge, TextView tvDate, MomentTextView tvDays, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMoment = cardMoment;
    this.ivBg = ivBg;
    this.ivCrown = ivCrown;
    this.ivMoment = ivMoment;
    this.linearInfo = linearInfo;
    this.projectItemRlx = projectItemRlx;
    this.swipeLayout = swipeLayout;
    this.tvAge = tvAge;
    this.tvDate = tvDate;
    this.tvDays = tvDays;
    this.tvName = tvName;
  }

  /**
   * Accepts null; what a null Moment shows is up to the implementing subclass.
   */
  public abstract void setMoment(@Nullable Moment moment);

  @Nullable
  public Moment getMoment() {
    return moment;
  }

  /**
   * Same as inflate(inflater, null, false) with the default component, so the item is created
   * detached from any parent.
   */
  @NonNull
  public static ItemBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For list rows, pass the parent as root with attachToRoot false so the row gets the parent's
   * layout parameters without being added to it.
   */
  @NonNull
  public static ItemBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_birthday, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_birthday, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from item_birthday instead of inflating a new one.
   */
  public static ItemBirthdayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBirthdayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBirthdayBinding)ViewDataBinding.bind(component, view, R.layout.item_birthday);
  }
}
