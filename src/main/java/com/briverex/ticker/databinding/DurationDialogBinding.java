/*
 * Abstract base for the reminder dialog's binding, exposing its two buttons, value text, and
 * amount and unit wheels as public final fields.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;
import com.contrarywind.view.WheelView;

public abstract class DurationDialogBinding extends ViewDataBinding {
  public final Button btnCancel;
  public final Button btnConfirm;
  public final TextView tvValue;
  public final WheelView wheelAmount;
  public final WheelView wheelUnit;

  protected DurationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnConfirm, TextView tvValue, WheelView wheelAmount,
      WheelView wheelUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvValue = tvValue;
    this.wheelAmount = wheelAmount;
    this.wheelUnit = wheelUnit;
  }

  public static DurationDialogBinding inflate(LayoutInflater inflater) {
    // Inflates R.layout.dialog_reminder with no parent and without attaching, so the caller places
    // the root view itself. The concrete binding for that layout must extend this class for the
    // returned value to fit.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_reminder, null, false, DataBindingUtil.getDefaultComponent());
  }
}
