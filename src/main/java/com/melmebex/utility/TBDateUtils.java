package com.melmebex.utility;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import com.melmebex.schedule.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TBDateUtils {

    private TBDateUtils() {
    }

    public static String twoDigit(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * "yyyy/M/d" to the date field's display form, e.g. "Dec 18, 2026"; text that is no date is
     * returned as it is.
     */
    public static String formateDate(String date) {
        return reformat(date, "yyyy/M/d", "MMM dd, yyyy");
    }

    /**
     * A news date ("yyyy-MM-dd", time optional) in its display form, e.g. "December 18, 2026".
     */
    public static String formateNewsDate(String date) {
        return reformat(date, "yyyy-M-d", "MMMM dd, yyyy");
    }

    private static String reformat(String date, String from, String to) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(from, Locale.US).parse(date);
            return new SimpleDateFormat(to, Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Adds a personal event to the device calendar. date is "y-M-d", start and end "H:m".
     */
    public static void insertPersonalToCalendar(Context context, String title, String date, String start,
                                                String end, String location, String notes) {
        insertToCalendar(context, title, date + " " + start, date + " " + end, location, notes);
    }

    /**
     * Adds a schedule event to the device calendar (its date "yyyy-MM-dd", times "HH:mm[:ss]").
     */
    public static void insertEvetsToCalendar(Context context, ScheduleModel event) {
        insertToCalendar(context, Uri.decode(event.getName()), event.getEventDate() + " " + event.getStartTime(),
                event.getEventDate() + " " + event.getEndTime(), event.getLocation(), event.getDescription());
    }

    /**
     * Removes what insertEvetsToCalendar added for the event: the entries with its title and start.
     */
    public static void removeEventfromCalendar(Context context, ScheduleModel event) {
        try {
            long start = new SimpleDateFormat("y-M-d H:m", Locale.US).parse(event.getEventDate() + " " + event.getStartTime()).getTime();
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=? and "
                    + CalendarContract.Events.DTSTART + "=?", new String[]{Uri.decode(event.getName()), String.valueOf(start)});
        } catch (Exception e) {
            Logger.e("calendar", e.getMessage());
        }
    }

    static void insertToCalendar(Context context, String title, String start, String end, String location,
                                 String notes) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("y-M-d H:m", Locale.US);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DTSTART, format.parse(start).getTime());
            values.put(CalendarContract.Events.DTEND, format.parse(end).getTime());
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.DESCRIPTION, notes);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        } catch (Exception e) {
            Logger.e("calendar", e.getMessage());
        }
    }
}
