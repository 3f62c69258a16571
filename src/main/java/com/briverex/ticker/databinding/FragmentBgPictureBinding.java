/*
 * Binds a layout whose root is a BackgroundPictureView with no bound expressions. Once the
 * constructor clears the root's binding tag, the class keeps only the dirty flag that the binding
 * framework's rebind cycle needs.
 */
package com.briverex.ticker.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.briverex.ticker.ui.BackgroundPictureView;

public class FragmentBgPictureBinding extends PictureBackgroundBinding {
  private long mDirtyFlags = -1;

  public FragmentBgPictureBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private FragmentBgPictureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // mapBindings was asked for one slot, so slot 0 holds the root view, which becomes
    // pictureView.
    super(bindingComponent, root, 0, (BackgroundPictureView) bindings[0]);
    pictureView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x1L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return true; }
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
