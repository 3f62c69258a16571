/*
 * Concrete binding over an image view and a text view, driven by one Widget variable. setWidget
 * keeps the widget, sets dirty bit 0x1 and asks for a rebind; invalidateAll sets bit 0x2;
 * executeBindings resets every bit and then applies the text colour.
 */
package com.briverex.ticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.briverex.ticker.BR;
import com.briverex.ticker.R;
import com.briverex.ticker.bean.Widget;

public class WidgetNormalBinding extends NormalWidgetBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.text, 2);
  }
  private long mDirtyFlags = -1;

  public WidgetNormalBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private WidgetNormalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root occupies slot 0 of bindings, so the image and text views registered in
    // sViewsWithIds arrive in slots 1 and 2.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
  @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Unknown variable ids return false; a value under BR.widget that is not a Widget fails the
    // cast with ClassCastException.
    if (BR.widget == variableId) setWidget((Widget) variable);
    else return false;
    return true;
  }

  @Override
  public void setWidget(Widget Widget) {
    this.mWidget = Widget;
    synchronized (this) { mDirtyFlags |= 0x1L; }
    notifyPropertyChanged(BR.widget);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) { mDirtyFlags = 0; }
    Widget widget = mWidget;
    // With a null widget or a text colour of 0 the text keeps its current colour, including one
    // set by an earlier widget.
    if (widget != null && widget.getTextColor() != 0) text.setTextColor(widget.getTextColor());
  }
}
