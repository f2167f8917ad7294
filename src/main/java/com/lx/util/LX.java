/*
 * Static helpers for emptiness checks, current-date formatting and MD5 hex digests.
 */
package com.lx.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.util.DigestUtils;

public class LX {
    public static boolean isEmpty(Object obj) {
        // An object whose toString returns "" counts as empty as well as null.
        return obj == null || obj.toString().isEmpty();
    }

    public static void exObj(Object obj, String msg) {
        if (isEmpty(obj)) {
            throw new RuntimeException(msg);
        }
    }

    public static String getDate(String pattern) {
        // A fresh formatter per call keeps threads from sharing a SimpleDateFormat; pattern "MM"
        // gives a two-digit month.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String md5(String str) {
        return DigestUtils.md5DigestAsHex(str.getBytes());
    }
}
