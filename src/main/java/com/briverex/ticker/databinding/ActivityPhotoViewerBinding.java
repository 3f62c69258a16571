/*
 * Binding for the photo viewer layout, which has no variables. It finds three ImageViews by id and
 * passes them to ActivityPhotoViewerBinding2. mapBindings fills a four-slot array at the indexes
 * given in sViewsWithIds, and the private constructor casts slots 1 to 3 in the order the
 * superclass expects.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.briverex.ticker.R;

public class ActivityPhotoViewerBinding extends ActivityPhotoViewerBinding2 {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.close_view, 1);
    sViewsWithIds.put(R.id.download_view, 2);
    sViewsWithIds.put(R.id.photo_view, 3);
  }
  /**
   * Starts at -1 with every bit set, so hasPendingBindings is true before invalidateAll has run.
   */
  private long mDirtyFlags = -1;

  public ActivityPhotoViewerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityPhotoViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2],
        (ImageView) bindings[3]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x1L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return true; }
  /**
   * Only clears the flag; no view is updated.
   */
  @Override protected void executeBindings() { synchronized (this) { mDirtyFlags = 0; } }
}
