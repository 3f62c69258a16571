/*
 * Gives typed access to the activity_widget_time_progress_mini_settings layout: twenty-one final
 * view fields and a bindable type string. The static factories inflate or bind that layout and
 * return the concrete subclass. WidgetTimeProgressMiniSettingsBindingImpl fills the fields from
 * mapped views and implements setType, which stores the string and schedules tvTypeName's text
 * update. getType only reads the stored value.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.briverex.ticker.R;

public abstract class WidgetTimeProgressMiniSettingsBinding extends ViewDataBinding {
  /**
   * btnOk is the first constructor argument, though the subclass takes it from mapped slot 21.
   */
  @NonNull
  public final MaterialButton btnOk;

  /**
   * A ColorSeekBar from the colorseekbar library, kept apart from the corner AppCompatSeekBar.
   */
  @NonNull
  public final ColorSeekBar colorSeekBar;

  @NonNull
  public final AppCompatSeekBar cornerSeeker;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imgBulb;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final ImageView imgCorner;

  @NonNull
  public final ImageView imgRefresh;

  @NonNull
  public final ConstraintLayout layoutCategory;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final SwitchCompat switchRefresh;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvCorner;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvRefreshDesc;

  @NonNull
  public final TextView tvTextColor;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvType;

  /**
   * tvTypeName is the only view here that the subclass updates in executeBindings, showing the
   * type string.
   */
  @NonNull
  public final TextView tvTypeName;

  /**
   * Null until setType runs; the subclass pushes it into tvTypeName on the next binding pass.
   */
  @Bindable
  protected String type;

  /**
   * Every view comes in this fixed order; many share a type (six ImageView, ten TextView), so a
   * swapped argument would still compile but bind the wrong view.
   */
  protected WidgetTimeProgressMiniSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnOk, ColorSeekBar colorSeekBar,
      AppCompatSeekBar cornerSeeker, ImageView imageView2, ImageView imgBulb, ImageView imgClose,
      ImageView imgColor, ImageView imgCorner, ImageView imgRefresh,
      ConstraintLayout layoutCategory, LinearLayout linearLayout5, SwitchCompat switchRefresh,
      TextView textView4, TextView tvCorner, TextView tvRefresh, TextView tvRefreshDesc,
      TextView tvTextColor, TextView tvTip, TextView tvTipContent, TextView tvType,
      TextView tvTypeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.colorSeekBar = colorSeekBar;
    this.cornerSeeker = cornerSeeker;
    this.imageView2 = imageView2;
    this.imgBulb = imgBulb;
    this.imgClose = imgClose;
    this.imgColor = imgColor;
    this.imgCorner = imgCorner;
    this.imgRefresh = imgRefresh;
    this.layoutCategory = layoutCategory;
    this.linearLayout5 = linearLayout5;
    this.switchRefresh = switchRefresh;
    this.textView4 = textView4;
    this.tvCorner = tvCorner;
    this.tvRefresh = tvRefresh;
    this.tvRefreshDesc = tvRefreshDesc;
    this.tvTextColor = tvTextColor;
    this.tvTip = tvTip;
    this.tvTipContent = tvTipContent;
    this.tvType = tvType;
    this.tvTypeName = tvTypeName;
  }

  /**
   * Null is allowed; the subclass passes it to TextViewBindingAdapter.setText unchanged.
   */
  public abstract void setType(@Nullable String type);

  /**
   * Returns the last value stored by setType, or null if it was never called.
   */
  @Nullable
  public String getType() {
    return type;
  }

  /**
   * Same as inflate(inflater, null, false) with the default component: the settings view starts
   * detached.
   */
  @NonNull
  public static WidgetTimeProgressMiniSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null root gives the view its layout parameters; attachToRoot true also adds it.
   */
  @NonNull
  public static WidgetTimeProgressMiniSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetTimeProgressMiniSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_widget_time_progress_mini_settings, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WidgetTimeProgressMiniSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_widget_time_progress_mini_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_widget_time_progress_mini_settings with the
   * default component.
   */
  public static WidgetTimeProgressMiniSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTimeProgressMiniSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WidgetTimeProgressMiniSettingsBinding)ViewDataBinding.bind(component, view, R.layout.activity_widget_time_progress_mini_settings);
  }
}
