/*
 * ObjectBox converter for MomentType that relies on the enum's declaration order.
 */
package com.briverex.ticker.bean.converter;

import com.briverex.ticker.api.result.enums.MomentType;
import io.objectbox.converter.PropertyConverter;

/** MomentType <-> its ordinal; unknown or missing values read as COUNTDOWN. */
public class MomentTypeConverter implements PropertyConverter<MomentType, Integer> {
    @Override
    public MomentType convertToEntityProperty(Integer value) {
        MomentType[] types = MomentType.values();
        // Example: a stored 1 reads as ANNIVERSARY, while 3 or -1 read as COUNTDOWN, since only
        // ordinals 0 to 2 exist.
        return value == null || value < 0 || value >= types.length ? MomentType.COUNTDOWN : types[value];
    }

    @Override
    public Integer convertToDatabaseValue(MomentType type) {
        // Null is stored as null, which reads back as COUNTDOWN.
        return type == null ? null : type.ordinal();
    }
}
