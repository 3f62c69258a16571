/*
 * Abstract binding for the top menu layout. It exposes the layout's five ImageView buttons as
 * public fields, plus a view model that subclasses store through setViewModel. inflate creates an
 * unattached instance from the fragment_top_menu layout with the default binding component.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;
import com.briverex.ticker.ui.moment.ColorPickerViewModel;

public abstract class MomentDetailBinding extends ViewDataBinding {
  public final ImageView btnBack;
  public final ImageView btnBg;
  public final ImageView btnEdit;
  public final ImageView btnFullscreen;
  public final ImageView btnShare;
  /**
   * Returned by getViewModel; stays null until a subclass stores one.
   */
  protected ColorPickerViewModel mViewModel;

  /**
   * Subclasses pass the buttons in this parameter order, and each is assigned to the field of the
   * same name.
   */
  protected MomentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ImageView btnBg, ImageView btnEdit, ImageView btnFullscreen,
      ImageView btnShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnBg = btnBg;
    this.btnEdit = btnEdit;
    this.btnFullscreen = btnFullscreen;
    this.btnShare = btnShare;
  }

  public abstract void setViewModel(ColorPickerViewModel viewModel);

  public ColorPickerViewModel getViewModel() { return mViewModel; }

  public static MomentDetailBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_top_menu, null, false, DataBindingUtil.getDefaultComponent());
  }
}
