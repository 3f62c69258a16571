/*
 * Abstract binding for the moment functions layout. It holds the layout's container and five
 * function buttons as public fields, plus a view model that subclasses store through setViewModel.
 * inflate creates an unattached instance from the fragment_moment_functions layout with the
 * default binding component.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;
import com.briverex.ticker.ui.MomentFunctionButton;
import com.briverex.ticker.ui.moment.ColorPickerViewModel;

public abstract class FunctionsBinding extends ViewDataBinding {
  public final MomentFunctionButton funcCalender;
  public final LinearLayout funcContainer;
  public final MomentFunctionButton funcFormat;
  public final MomentFunctionButton funcNotification;
  public final MomentFunctionButton funcPause;
  public final MomentFunctionButton funcShortcut;
  /**
   * Holds whatever the subclass's setViewModel last stored; getViewModel returns it, and it is
   * null until set.
   */
  protected ColorPickerViewModel mViewModel;

  /**
   * Each view argument is assigned to the field of the same name, so subclasses must match this
   * parameter order.
   */
  protected FunctionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MomentFunctionButton funcCalender, LinearLayout funcContainer, MomentFunctionButton funcFormat,
      MomentFunctionButton funcNotification, MomentFunctionButton funcPause,
      MomentFunctionButton funcShortcut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.funcCalender = funcCalender;
    this.funcContainer = funcContainer;
    this.funcFormat = funcFormat;
    this.funcNotification = funcNotification;
    this.funcPause = funcPause;
    this.funcShortcut = funcShortcut;
  }

  public abstract void setViewModel(ColorPickerViewModel viewModel);

  public ColorPickerViewModel getViewModel() { return mViewModel; }

  public static FunctionsBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_moment_functions, null, false, DataBindingUtil.getDefaultComponent());
  }
}
