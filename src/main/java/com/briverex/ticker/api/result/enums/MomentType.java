package com.briverex.ticker.api.result.enums;

/** Stored in Moment.type as the ordinal: never reorder. */
public enum MomentType {
    COUNTDOWN, ANNIVERSARY, BIRTHDAY
}
