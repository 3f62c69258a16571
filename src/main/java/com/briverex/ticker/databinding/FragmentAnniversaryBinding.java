/*
 * Abstract base for the anniversary fragment layout, with a countdown view, a picture and a mode
 * switch. It also holds three variables: a Moment, a ColorPickerViewModel and a card colour. Only
 * mMoment is @Bindable; the view model and colour are plain fields. inflate builds
 * R.layout.fragment_anniversary with no parent attached.
 */
package com.briverex.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.ui.ModeSwitchView;
import com.briverex.ticker.ui.moment.ColorPickerViewModel;
import com.briverex.ticker.ui.text.CountdownView;

public abstract class FragmentAnniversaryBinding extends ViewDataBinding {
  public final CountdownView countdownView;
  public final ImageView imgPicture;
  public final ModeSwitchView imgSwitch;
  @Bindable protected Moment mMoment;
  protected ColorPickerViewModel mViewModel;
  /**
   * Opaque white until setCardColor is called.
   */
  protected int mCardColor = 0xFFFFFFFF;

  protected FragmentAnniversaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountdownView countdownView, ImageView imgPicture, ModeSwitchView imgSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownView = countdownView;
    this.imgPicture = imgPicture;
    this.imgSwitch = imgSwitch;
  }

  public abstract void setMoment(Moment moment);
  public abstract void setViewModel(ColorPickerViewModel viewModel);
  public abstract void setCardColor(int cardColor);

  /**
   * Each getter returns what its setter last stored. Before any set, that is null for the moment
   * and view model and white for the colour.
   */
  public Moment getMoment() { return mMoment; }
  public ColorPickerViewModel getViewModel() { return mViewModel; }
  public int getCardColor() { return mCardColor; }

  public static FragmentAnniversaryBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_anniversary, null, false, DataBindingUtil.getDefaultComponent());
  }
}
