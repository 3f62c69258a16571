/*
 * Wires the background video layout to its binding. The constructor maps the inflated tree into an
 * array, passes element 0 to the parent as playerView, tags the root and marks the binding dirty.
 * With no variables and no observed fields, a rebind only resets dirtyFlags and never touches a
 * view.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentBgVideoBindingImpl extends FragmentBgVideoBinding {
  /**
   * Null here and in sViewsWithIds: the layout has no includes and no views found by id, only the
   * tagged root.
   */
  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    includedLayouts = null;
    sViewsWithIds = null;
  }

  /**
   * Nonzero means a rebind is pending; -1 lasts only until the constructor's invalidateAll sets it
   * to 1.
   */
  private long dirtyFlags = -1;

  public FragmentBgVideoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A count of 1 makes mapBindings return a one-element array whose slot 0 is the root
    // PlayerView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, sViewsWithIds));
  }

  private FragmentBgVideoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[0]
        );
    // Clears the tag mapBindings used to find this view.
    this.playerView.setTag(null);
    // Stores this binding on the root so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  /**
   * No variables are declared, yet any id is answered with true and nothing is stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }
}
