/*
 * ObjectBox entity for one countdown item: its name and type, target date, background media,
 * expiry and display flags, label ids, reminder offset and sync fields. DateTime fields are stored
 * as epoch millis through DateTimeConverter, and the type as its ordinal through
 * MomentTypeConverter. getDefault builds an unsaved placeholder, and Widget.getRealMoment returns
 * it for a widget with no moment attached.
 */
package com.briverex.ticker.bean;

import com.blankj.utilcode.util.Utils;
import com.briverex.ticker.R;
import com.briverex.ticker.api.result.enums.MomentType;
import com.briverex.ticker.bean.converter.DateTimeConverter;
import com.briverex.ticker.bean.converter.MomentTypeConverter;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import org.joda.time.DateTime;

/** A countdown, anniversary or birthday. */
@Entity
public class Moment {
    /**
     * Not assignable: 0 marks a new object and ObjectBox picks the id on first put. Widget and
     * CalendarEvent differ, because their ids are set by the caller.
     */
    @Id
    long id;
    String name;
    String note;
    /**
     * New objects start as COUNTDOWN, the same value the converter gives for a missing or
     * out-of-range stored number.
     */
    @Convert(converter = MomentTypeConverter.class, dbType = Integer.class)
    MomentType type = MomentType.COUNTDOWN;
    /**
     * Only millis are stored, so a read value comes back in the default time zone, whatever zone
     * it was saved with.
     */
    @Convert(converter = DateTimeConverter.class, dbType = Long.class)
    DateTime targetDate;
    /** 0 solar, 1 lunar */
    int dateType;
    @Convert(converter = DateTimeConverter.class, dbType = Long.class)
    DateTime sourceSolarDate;
    /**
     * A plain string. SyncApi.putImage answers a URL for a moment's picture, and MomentDto carries
     * a field of the same name.
     */
    String image;
    String bgPicturePath;
    String bgVideoPath;
    /** 0 keep, 1 archive, 2 remove when expired */
    int expiryAction;
    boolean archived;
    boolean showNotification;
    boolean showShortcut;
    boolean needUpdate;
    /** null while the counter runs */
    @Convert(converter = DateTimeConverter.class, dbType = Long.class)
    DateTime pauseAt;
    /**
     * The alpha byte is 0xFF, so the default colour is fully opaque.
     */
    int imagePrimaryColor = 0xFF37474F;
    int anniversaryMode;
    int periodType;
    /** comma-separated Label ids */
    String labels;
    /** millis before the target, 0 = no reminder */
    long remindBefore;
    /**
     * Starts at 0 on new objects, as MomentDto.serverId does; putMoments answers each moment with
     * its serverId.
     */
    long serverId;
    long updateAt;

    public Moment() {
    }

    /** Shown by widgets that have no moment: the next New Year's Day. */
    public static Moment getDefault() {
        Moment m = new Moment();
        // Reads the string through the app context from Utils.getApp, so the name follows the
        // current locale.
        m.name = Utils.getApp().getString(R.string.default_moment_name);
        // Any time during year Y gives midnight at the start of 1 January of Y+1 in the default
        // zone. This holds even when called on 1 January Y itself, because the year is advanced
        // before the day is reset.
        m.targetDate = DateTime.now().plusYears(1).withDayOfYear(1).withTimeAtStartOfDay();
        // Unsaved: id stays 0 and every other field keeps its default, so putting this object
        // would add a new row.
        return m;
    }

    public boolean isAnniversary() {
        // False when type is null, as well as for COUNTDOWN and BIRTHDAY.
        return type == MomentType.ANNIVERSARY;
    }

    // booleans have both isX() and getX(): Kotlin callers use either property name
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public MomentType getType() { return type; }
    public void setType(MomentType type) { this.type = type; }
    public DateTime getTargetDate() { return targetDate; }
    public void setTargetDate(DateTime targetDate) { this.targetDate = targetDate; }
    public int getDateType() { return dateType; }
    public void setDateType(int dateType) { this.dateType = dateType; }
    public DateTime getSourceSolarDate() { return sourceSolarDate; }
    public void setSourceSolarDate(DateTime sourceSolarDate) { this.sourceSolarDate = sourceSolarDate; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getBgPicturePath() { return bgPicturePath; }
    public void setBgPicturePath(String bgPicturePath) { this.bgPicturePath = bgPicturePath; }
    public String getBgVideoPath() { return bgVideoPath; }
    public void setBgVideoPath(String bgVideoPath) { this.bgVideoPath = bgVideoPath; }
    public int getExpiryAction() { return expiryAction; }
    public void setExpiryAction(int expiryAction) { this.expiryAction = expiryAction; }
    public boolean isArchived() { return archived; }
    public boolean getArchived() { return archived; }
    public void setArchived(boolean archived) { this.archived = archived; }
    public boolean isShowNotification() { return showNotification; }
    public boolean getShowNotification() { return showNotification; }
    public void setShowNotification(boolean showNotification) { this.showNotification = showNotification; }
    public boolean isShowShortcut() { return showShortcut; }
    public boolean getShowShortcut() { return showShortcut; }
    public void setShowShortcut(boolean showShortcut) { this.showShortcut = showShortcut; }
    public boolean isNeedUpdate() { return needUpdate; }
    public boolean getNeedUpdate() { return needUpdate; }
    public void setNeedUpdate(boolean needUpdate) { this.needUpdate = needUpdate; }
    public DateTime getPauseAt() { return pauseAt; }
    public void setPauseAt(DateTime pauseAt) { this.pauseAt = pauseAt; }
    public int getImagePrimaryColor() { return imagePrimaryColor; }
    public void setImagePrimaryColor(int imagePrimaryColor) { this.imagePrimaryColor = imagePrimaryColor; }
    public int getAnniversaryMode() { return anniversaryMode; }
    public void setAnniversaryMode(int anniversaryMode) { this.anniversaryMode = anniversaryMode; }
    public int getPeriodType() { return periodType; }
    public void setPeriodType(int periodType) { this.periodType = periodType; }
    public String getLabels() { return labels; }
    public void setLabels(String labels) { this.labels = labels; }
    public long getRemindBefore() { return remindBefore; }
    public void setRemindBefore(long remindBefore) { this.remindBefore = remindBefore; }
    public long getServerId() { return serverId; }
    public void setServerId(long serverId) { this.serverId = serverId; }
    public long getUpdateAt() { return updateAt; }
    public void setUpdateAt(long updateAt) { this.updateAt = updateAt; }
}
