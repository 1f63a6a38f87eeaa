/*
 * My Schedule for the clone schedules: adds and removes an event (add, delete), tells whether an
 * event's time clashes with one already saved (hasTimeConflict), and lists the saved events,
 * grouped by month, for the My Schedule screens.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ScheduleSixDAOImpl extends ScheduleCloneDAOImpl {

    public ScheduleSixDAOImpl(Context context) {
        super(context);
    }

    /**
     * Minutes since midnight of "H:m", "HH:mm:ss" or "09%3A30%3A00"; -1 when unreadable.
     */
    private static int minutes(String time) {
        try {
            String[] parts = Uri.decode(time).trim().split(":");
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void add(ScheduleCloneModel model) {
        addToMySchedule(model);
    }

    public void delete(ScheduleCloneModel model) {
        removeFromMySchedule(model);
    }

    /**
     * True when another event saved by model.getUserId() is on the same date and its time
     * overlaps the model's (an event ending as the other starts does not clash).
     */
    public boolean hasTimeConflict(ScheduleCloneModel model) {
        int start = minutes(model.getStartTime());
        // an event without an end time counts as one minute long
        int end = Math.max(minutes(model.getEndTime()), start + 1);
        if (start < 0 || TextUtils.isEmpty(model.getEventDate()))
            return false;
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.rawQuery("select e.event_start_time, e.event_end_time from tb_events e"
                    + " join tb_user_event_relation r on r.event_id=e.event_id where r.user_id=? and e.event_id<>?"
                    + " and replace(e.event_date,'/','-')=?", new String[]{String.valueOf(model.getUserId()),
                    String.valueOf(model.getEventId()), model.getEventDate()});
            while (cursor.moveToNext()) {
                int otherStart = minutes(cursor.getString(0));
                int otherEnd = Math.max(minutes(cursor.getString(1)), otherStart + 1);
                if (otherStart >= 0 && start < otherEnd && otherStart < end)
                    return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "hasTimeConflict: " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return false;
    }

    /**
     * The events of that type the filter's user saved, plus, for type 1, the user's personal
     * events of the filter's website, sorted by date and start time so that each month is one
     * run. The filter's date is not used: the list shows every day. The type is kept on the
     * filter for getMyshowMonths.
     */
    public ArrayList<ScheduleCloneModel> getMyScheduleSixData(ScheduleCloneModel filter, String scheduleEventType) {
        ArrayList<ScheduleCloneModel> list = new ArrayList<>();
        filter.setEventType(Integer.parseInt(scheduleEventType));
        for (ScheduleModel model : queryEvents("select e.*, 1 as is_added from tb_events e join tb_user_event_relation r"
                + " on r.event_id=e.event_id where r.user_id=? and e.event_type=? group by e.event_id",
                String.valueOf(filter.getUserId()), scheduleEventType)) {
            list.add((ScheduleCloneModel) model);
        }
        if ("1".equals(scheduleEventType)) {
            addPersonalEvents(list, "select *, 0 as local_id from tb_sync_personal_events where is_active=1"
                    + " and ifnull(is_status,'')<>'D' and website_id=?", filter.getWebsiteId());
            addPersonalEvents(list, "select *, local_event_id as local_id from tb_personal_events where website_id=?",
                    filter.getWebsiteId());
        }
        Collections.sort(list, new Comparator<ScheduleCloneModel>() {
            @Override
            public int compare(ScheduleCloneModel one, ScheduleCloneModel two) {
                int byDate = one.getEventDate().compareTo(two.getEventDate());
                return byDate != 0 ? byDate : minutes(one.getStartTime()) - minutes(two.getStartTime());
            }
        });
        return list;
    }

    /**
     * Adds the personal events a query selects as rows of My Schedule.
     */
    private void addPersonalEvents(ArrayList<ScheduleCloneModel> list, String sql, String websiteId) {
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.rawQuery(sql, new String[]{websiteId});
            while (cursor.moveToNext()) {
                ScheduleCloneModel model = new ScheduleCloneModel();
                model.setPersonalSchedule(true);
                model.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
                model.setLocalEventId(cursor.getInt(cursor.getColumnIndex("local_id")));
                model.setEventType(1);
                model.setName(text(cursor, "event_name"));
                model.setEventDate(text(cursor, "event_date").replace('/', '-'));
                model.setEventDateItems(model.getEventDate());
                // the personal-event form reads "H:m", so stored seconds ("12:40:00") are dropped
                model.setStartTime(Uri.decode(text(cursor, "event_start_time")).replaceFirst("^(\\d+:\\d+):\\d+$", "$1"));
                model.setEndTime(Uri.decode(text(cursor, "event_end_time")).replaceFirst("^(\\d+:\\d+):\\d+$", "$1"));
                model.setLocation(text(cursor, "location"));
                model.setNotes(text(cursor, "notes"));
                model.setMonth(monthOf(model.getEventDate()));
                list.add(model);
            }
        } catch (Exception e) {
            Logger.e(TAG, "personal events: " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
    }

    /**
     * One flag per month group of getMyScheduleSixData's list for the same filter, all 1
     * (every month opens expanded).
     */
    public ArrayList<Integer> getMyshowMonths(ScheduleCloneModel filter) {
        ArrayList<Integer> months = new ArrayList<>();
        String month = null;
        for (ScheduleCloneModel model : getMyScheduleSixData(filter, String.valueOf(filter.getEventType()))) {
            if (!model.getMonth().equals(month)) {
                months.add(1);
                month = model.getMonth();
            }
        }
        return months;
    }
}
