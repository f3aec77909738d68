/*
 * Durations in seconds; for example DAY is 24 × 60 × 60 = 86400.
 */
package com.zendelin.owner.util;

public interface CacheConstants {
    int SEC = 1;
    int MIN = 60;
    int HOUR = 60 * 60;
    int DAY = 24 * 60 * 60;
}
