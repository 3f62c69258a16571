/*
 * ObjectBox entity holding five display flags for the detail screen. Field initialisers are the
 * defaults for a new object: background animation and picture auto-rotation are on, and the other
 * three are off. Since @Id is not assignable, ObjectBox picks the id on the first put. Updating
 * the same record therefore means keeping that id, while putting a fresh object adds another row.
 */
package com.briverex.ticker.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** The one record of the detail screen's display settings. */
@Entity
public class DetailSettings {
    @Id
    long id;
    /**
     * Rows read from the store replace these defaults with their saved values.
     */
    boolean animateBackground = true;
    boolean oledMode;
    boolean transparentOverlap;
    boolean autoRotatePicture = true;
    boolean blurBackgroundPicture;

    public DetailSettings() {
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public boolean isAnimateBackground() { return animateBackground; }
    public void setAnimateBackground(boolean animateBackground) { this.animateBackground = animateBackground; }
    public boolean isOledMode() { return oledMode; }
    public void setOledMode(boolean oledMode) { this.oledMode = oledMode; }
    public boolean isTransparentOverlap() { return transparentOverlap; }
    public void setTransparentOverlap(boolean transparentOverlap) { this.transparentOverlap = transparentOverlap; }
    public boolean isAutoRotatePicture() { return autoRotatePicture; }
    public void setAutoRotatePicture(boolean autoRotatePicture) { this.autoRotatePicture = autoRotatePicture; }
    public boolean isBlurBackgroundPicture() { return blurBackgroundPicture; }
    public void setBlurBackgroundPicture(boolean blurBackgroundPicture) { this.blurBackgroundPicture = blurBackgroundPicture; }
}
