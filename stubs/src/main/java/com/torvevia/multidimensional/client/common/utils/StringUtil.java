// Stand-in for the string helper of the multidimensional client.
package com.torvevia.multidimensional.client.common.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean empty(String value) {
        return value == null || value.length() == 0;
    }
}
