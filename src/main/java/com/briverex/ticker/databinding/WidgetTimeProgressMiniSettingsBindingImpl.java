/*
 * Binds the widget settings layout and keeps one string variable, type, shown in tvTypeName. The
 * constructor maps the inflated tree into a 22-slot array and passes 21 slots to the parent; it
 * keeps slot 0 as rootLayout and calls invalidateAll. setType or invalidateAll sets a dirty bit
 * and requests a rebind. executeBindings then swaps the bits out under the lock and writes the
 * text when either bit is set. setVariable is the generic entry that sends id 36 to setType.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.R;

public class WidgetTimeProgressMiniSettingsBindingImpl extends WidgetTimeProgressMiniSettingsBinding {
  /**
   * No included layouts, so this stays null.
   */
  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    includedLayouts = null;
    // Maps each view id to its slot in the array from mapBindings; slots 0 and 1 are missing here
    // because the root and tvTypeName are found by tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView4, 2);
    sViewsWithIds.put(R.id.linearLayout5, 3);
    sViewsWithIds.put(R.id.layout_category, 4);
    sViewsWithIds.put(R.id.imageView2, 5);
    sViewsWithIds.put(R.id.tv_type, 6);
    sViewsWithIds.put(R.id.img_color, 7);
    sViewsWithIds.put(R.id.tv_text_color, 8);
    sViewsWithIds.put(R.id.color_seek_bar, 9);
    sViewsWithIds.put(R.id.img_refresh, 10);
    sViewsWithIds.put(R.id.tv_refresh, 11);
    sViewsWithIds.put(R.id.tv_refresh_desc, 12);
    sViewsWithIds.put(R.id.switch_refresh, 13);
    sViewsWithIds.put(R.id.img_corner, 14);
    sViewsWithIds.put(R.id.tv_corner, 15);
    sViewsWithIds.put(com.example.countdown.R.id.corner_seeker, 16);
    sViewsWithIds.put(R.id.img_bulb, 17);
    sViewsWithIds.put(R.id.tv_tip, 18);
    sViewsWithIds.put(R.id.tv_tip_content, 19);
    sViewsWithIds.put(com.example.countdown.R.id.img_close, 20);
    sViewsWithIds.put(com.example.countdown.R.id.btn_ok, 21);
  }

  /**
   * Slot 0 of the mapped views; kept here, not in the parent, which has no root field.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 marks a changed type, bit 0x2 a full invalidate; -1 lasts only until the constructor's
   * invalidateAll.
   */
  private long dirtyFlags = -1;

  public WidgetTimeProgressMiniSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 22 is the array size: root at 0, tvTypeName at 1, and the twenty ids mapped above at 2 to
    // 21.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, includedLayouts, sViewsWithIds));
  }

  private WidgetTimeProgressMiniSettingsBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not the slot order: btnOk comes first from
    // slot 21, and tvTypeName comes last from slot 1.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[21]
        , (com.rtugeek.android.colorseekbar.ColorSeekBar) bindings[9]
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[16]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.appcompat.widget.SwitchCompat) bindings[13]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clearing the tags on the two tag-found views stops them from still looking like binding
    // markers.
    this.rootLayout.setTag(null);
    this.tvTypeName.setTag(null);
    // Stores this binding on the root so a later bind on the same view can find it.
    setRootTag(root);
    // Sets 0x2 so the first pass writes tvTypeName even though type is still null.
    invalidateAll();
  }

  /**
   * True while either dirty bit is set, as it is from construction until the first
   * executeBindings.
   */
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
      // Overwrites rather than ORs: any pending 0x1 is dropped, but 0x2 alone still passes the 0x3
      // test in executeBindings.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * No observable fields are watched (the local field count is 0), so no field change triggers a
   * rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing under one lock means a setType that lands after the copy sets 0x1 again
    // and causes another pass, not a lost update.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Read after the flags are taken, so the text gets the newest value even if setType ran during
    // the swap.
    java.lang.String type = this.type;
    // Example: right after construction flags are 0x2, and 0x2 & 0x3 = 2, so the text is set;
    // after setType flags are 0x1, and 0x1 & 0x3 = 1; only 0 skips the write.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTypeName, type);
    }
  }
  @Override
  public void setType(@Nullable java.lang.String Type) {
    this.type = Type;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // 36 is the generated binding id of the "type" variable
    notifyPropertyChanged(36);
    // Only schedules executeBindings for later; tvTypeName does not change within this call.
    super.requestRebind();
  }

  /**
   * Returns true only for id 36, after casting the value to String; a non-String value would fail
   * that cast. Any other id returns false and changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (36 == variableId) {
      setType((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
