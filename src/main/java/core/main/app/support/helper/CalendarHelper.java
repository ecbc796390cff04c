/*
 * Reads, adds and deletes calendar events through the Calendar content provider, matching events
 * by title. New events go into a local calendar owned by this app. That calendar is found by
 * account name, or created the first time addEvent needs it. The provider allows these calls only
 * after the calendar permissions have been granted.
 */
package core.main.app.support.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.android.base.application.BaseApp;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The daily sign-in reminder, kept as a repeating event in the device's calendar.
 */
public class CalendarHelper {

    public static final String SIGN_EVENT = "签到提醒";
    private static final String ACCOUNT = "aishangzhonghua";

    private static ContentResolver resolver() {
        return BaseApp.instance().getContentResolver();
    }

    public static boolean hasEvent(String title) {
        // try-with-resources closes the cursor. A null cursor counts as no matching event.
        try (Cursor cursor = resolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /**
     * Adds the reminder every day at 9:00 from tomorrow on.
     */
    public static void addEvent() {
        Calendar start = Calendar.getInstance();
        // The day is added before the hour is set, so the first reminder is always tomorrow. For
        // example, a call at 20:30 on the 5th, or at 7:00 on the 5th, gives a first event at 9:00
        // on the 6th.
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId());
        event.put(CalendarContract.Events.TITLE, SIGN_EVENT);
        event.put(CalendarContract.Events.DESCRIPTION, "今天的阳光还没有领取，快来签到吧");
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // A repeating event gives its length as a DURATION in iCalendar form instead of a DTEND;
        // PT10M means ten minutes.
        event.put(CalendarContract.Events.DURATION, "PT10M");
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        // The provider requires an event time zone when an event is inserted.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        resolver().insert(CalendarContract.Events.CONTENT_URI, event);
    }

    public static void deleteEvent(String title) {
        // Deletes every event with this title in any calendar on the device, not only in this
        // app's calendar.
        resolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + " = ?", new String[]{title});
    }

    /**
     * The app's own local calendar, made on first use.
     */
    private static long calendarId() {
        try (Cursor cursor = resolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{ACCOUNT}, null)) {
            // An existing calendar under this account name is reused, so repeated calls don't
            // create another one.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, ACCOUNT);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider lets only a sync adapter insert a calendar, so the URI carries the
        // sync-adapter flag plus the account name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        // The id of the new row is the last path segment of the URI that insert returns.
        return Long.parseLong(resolver().insert(uri, calendar).getLastPathSegment());
    }
}
