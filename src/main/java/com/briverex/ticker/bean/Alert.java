/*
 * ObjectBox entity for a reminder row. Its @Id is not assignable, so id 0 marks a new object and
 * ObjectBox picks the id on first put.
 */
package com.briverex.ticker.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** A moment's reminder: fire [before] millis ahead of its target. */
@Entity
public class Alert {
    @Id
    long id;
    /**
     * A plain Moment id rather than a ToOne relation, so nothing here loads or checks that moment.
     */
    long momentId;
    long before;

    public Alert() {
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMomentId() { return momentId; }
    public void setMomentId(long momentId) { this.momentId = momentId; }
    public long getBefore() { return before; }
    public void setBefore(long before) { this.before = before; }
}
