/*
 * ObjectBox converter between Joda DateTime and epoch millis that passes null through both ways.
 * The zone is not stored, so read values use the default zone.
 */
package com.briverex.ticker.bean.converter;

import io.objectbox.converter.PropertyConverter;
import org.joda.time.DateTime;

/** DateTime <-> epoch millis. */
public class DateTimeConverter implements PropertyConverter<DateTime, Long> {
    @Override
    public DateTime convertToEntityProperty(Long millis) {
        return millis == null ? null : new DateTime(millis.longValue());
    }

    @Override
    public Long convertToDatabaseValue(DateTime dateTime) {
        return dateTime == null ? null : dateTime.getMillis();
    }
}
