/*
 * Binds the top menu layout, placing five ImageView buttons found by id into MomentDetailBinding's
 * fields. Nothing is bound to data, so the rebind cycle only clears the dirty flag.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.briverex.ticker.R;
import com.briverex.ticker.ui.moment.ColorPickerViewModel;

public class FragmentTopMenuBinding extends MomentDetailBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btn_back, 1);
    sViewsWithIds.put(R.id.btn_bg, 2);
    sViewsWithIds.put(R.id.btn_edit, 3);
    sViewsWithIds.put(R.id.btn_fullscreen, 4);
    sViewsWithIds.put(R.id.btn_share, 5);
  }
  private long mDirtyFlags = -1;

  public FragmentTopMenuBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0, which is not kept as a field, and the buttons at 1 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentTopMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2],
        (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x1L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  /**
   * All variable ids, including the view model, are reported unhandled; setViewModel is the only
   * way to store it.
   */
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  /**
   * Stores the view model without setting a dirty bit or requesting a rebind.
   */
  @Override public void setViewModel(ColorPickerViewModel ViewModel) { this.mViewModel = ViewModel; }
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
