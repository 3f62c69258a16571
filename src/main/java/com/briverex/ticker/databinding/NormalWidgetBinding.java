/*
 * Abstract binding that exposes an image view, a text view and a Widget variable; subclasses
 * implement the setter and getWidget returns the stored value.
 */
package com.briverex.ticker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.briverex.ticker.bean.Widget;

public abstract class NormalWidgetBinding extends ViewDataBinding {
  public final ImageView image;
  public final TextView text;
  /**
   * Holds the last Widget a subclass stored; null before setWidget is called.
   */
  @Bindable protected Widget mWidget;

  protected NormalWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }

  public abstract void setWidget(Widget widget);

  public Widget getWidget() { return mWidget; }
}
