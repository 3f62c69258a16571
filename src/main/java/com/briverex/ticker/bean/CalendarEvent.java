/*
 * ObjectBox entity joining a Moment to a row of the system calendar. Because @Id is assignable,
 * the caller sets id before put instead of ObjectBox picking one. createAt is stored as epoch
 * millis through DateTimeConverter.
 */
package com.briverex.ticker.bean;

import com.briverex.ticker.bean.converter.DateTimeConverter;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;
import org.joda.time.DateTime;

/** A moment's entry in the system calendar; the id is the moment id. */
@Entity
public class CalendarEvent {
    @Id(assignable = true)
    long id;
    /**
     * Lazy relation: getMoment resolves the target through the store in __boxStore, which must be
     * set by attaching this entity to a box.
     */
    ToOne<Moment> moment = new ToOne<>(this, CalendarEvent_.moment);
    @Convert(converter = DateTimeConverter.class, dbType = Long.class)
    DateTime createAt;
    /** the system calendar row, null until created */
    Long eventId;

    /**
     * Marked transient, so ObjectBox does not persist it.
     */
    transient BoxStore __boxStore;

    public CalendarEvent() {
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public Moment getMoment() { return moment.getTarget(); }
    public void setMoment(Moment m) { moment.setTarget(m); }
    public DateTime getCreateAt() { return createAt; }
    public void setCreateAt(DateTime createAt) { this.createAt = createAt; }
    public Long getEventId() { return eventId; }
    public void setEventId(Long eventId) { this.eventId = eventId; }
}
