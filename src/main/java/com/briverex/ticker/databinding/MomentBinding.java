/*
 * Abstract binding for the moment layout, holding six views and four variables: a Moment, a
 * DetailSettings, and the showCountdown and hasBackground flags. Subclasses implement the setters
 * and decide how each change reaches the views; the getters here just return the stored values.
 * inflate creates an unattached instance from the fragment_moment layout with the default binding
 * component.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.DetailSettings;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.text.CountdownView;
import com.briverex.ticker.ui.text.TextFlipper;
import com.briverex.ticker.ui.text.TypedTextView;

public abstract class MomentBinding extends ViewDataBinding {
  public final CountdownView countdownView;
  public final LinearLayout groupMomentInfo;
  public final LinearLayout linearCountdown;
  public final ImageView photoView;
  public final TextFlipper textFlipper;
  public final TypedTextView typedTextView;
  /**
   * Subclasses read this during executeBindings; it is null until setMoment is called.
   */
  @Bindable protected Moment mMoment;
  @Bindable protected DetailSettings mDetailSettings;
  /**
   * Both booleans default to false until a setter runs; in FragmentMomentBinding that default
   * hides textFlipper and shows photoView.
   */
  protected boolean mShowCountdown;
  protected boolean mHasBackground;

  /**
   * Views are assigned in parameter order, so subclasses must pass them in this order.
   */
  protected MomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountdownView countdownView, LinearLayout groupMomentInfo, LinearLayout linearCountdown,
      ImageView photoView, TextFlipper textFlipper, TypedTextView typedTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownView = countdownView;
    this.groupMomentInfo = groupMomentInfo;
    this.linearCountdown = linearCountdown;
    this.photoView = photoView;
    this.textFlipper = textFlipper;
    this.typedTextView = typedTextView;
  }

  public abstract void setMoment(Moment moment);
  public abstract void setDetailSettings(DetailSettings detailSettings);
  public abstract void setShowCountdown(boolean showCountdown);
  public abstract void setHasBackground(boolean hasBackground);

  public Moment getMoment() { return mMoment; }
  public DetailSettings getDetailSettings() { return mDetailSettings; }
  public boolean getShowCountdown() { return mShowCountdown; }
  public boolean getHasBackground() { return mHasBackground; }

  public static MomentBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_moment, null, false, DataBindingUtil.getDefaultComponent());
  }
}
