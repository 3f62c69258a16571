// Stand-in for the WheelView library's wheel: draws the current item and two neighbours each side;
// a drag, fling or tap moves the selection and tells the listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    /**
     * The wheel always shows five flat rows here, unlike the library's WheelView, which draws its
     * rows on a curved drum with divider lines and lets the visible count be set.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private VelocityTracker tracker;
    private int currentItem;
    private boolean cyclic = true;
    private int textColorCenter = 0xFF2A2A2A;
    private float downY, dragY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20f);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        currentItem = count == 0 ? index : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f + dragY;
        float baseline = (paint.descent() + paint.ascent()) / 2;
        int shift = Math.round(dragY / h);
        for (int i = -VISIBLE_ITEMS / 2 - 1 - shift; i <= VISIBLE_ITEMS / 2 + 1 - shift; i++) {
            int index = currentItem + i;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            float y = centerY + i * h;
            boolean center = Math.abs(y - getHeight() / 2f) < h / 2;
            paint.setColor(center ? textColorCenter : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float h = itemHeight();
                tracker.computeCurrentVelocity(1000);
                int steps;
                if (Math.abs(event.getY() - downY) < h / 4) {
                    // A tap selects the row under the finger.
                    steps = Math.round((event.getY() - getHeight() / 2f) / h);
                } else {
                    // A fling carries on as far as its speed goes in 0.1 s.
                    float y = event.getY() - downY + tracker.getYVelocity() / 10;
                    steps = -Math.round(y / h);
                }
                tracker.recycle();
                tracker = null;
                dragY = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) move(steps);
                invalidate();
                break;
        }
        return true;
    }

    private void move(int steps) {
        int count = count();
        int old = currentItem;
        currentItem = cyclic ? (((currentItem + steps) % count) + count) % count
                : Math.max(0, Math.min(currentItem + steps, count - 1));
        if (currentItem != old && listener != null) listener.onItemSelected(currentItem);
    }
}
