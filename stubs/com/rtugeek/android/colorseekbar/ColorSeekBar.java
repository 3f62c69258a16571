// Stand-in for the ColorSeekBar library's view: a hue bar where a touch picks the colour.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue bar with a round thumb: a touch down or move maps x across the bar to a 0–1 position and a
 * fully saturated colour, for example the middle gives hue 180 (cyan) and reports 127. The
 * listener gets position times 255, an alpha position fixed at 0, and the colour, on the first
 * draw and on each touch.
 */
public class ColorSeekBar extends View {
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
            0xFFFF00FF, 0xFFFF0000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private OnColorChangeListener listener;
    private boolean firstDraw = true;
    private float position;
    private int color = HUES[0];

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getColor() {
        return color;
    }

    /** Keeps the colour as given; the thumb goes to its hue. */
    public void setColor(int color) {
        this.color = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        position = hsv[0] / 360f;
        invalidate();
    }

    /** True while the listener is told about the first draw (no user change yet). */
    public boolean isFirstDraw() {
        return firstDraw;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bar.set(h / 2f, h * 3 / 8f, w - h / 2f, h * 5 / 8f);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        float x = bar.left + position * bar.width(), y = getHeight() / 2f, r = getHeight() * 0.4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, r, paint);
        if (firstDraw) {
            notifyChange();
            firstDraw = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        position = bar.width() <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - bar.left) / bar.width()));
        color = Color.HSVToColor(new float[]{Math.min(position * 360, 359.9f), 1, 1});
        invalidate();
        notifyChange();
        return true;
    }

    private void notifyChange() {
        if (listener != null) listener.onColorChangeListener((int) (position * 255), 0, color);
    }
}
