package net.symevan.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the common library's date helpers.
 */
public class DateUtility {
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
