/*
 * Binds an overlap list item, passing its root RelativeLayout and four id-mapped views to
 * ItemOverlapMomentBinding; the only bound value is the Moment's name, shown in tvName. setMoment
 * stores the Moment in the inherited field, sets dirty bit 0x1 and requests a rebind, and
 * executeBindings then writes the name.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.briverex.ticker.BR;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.text.FontTextView;

public class ItemOverlapMomentBinding2 extends ItemOverlapMomentBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_moment, 1);
    sViewsWithIds.put(R.id.project_item_rlx, 2);
    sViewsWithIds.put(R.id.tv_days, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
  }
  private long mDirtyFlags = -1;

  public ItemOverlapMomentBinding2(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root at 0 and the mapped views at 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ItemOverlapMomentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root fills the second view parameter, listItemMain, ahead of the project_item_rlx layout
    // at index 2.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (RelativeLayout) bindings[0],
        (RelativeLayout) bindings[2], (FontTextView) bindings[3], (TextView) bindings[4]);
    listItemMain.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  /**
   * 0x2 marks the full rebind requested at construction; 0x1 marks a new Moment.
   */
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.moment == variableId) setMoment((Moment) variable);
    else return false;
    return true;
  }

  @Override
  public void setMoment(Moment Moment) {
    this.moment = Moment;
    synchronized (this) { mDirtyFlags |= 0x1L; }
    notifyPropertyChanged(BR.moment);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) { mDirtyFlags = 0; }
    Moment moment = this.moment;
    // Written on every pass, regardless of which bit was set; with no Moment the text is set to
    // null.
    TextViewBindingAdapter.setText(tvName, moment == null ? null : moment.getName());
  }
}
