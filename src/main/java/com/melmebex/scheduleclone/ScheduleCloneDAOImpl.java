/*
 * The schedule DAO for the clone, five and six lists: rows are read into ScheduleCloneModel, with
 * the month group, the date list and the event number filled in.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScheduleCloneDAOImpl extends ScheduleDAOImpl {

    public ScheduleCloneDAOImpl(Context context) {
        super(context);
    }

    /**
     * "March 2025" for "2025-03-07"; "" when the date is missing or unreadable.
     */
    protected static String monthOf(String date) {
        try {
            return new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.replace('/', '-')));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    @Override
    protected ScheduleModel newModel() {
        return new ScheduleCloneModel();
    }

    @Override
    protected ScheduleModel fromCursor(Cursor cursor) {
        ScheduleCloneModel model = (ScheduleCloneModel) super.fromCursor(cursor);
        model.setEventDateItems(text(cursor, "event_date_items"));
        model.setEventSem(text(cursor, "event_sem"));
        model.setMonth(monthOf(model.getEventDate()));
        return model;
    }
}
