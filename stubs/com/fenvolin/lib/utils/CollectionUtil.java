package com.fenvolin.lib.utils;

import java.util.Collection;

/**
 * Replacement of the host framework's CollectionUtil (an outside library that can't be had).
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
