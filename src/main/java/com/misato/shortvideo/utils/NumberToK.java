/*
 * Exposes the feed's count formatter from HomeAdapter, so grids and lists format counts the same
 * way.
 */
package com.misato.shortvideo.utils;

import com.misato.shortvideo.adapter.HomeAdapter;

public class NumberToK {

    /**
     * 1234 gives "1.2 k": the same rule as the feed's counters.
     */
    public static String withSuffix(long count) {
        return HomeAdapter.withSuffix(count);
    }
}
