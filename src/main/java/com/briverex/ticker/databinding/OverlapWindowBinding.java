/*
 * Gives typed access to the overlap_window layout through four final view fields. It declares no
 * bindable variable, so callers use it only to reach these views. The static factories pass the
 * overlap_window layout id to the library and cast the result to this type.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.ticker.R;

public abstract class OverlapWindowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearClose;

  @NonNull
  public final LinearLayout linearTemporarilyClosed;

  /**
   * A LinearLayout despite its name; it is separate from recyclerView.
   */
  @NonNull
  public final LinearLayout list;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * linearClose, linearTemporarilyClosed and list are all LinearLayout, so their order here
   * decides which view each field holds.
   */
  protected OverlapWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearClose, LinearLayout linearTemporarilyClosed, LinearLayout list,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearClose = linearClose;
    this.linearTemporarilyClosed = linearTemporarilyClosed;
    this.list = list;
    this.recyclerView = recyclerView;
  }

  /**
   * Inflates with no parent and the default component, leaving the window view unattached.
   */
  @NonNull
  public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null root the inflater takes layout parameters from it; attachToRoot true also adds
   * the view.
   */
  @NonNull
  public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.overlap_window, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OverlapWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.overlap_window, null, false, component);
  }

  /**
   * Wraps an already inflated overlap_window tree using the default component.
   */
  public static OverlapWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OverlapWindowBinding bind(@NonNull View view, @Nullable Object component) {
    return (OverlapWindowBinding)ViewDataBinding.bind(component, view, R.layout.overlap_window);
  }
}
