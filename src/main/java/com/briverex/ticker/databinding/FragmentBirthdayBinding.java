/*
 * Binds the birthday fragment layout: the constructor maps ten id-bearing views into public fields
 * plus one unnamed TextView, and the only bound value is the Moment's name shown in that TextView.
 * setMoment stores the Moment, marks bit 0x1 dirty and schedules a rebind; executeBindings then
 * clears the flags and writes the name. inflate creates an unattached instance with the default
 * binding component.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.airbnb.lottie.LottieAnimationView;
import com.briverex.ticker.BR;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.ModeSwitchView;
import com.briverex.ticker.ui.text.CountdownView;

public class FragmentBirthdayBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array filled by mapBindings; slot 0 is the root and slot
   * 11 the bound TextView, and neither has an entry here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.countdown_view, 1);
    sViewsWithIds.put(R.id.img_avatar, 2);
    sViewsWithIds.put(R.id.img_balloon, 3);
    sViewsWithIds.put(R.id.img_switch, 4);
    sViewsWithIds.put(R.id.linear_zodiac, 5);
    sViewsWithIds.put(R.id.lottie, 6);
    sViewsWithIds.put(R.id.txt_solar, 7);
    sViewsWithIds.put(R.id.txt_zodiac_date, 8);
    sViewsWithIds.put(R.id.txt_zodiac_emoji, 9);
    sViewsWithIds.put(R.id.txt_zodiac_year, 10);
  }
  public final CountdownView countdownView;
  public final ImageView imgAvatar;
  public final ImageView imgBalloon;
  public final ModeSwitchView imgSwitch;
  public final LinearLayout linearZodiac;
  public final LottieAnimationView lottie;
  public final TextView txtSolar;
  public final TextView txtZodiacDate;
  public final TextView txtZodiacEmoji;
  public final TextView txtZodiacYear;
  private final TextView mboundView11;
  @Bindable protected Moment mMoment;
  /**
   * Starts with all bits set, so pending bindings are reported until the constructor's
   * invalidateAll replaces the value with 0x2.
   */
  private long mDirtyFlags = -1;

  public FragmentBirthdayBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots cover indices 0 to 11, which the constructor below reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private FragmentBirthdayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.countdownView = (CountdownView) bindings[1];
    this.imgAvatar = (ImageView) bindings[2];
    this.imgBalloon = (ImageView) bindings[3];
    this.imgSwitch = (ModeSwitchView) bindings[4];
    this.linearZodiac = (LinearLayout) bindings[5];
    this.lottie = (LottieAnimationView) bindings[6];
    this.txtSolar = (TextView) bindings[7];
    this.txtZodiacDate = (TextView) bindings[8];
    this.txtZodiacEmoji = (TextView) bindings[9];
    this.txtZodiacYear = (TextView) bindings[10];
    this.mboundView11 = (TextView) bindings[11];
    // Clears the tags used to locate these views during mapping, now that the views are held in
    // fields.
    root.setTag(null);
    mboundView11.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static FragmentBirthdayBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_birthday, null, false, DataBindingUtil.getDefaultComponent());
  }
  public Moment getMoment() { return mMoment; }

  public void setMoment(Moment Moment) {
    this.mMoment = Moment;
    synchronized (this) { mDirtyFlags |= 0x1L; }
    notifyPropertyChanged(BR.moment);
    super.requestRebind();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  /**
   * Bit 0x2 marks a full rebind and bit 0x1 a changed Moment; executeBindings ignores which bit is
   * set and rewrites the name either way.
   */
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // A non-Moment value for BR.moment fails the cast with ClassCastException; any other id
    // returns false so the caller knows it was not handled.
    if (BR.moment == variableId) setMoment((Moment) variable);
    else return false;
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) { mDirtyFlags = 0; }
    Moment moment = mMoment;
    // With no Moment set, null is passed as the text instead of a name.
    TextViewBindingAdapter.setText(mboundView11, moment == null ? null : moment.getName());
  }
}
