/*
 * Binds the overlap window layout by passing the root LinearLayout, two LinearLayouts found by id
 * and a RecyclerView to OverlapWindowBinding. No data is bound, so the rebind cycle only clears
 * the dirty flag.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.briverex.ticker.R;

public class OverlapWindowBinding2 extends OverlapWindowBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.linear_close, 1);
    sViewsWithIds.put(R.id.linear_temporarily_closed, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
  }
  private long mDirtyFlags = -1;

  public OverlapWindowBinding2(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root at 0 and the id-mapped views at 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private OverlapWindowBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root is passed third, into the list field, after the two close layouts.
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LinearLayout) bindings[2],
        (LinearLayout) bindings[0], (RecyclerView) bindings[3]);
    list.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x1L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  /**
   * Returns true for every variable id without storing anything.
   */
  @Override public boolean setVariable(int variableId, Object variable) { return true; }
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
