/*
 * Holds one push registration record from JSON and turns its most relevant timestamp into epoch
 * milliseconds.
 */
package com.q2.app.ws.models;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class PushResponseEntity {

    private static final String TAG = "PushResponseEntity";

    public String createdAt = "";
    public boolean deleted = false;
    public String deletedAt = "";
    public String deviceString = "";
    public boolean enabled = false;
    public boolean useForAlerts = false;
    public boolean useForSecAlerts = false;
    public boolean useForSAC = false;
    public int id;
    public String gcmToken = "";
    public String nickName = "";
    public String statusChangedAt = "";
    public int userId = 0;

    // Picks deletedAt for a deleted record and statusChangedAt otherwise, and falls back to
    // createdAt only when that pick is null. It then parses with a millisecond pattern ending in a
    // numeric zone offset such as -0500. A value that does not parse is logged at debug level and
    // yields 0, as does a null createdAt.
    public long getServerSyncTimeAsDateTime() {
        String date;

        if (deleted) {
            date = deletedAt;
        } else {
            date = statusChangedAt;
        }
        if (date == null) {
            date = createdAt;
        }
        if (date != null) {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try {
                return sdf.parse(date).getTime();
            } catch (ParseException e) {
                Log.d(TAG, "exception parsing server sync time: " + e.getMessage());
            }
        }
        return 0;
    }

}
