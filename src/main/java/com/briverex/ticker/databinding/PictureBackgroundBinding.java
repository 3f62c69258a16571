/*
 * Abstract data-binding type for the fragment_bg_picture layout; its only view field is the
 * BackgroundPictureView, set once by the constructor.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;
import com.briverex.ticker.ui.BackgroundPictureView;

public abstract class PictureBackgroundBinding extends ViewDataBinding {
  public final BackgroundPictureView pictureView;

  protected PictureBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BackgroundPictureView pictureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pictureView = pictureView;
  }

  public static PictureBackgroundBinding inflate(LayoutInflater inflater) {
    // With no parent and attachToRoot false, the caller must add getRoot() to a hierarchy itself,
    // and the root's layout_ attributes are not applied.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bg_picture, null, false, DataBindingUtil.getDefaultComponent());
  }
}
