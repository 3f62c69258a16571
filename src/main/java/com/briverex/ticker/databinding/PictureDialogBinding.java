/*
 * Abstract data-binding type for the dialog_pick_image layout, exposing its gallery Button and its
 * RecyclerView as final fields set once by the constructor.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.briverex.ticker.R;

public abstract class PictureDialogBinding extends ViewDataBinding {
  public final Button btnGallery;
  public final RecyclerView recyclerView;

  protected PictureDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGallery, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGallery = btnGallery;
    this.recyclerView = recyclerView;
  }

  public static PictureDialogBinding inflate(LayoutInflater inflater) {
    // No parent is passed and nothing is attached, so the caller places the returned binding's
    // root into the dialog itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_pick_image, null, false, DataBindingUtil.getDefaultComponent());
  }
}
