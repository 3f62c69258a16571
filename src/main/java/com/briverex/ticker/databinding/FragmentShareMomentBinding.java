/*
 * Concrete binding for the share-moment layout: the constructor places the root FrameLayout and
 * eight id-mapped views into FragmentShareBinding's fields, then clears the root's binding tag. No
 * data is bound, so executeBindings only resets the dirty flag.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.briverex.ticker.R;

public class FragmentShareMomentBinding extends FragmentShareBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.divider, 1);
    sViewsWithIds.put(R.id.iv_image, 2);
    sViewsWithIds.put(R.id.tv_date, 3);
    sViewsWithIds.put(R.id.tv_days, 4);
    sViewsWithIds.put(R.id.tv_footer, 5);
    sViewsWithIds.put(R.id.tv_note, 6);
    sViewsWithIds.put(R.id.tv_title, 7);
    sViewsWithIds.put(R.id.tv_week, 8);
  }
  private long mDirtyFlags = -1;

  public FragmentShareMomentBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the root at 0 and the eight mapped views at 1 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private FragmentShareMomentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 0 is passed third because layoutContent is third in the superclass parameter list.
    super(bindingComponent, root, 0, (View) bindings[1], (ImageView) bindings[2],
        (FrameLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[4],
        (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
        (TextView) bindings[8]);
    layoutContent.setTag(null);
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
  /**
   * Clearing the flag is all a rebind does here; afterwards hasPendingBindings reports false until
   * invalidateAll runs again.
   */
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
