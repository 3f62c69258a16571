package com.briverex.ticker.bean.enumeration;

/** Stored in Widget.type as the ordinal: never reorder. */
public enum WidgetType {
    REAL_TIME, MINI, NORMAL, BANNER, BLUR, LIST, IMAGE, TIME_PROGRESS, TIME_PROGRESS_MINI;

    public static int intValueOf(WidgetType type) {
        return type.ordinal();
    }
}
