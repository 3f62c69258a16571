/*
 * Binds the view_moment_function_button layout, giving MomentFunctionButton its two ImageViews and
 * its title TextView. It has no variables, so the dirty flag only records whether the first pass
 * has run, and executeBindings touches no view.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

public class ViewMomentFunctionButtonBinding extends ViewDataBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array mapBindings fills: slot 0 is the root, and slots 1
   * to 3 match the casts in the constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_icon, 1);
    sViewsWithIds.put(R.id.img_left, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
  }

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final TextView tvTitle;

  private long mDirtyFlags = -1;

  public ViewMomentFunctionButtonBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 4 is the root plus three id'd views; sIncludes is null because no other layout is
    // included.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewMomentFunctionButtonBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.imgIcon = (ImageView) bindings[1];
    this.imgLeft = (ImageView) bindings[2];
    this.tvTitle = (TextView) bindings[3];
    ((View) bindings[0]).setTag(null);
    // Registers this binding on the root after its plain tag was cleared, so it can be found from
    // that view.
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static ViewMomentFunctionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_moment_function_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until executeBindings first runs, because invalidateAll sets the
      // flag to 1 and only executeBindings resets it to 0.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
