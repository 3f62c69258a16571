/*
 * Binds the moment functions layout, whose root LinearLayout and five function buttons become
 * fields of FunctionsBinding. Nothing in the layout is bound to data, so the dirty flag only
 * tracks the full rebind requested at construction.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.briverex.ticker.R;
import com.briverex.ticker.ui.MomentFunctionButton;
import com.briverex.ticker.ui.moment.ColorPickerViewModel;

public class FragmentMomentFunctionsBinding extends FunctionsBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.func_calender, 1);
    sViewsWithIds.put(R.id.func_format, 2);
    sViewsWithIds.put(R.id.func_notification, 3);
    sViewsWithIds.put(R.id.func_pause, 4);
    sViewsWithIds.put(R.id.func_shortcut, 5);
  }
  private long mDirtyFlags = -1;

  public FragmentMomentFunctionsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentMomentFunctionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root, passed as funcContainer between the calendar and format buttons to match
    // the superclass parameter order.
    super(bindingComponent, root, 0
        , (MomentFunctionButton) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (MomentFunctionButton) bindings[2]
        , (MomentFunctionButton) bindings[3]
        , (MomentFunctionButton) bindings[4]
        , (MomentFunctionButton) bindings[5]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x1L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  /**
   * Every variable id is reported unhandled, including the view model, which can only be set
   * through setViewModel.
   */
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  /**
   * Stores the view model without marking anything dirty or requesting a rebind.
   */
  @Override public void setViewModel(ColorPickerViewModel ViewModel) { this.mViewModel = ViewModel; }
  /**
   * Clears the flag so hasPendingBindings returns false; no view is written.
   */
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
