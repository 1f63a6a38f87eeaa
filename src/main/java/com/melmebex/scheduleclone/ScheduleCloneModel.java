/*
 * A ScheduleModel with what the clone, five and six lists add: the month group, the HTML list of
 * dates, the event number, and the personal-event fields My Schedule rows carry. Fields are not
 * redeclared from ScheduleModel, so Gson sees each name once.
 */
package com.melmebex.scheduleclone;

import com.melmebex.schedule.ScheduleModel;

public class ScheduleCloneModel extends ScheduleModel {

    private String month;
    private String eventDateItems;
    private String eventSem;
    private boolean personalSchedule;
    private String notes;
    private int localEventId;

    /**
     * Group key of ScheduleSixListAdapter, e.g. "March 2025"; never null.
     */
    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getEventDateItems() {
        return eventDateItems;
    }

    public void setEventDateItems(String eventDateItems) {
        this.eventDateItems = eventDateItems;
    }

    public String getEventSem() {
        return eventSem;
    }

    public void setEventSem(String eventSem) {
        this.eventSem = eventSem;
    }

    /**
     * True for a user's own event (tb_personal_events or tb_sync_personal_events).
     */
    public boolean isPersonalSchedule() {
        return personalSchedule;
    }

    public void setPersonalSchedule(boolean personalSchedule) {
        this.personalSchedule = personalSchedule;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getLocalEventId() {
        return localEventId;
    }

    public void setLocalEventId(int localEventId) {
        this.localEventId = localEventId;
    }
}
