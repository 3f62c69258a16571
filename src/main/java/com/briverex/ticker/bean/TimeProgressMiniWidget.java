package com.briverex.ticker.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** Settings of one mini time-progress widget; the id is the appWidgetId. */
@Entity
public class TimeProgressMiniWidget {
    @Id(assignable = true)
    long id;
    /** index into R.array.time_progress_type */
    int type;
    /** 0 or white: the type's own colour */
    int backgroundColor;
    /** dp */
    int cornerRadius;

    public TimeProgressMiniWidget() {
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public int getCornerRadius() { return cornerRadius; }
    public void setCornerRadius(int cornerRadius) { this.cornerRadius = cornerRadius; }
}
