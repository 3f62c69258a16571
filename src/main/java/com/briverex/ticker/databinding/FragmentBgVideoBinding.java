/*
 * Gives typed access to the fragment_bg_video layout, whose only named view is a PlayerView. Each
 * static inflate or bind method ends in the library's inflateInternal or bind call with that
 * layout id. The returned instance is the concrete subclass, which fills playerView from the
 * mapped views.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.briverex.ticker.R;

public abstract class FragmentBgVideoBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned; in FragmentBgVideoBindingImpl it is slot 0
   * of the mapped views, the root itself.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * _localFieldCount is how many observable fields the binding watches; FragmentBgVideoBindingImpl
   * passes 0.
   */
  protected FragmentBgVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
  }

  /**
   * Same as inflate(inflater, null, false) with the default component: the view is created
   * detached, with no parent to resolve its layout parameters against.
   */
  @NonNull
  public static FragmentBgVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null root supplies layout parameters; attachToRoot true also adds the new view to it.
   */
  @NonNull
  public static FragmentBgVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBgVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bg_video, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBgVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bg_video, null, false, component);
  }

  /**
   * For a view already inflated from fragment_bg_video, wraps it with the default component.
   */
  public static FragmentBgVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBgVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBgVideoBinding)ViewDataBinding.bind(component, view, R.layout.fragment_bg_video);
  }
}
