/*
 * ObjectBox entity for the look of one home-screen widget and the Moment it shows. With an
 * assignable @Id, the caller sets id before put, and the moment ToOne resolves its target through
 * __boxStore. Field initialisers are the defaults for a new widget.
 */
package com.briverex.ticker.bean;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/** Settings of one placed app widget; the id is the appWidgetId. */
@Entity
public class Widget {
    @Id(assignable = true)
    long id;
    /** WidgetType ordinal */
    int type;
    /**
     * Public like showTitle, so callers can read or set the relation directly; getRealMoment reads
     * through it.
     */
    public ToOne<Moment> moment = new ToOne<>(this, Widget_.moment);
    public boolean showTitle = true;
    /**
     * Opaque white in ARGB.
     */
    int textColor = 0xFFFFFFFF;
    /** px */
    int width = 300;
    int height = 150;
    int bgAdditionalHeight;
    /** 0 = no blur */
    int blurRadius;
    /** dp */
    int bgRadius = 8;
    int bgAlpha = 255;
    /**
     * ARGB with alpha 0xCC (204 of 255), a translucent black. bgAlpha is kept as a separate int
     * starting at 255.
     */
    int bgColor = 0xCC000000;
    int titleSize = 16;
    int descriptionSize = 12;

    // set by WidgetCursor.attachEntity(); there is no bytecode transformer in this build
    transient BoxStore __boxStore;

    public Widget() {
    }

    /** The attached moment, or the default one. */
    public Moment getRealMoment() {
        // Returns a new unsaved Moment.getDefault on each call when nothing is attached. Edits to
        // that object are not stored, and two calls give different objects.
        Moment m = moment.getTarget();
        return m != null ? m : Moment.getDefault();
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isShowTitle() { return showTitle; }
    public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getBgAdditionalHeight() { return bgAdditionalHeight; }
    public void setBgAdditionalHeight(int bgAdditionalHeight) { this.bgAdditionalHeight = bgAdditionalHeight; }
    public int getBlurRadius() { return blurRadius; }
    public void setBlurRadius(int blurRadius) { this.blurRadius = blurRadius; }
    public int getBgRadius() { return bgRadius; }
    public void setBgRadius(int bgRadius) { this.bgRadius = bgRadius; }
    public int getBgAlpha() { return bgAlpha; }
    public void setBgAlpha(int bgAlpha) { this.bgAlpha = bgAlpha; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public int getTitleSize() { return titleSize; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    public int getDescriptionSize() { return descriptionSize; }
    public void setDescriptionSize(int descriptionSize) { this.descriptionSize = descriptionSize; }
}
