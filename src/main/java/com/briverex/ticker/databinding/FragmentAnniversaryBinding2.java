/*
 * Concrete binding for the anniversary layout. It fills the three base view fields from mapped
 * slots 1 to 3 and keeps two unnamed views, a CardView in slot 4 and a TextView in slot 5. Three
 * dirty bits drive executeBindings: 0x1 marks a new moment, 0x2 a new card colour and 0x4 a full
 * invalidation. The moment's name goes into the TextView and the card colour into the CardView
 * background; the view model is stored but not bound to any view.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.briverex.ticker.BR;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.moment.ColorPickerViewModel;

public class FragmentAnniversaryBinding2 extends FragmentAnniversaryBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.countdown_view, 1);
    sViewsWithIds.put(R.id.img_picture, 2);
    sViewsWithIds.put(R.id.img_switch, 3);
  }
  private final CardView mboundView4;
  private final TextView mboundView5;
  private long mDirtyFlags = -1;

  public FragmentAnniversaryBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentAnniversaryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.briverex.ticker.ui.text.CountdownView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (com.briverex.ticker.ui.ModeSwitchView) bindings[3]);
    this.mboundView4 = (CardView) bindings[4];
    this.mboundView5 = (TextView) bindings[5];
    root.setTag(null);
    mboundView4.setTag(null);
    mboundView5.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  /**
   * Sets only bit 0x4, which both masks in executeBindings include, so a full invalidation
   * refreshes both the text and the card colour.
   */
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x4L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only BR.moment is accepted here. The view model and card colour must go through their own
    // setters, and any other id returns false.
    if (BR.moment == variableId) setMoment((Moment) variable);
    else return false;
    return true;
  }

  @Override
  public void setMoment(Moment Moment) {
    this.mMoment = Moment;
    // Bit 0x1 falls under mask 0x5 only, so the next executeBindings refreshes the name text but
    // not the card colour.
    synchronized (this) { mDirtyFlags |= 0x1L; }
    notifyPropertyChanged(BR.moment);
    super.requestRebind();
  }
  /**
   * Stores the view model without a dirty bit or rebind, so setting it changes nothing on screen.
   */
  @Override public void setViewModel(ColorPickerViewModel ViewModel) { this.mViewModel = ViewModel; }

  @Override
  public void setCardColor(int CardColor) {
    this.mCardColor = CardColor;
    // Bit 0x2 falls under mask 0x6 only. Example: after setCardColor alone dirtyFlags is 0x2; 0x2
    // & 0x5 is 0, which skips the text, and 0x2 & 0x6 is 2, which updates the card.
    synchronized (this) { mDirtyFlags |= 0x2L; }
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reads and clears the flags under one lock, so a setter running at the same time leaves its
    // bit for the next pass instead of losing it.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Moment moment = mMoment;
    // A null moment sets the text to null instead of throwing.
    if ((dirtyFlags & 0x5L) != 0) TextViewBindingAdapter.setText(mboundView5, moment == null ? null : moment.getName());
    if ((dirtyFlags & 0x6L) != 0) mboundView4.setCardBackgroundColor(mCardColor);
  }
}
