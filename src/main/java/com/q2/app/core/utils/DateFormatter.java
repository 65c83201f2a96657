package com.q2.app.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for display.
 */
public class DateFormatter {

    /**
     * "2026-03-07T17:05:00" gives "07/03/26": only the date part of the ISO 8601 text is read. Text
     * that does not start with a date is handed back as it is.
     */
    public static String convertISO8601toDD_MM_YY(String iso8601) {
        try {
            // parse reads from the start and ignores the rest, so the time and any zone are
            // skipped.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(iso8601);
            return new SimpleDateFormat("dd/MM/yy", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            // A null input comes back as null.
            return iso8601;
        }
    }
}
