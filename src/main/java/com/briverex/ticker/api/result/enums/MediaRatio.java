/*
 * Aspect ratios sent as the ratio query of MediaApi.getMedia.
 */
package com.briverex.ticker.api.result.enums;

public enum MediaRatio {
    RATIO_8_5
}
