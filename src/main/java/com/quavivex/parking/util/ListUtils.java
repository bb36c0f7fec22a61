/*
 * Returns a list's size, treating a null list as size 0 instead of throwing.
 */
package com.quavivex.parking.util;

import java.util.List;

public class ListUtils {
    public static <T> int getSize(List<T> list) {
        return list != null ? list.size() : 0;
    }
}
