/*
 * Binds a birthday list item, handing its root StateEasySwipeLayout and ten id-mapped views to the
 * ItemBirthdayBinding superclass. The only bound value is the Moment's name in tvName: setMoment
 * stores the Moment in the inherited moment field, marks it dirty and schedules a rebind, and
 * executeBindings writes the name.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.briverex.ticker.BR;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.StateEasySwipeLayout;
import com.briverex.ticker.ui.text.MomentTextView;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemBirthdayBinding2 extends ItemBirthdayBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.card_moment, 1);
    sViewsWithIds.put(R.id.iv_bg, 2);
    sViewsWithIds.put(R.id.iv_crown, 3);
    sViewsWithIds.put(R.id.iv_moment, 4);
    sViewsWithIds.put(R.id.linear_info, 5);
    sViewsWithIds.put(R.id.project_item_rlx, 6);
    sViewsWithIds.put(R.id.tv_age, 7);
    sViewsWithIds.put(R.id.tv_date, 8);
    sViewsWithIds.put(R.id.tv_days, 9);
    sViewsWithIds.put(R.id.tv_name, 10);
  }
  private long mDirtyFlags = -1;

  public ItemBirthdayBinding2(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: the swipe layout root at 0 and the mapped views at 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private ItemBirthdayBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 0 is passed seventh because swipeLayout is the seventh view parameter of the
    // superclass constructor.
    super(bindingComponent, root, 0, (CardView) bindings[1], (ImageView) bindings[2],
        (ImageView) bindings[3], (ShapeableImageView) bindings[4], (LinearLayout) bindings[5],
        (ConstraintLayout) bindings[6], (StateEasySwipeLayout) bindings[0], (TextView) bindings[7],
        (TextView) bindings[8], (MomentTextView) bindings[9], (TextView) bindings[10]);
    swipeLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  /**
   * Bit 0x2 is the full-rebind bit and 0x1 the Moment bit; executeBindings does not tell them
   * apart.
   */
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false; a value of another type for BR.moment throws ClassCastException.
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
    // Runs on every pass, whichever bit was set; a null Moment gives null text.
    TextViewBindingAdapter.setText(tvName, moment == null ? null : moment.getName());
  }
}
