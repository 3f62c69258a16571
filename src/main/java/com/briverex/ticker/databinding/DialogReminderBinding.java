/*
 * Binding for the reminder dialog layout. It fills DurationDialogBinding's five fields with two
 * Buttons, a value TextView and two WheelViews. mapBindings places views into six slots by the ids
 * in sViewsWithIds, and the private constructor casts slots 1 to 5 in the superclass's parameter
 * order.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.briverex.ticker.R;
import com.contrarywind.view.WheelView;

public class DialogReminderBinding extends DurationDialogBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btn_cancel, 1);
    sViewsWithIds.put(R.id.btn_confirm, 2);
    sViewsWithIds.put(R.id.tv_value, 3);
    sViewsWithIds.put(R.id.wheel_amount, 4);
    sViewsWithIds.put(R.id.wheel_unit, 5);
  }
  private long mDirtyFlags = -1;

  public DialogReminderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogReminderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2],
        (TextView) bindings[3], (WheelView) bindings[4], (WheelView) bindings[5]);
    // Clears the root's tag before setRootTag attaches this binding to it.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Stays true until executeBindings runs, because the flag starts at -1 and invalidateAll sets
   * 0x1.
   */
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x1L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return true; }
  /**
   * Only clears the flag, since the layout has no expressions to apply.
   */
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
