/*
 * Binds the moment detail layout to a Moment and two booleans, and each setter records its own
 * dirty bit so that executeBindings updates only the affected views. The bits are 0x1 for the
 * Moment, 0x4 for showCountdown, 0x8 for hasBackground and 0x10 for a full rebind, and every check
 * in executeBindings includes 0x10. The Moment supplies the name and note texts and the photo that
 * ImageLoader loads into photoView.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.briverex.ticker.BR;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.DetailSettings;
import com.briverex.ticker.bean.Moment;

public class FragmentMomentBinding extends MomentBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.countdown_view, 1);
    sViewsWithIds.put(R.id.group_moment_info, 2);
    sViewsWithIds.put(R.id.linear_countdown, 3);
    sViewsWithIds.put(R.id.photo_view, 4);
    sViewsWithIds.put(R.id.text_flipper, 5);
    sViewsWithIds.put(R.id.typed_text_view, 6);
  }
  private final TextView mboundView7;
  private final TextView mboundView8;
  private long mDirtyFlags = -1;

  public FragmentMomentBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the root at 0, the six id-mapped views at 1 to 6, and the two bound TextViews at
    // 7 and 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private FragmentMomentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.briverex.ticker.ui.text.CountdownView) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (com.briverex.ticker.ui.text.TextFlipper) bindings[5]
        , (com.briverex.ticker.ui.text.TypedTextView) bindings[6]);
    this.mboundView7 = (TextView) bindings[7];
    this.mboundView8 = (TextView) bindings[8];
    root.setTag(null);
    mboundView7.setTag(null);
    mboundView8.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  /**
   * 0x10 is part of every mask in executeBindings, so the first pass after construction refreshes
   * all views.
   */
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x10L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.moment == variableId) setMoment((Moment) variable);
    else if (BR.detailSettings == variableId) setDetailSettings((DetailSettings) variable);
    else return false;
    return true;
  }

  @Override
  public void setMoment(Moment Moment) {
    this.mMoment = Moment;
    synchronized (this) { mDirtyFlags |= 0x1L; }
    notifyPropertyChanged(BR.moment);
    super.requestRebind();
  }
  /**
   * Only stores the settings: it sets no dirty bit, requests no rebind, and executeBindings does
   * not read them.
   */
  @Override public void setDetailSettings(DetailSettings DetailSettings) { this.mDetailSettings = DetailSettings; }

  @Override
  public void setShowCountdown(boolean ShowCountdown) {
    this.mShowCountdown = ShowCountdown;
    synchronized (this) { mDirtyFlags |= 0x4L; }
    super.requestRebind();
  }

  @Override
  public void setHasBackground(boolean HasBackground) {
    this.mHasBackground = HasBackground;
    synchronized (this) { mDirtyFlags |= 0x8L; }
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and clearing under the lock means a setter that runs during the pass sets a fresh
    // bit and requests its own rebind, so the change is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Moment moment = mMoment;
    // Example: after only setShowCountdown the flags are 0x4; 0x4 & 0x11 is 0, so the texts and
    // photo are skipped, while 0x4 & 0x14 is nonzero, so only textFlipper's visibility changes.
    if ((dirtyFlags & 0x11L) != 0) {
      TextViewBindingAdapter.setText(mboundView7, moment == null ? null : moment.getName());
      TextViewBindingAdapter.setText(mboundView8, moment == null ? null : moment.getNote());
      // The photo is loaded only for a non-null Moment; with null, photoView keeps its previous
      // image while both texts receive null.
      if (moment != null) com.briverex.ticker.util.ImageLoader.with(photoView.getContext()).load(com.briverex.ticker.util.DayCounter.INSTANCE.getPhotoPath(moment, photoView.getContext())).centerCrop().into(photoView);
    }
    if ((dirtyFlags & 0x14L) != 0) textFlipper.setVisibility(mShowCountdown ? View.VISIBLE : View.GONE);
    // The background flag is inverted: when a background is set, photoView is hidden.
    if ((dirtyFlags & 0x18L) != 0) photoView.setVisibility(mHasBackground ? View.GONE : View.VISIBLE);
  }
}
