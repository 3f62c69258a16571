/*
 * Binding for the image picker dialog layout. It finds a gallery Button and a RecyclerView by id
 * and hands them to PictureDialogBinding's constructor. The layout has no variables, so
 * invalidateAll sets the dirty flag and executeBindings clears it without updating any view.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.briverex.ticker.R;

public class DialogPickImageBinding extends PictureDialogBinding {
  /**
   * Slots 1 and 2 must match the casts in the private constructor. mapBindings is asked for 3
   * slots so that index 2 fits.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btn_gallery, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
  }
  private long mDirtyFlags = -1;

  public DialogPickImageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private DialogPickImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Button) bindings[1], (RecyclerView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x1L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return true; }
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
