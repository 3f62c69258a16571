/*
 * Abstract base exposing the photo viewer's close, download and photo ImageViews as public final
 * fields. They are set once in the constructor from views the subclass has already found by id.
 */
package com.briverex.ticker.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPhotoViewerBinding2 extends ViewDataBinding {
  public final ImageView closeView;
  public final ImageView downloadView;
  public final ImageView photoView;

  protected ActivityPhotoViewerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeView, ImageView downloadView, ImageView photoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeView = closeView;
    this.downloadView = downloadView;
    this.photoView = photoView;
  }
}
