/*
 * Exercises the session-list and six-list schedule screens, their detail screen, the time-conflict
 * check and the alert pop-up under Robolectric. setUp runs every AsyncTask inline, signs in and
 * records six events through event(). The second argument of event() decides which list shows an
 * event: list(3) shows only events 10 and 11, and list(6) shows events 20 to 22. The tests drive
 * the screens through their views and dialogs. They read the results back from the rows, the
 * saved() flags, the calendar provider's recorded statements and the intents each screen starts.
 */
package com.melmebex.scheduleclone;

import static com.melmebex.schedule.ScheduleTest.choose;
import static com.melmebex.schedule.ScheduleTest.event;
import static com.melmebex.schedule.ScheduleTest.filterPage;
import static com.melmebex.schedule.ScheduleTest.idle;
import static com.melmebex.schedule.ScheduleTest.menu;
import static com.melmebex.schedule.ScheduleTest.next;
import static com.melmebex.schedule.ScheduleTest.rows;
import static com.melmebex.schedule.ScheduleTest.saved;
import static com.melmebex.schedule.ScheduleTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melmebex.DetailNotificationPopUpActivity;
import com.melmebex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import signin.SignIn;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCloneTest {

    @Before
    public void setUp() {
        // Runs each AsyncTask on the calling thread, so a click's background work has finished
        // before the next assertion runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SignIn.signIn(RuntimeEnvironment.getApplication());
        event(1, 1, "Opening Keynote", "2025-03-10", "10:00:00", "11:00:00", "AI", "", 0, "", "");
        // The "7" shows on the detail screen as "Meeting #7". The HTML date text shows there as
        // plain "Mar 10 and Mar 12", so the markup is dropped when it is displayed.
        event(10, 3, "Expo Tour", "2025-03-10", "10:00:00", "11:00:00", "Outdoor", "", 0, "7", "<b>Mar 10</b> and Mar 12");
        event(11, 3, "Night Tour", "2025-04-02", "20:00:00", "21:00:00", "Evening", "", 0, "", "");
        // Meetings A and B overlap from 10:30 to 11:00 on the same day, which is what makes the
        // second add in the six-list test ask first.
        event(20, 6, "Meeting A", "2025-03-10", "10:00:00", "11:00:00", "", "", 0, "", "");
        event(21, 6, "Meeting B", "2025-03-10", "10:30:00", "11:30:00", "", "", 0, "", "");
        event(22, 6, "Meeting C", "2025-04-01", "09:00:00", "10:00:00", "", "", 0, "", "");
    }

    /**
     * The title travels on to the detail and list screens. The type decides which of the seeded
     * events the list shows.
     */
    private static Intent list(int type) {
        return new Intent().putExtra(Intent.EXTRA_TITLE, "Sessions").putExtra("EXTRA_SCHEDULE_TYPE", type);
    }

    @Test
    public void cloneListGroupsByMonthWithSearchFilterAndDetail() {
        ScheduleCloneListActivity activity = start(ScheduleCloneListActivity.class, list(3));
        ExpandableListView listView = activity.findViewById(R.id.schedule_list);
        // Each month header is a row of its own, so the flat order interleaves headers and events,
        // and Expo Tour sits at position 1.
        assertEquals("[March 2025, Expo Tour, April 2025, Night Tour]", rows(listView).toString());
        // The lower-case "night" still finds "Night Tour", and the emptied April-only list keeps
        // its month header.
        activity.onQueryTextSubmit("night");
        assertEquals("[April 2025, Night Tour]", rows(listView).toString());
        // Clearing the query restores both events, so the tag filter below starts from the full
        // list rather than the search result.
        activity.onQueryTextChange("");

        // Menu item 0 opens the tag filter. Only Expo Tour carries "Outdoor", so after the select
        // button is clicked, March 2025 and that event are all that remain.
        menu(activity, 0);
        choose(filterPage(activity, "Outdoor"), "Outdoor");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select).performClick();
        assertEquals("[March 2025, Expo Tour]", rows(listView).toString());

        // Position 1 is Expo Tour because position 0 is its March header.
        listView.performItemClick(null, 1, 1);
        Intent intent = next(activity, ScheduleCloneDetailActivity.class);
        // The detail screen receives the list's type 3, and for that type it hides the add check
        // box.
        assertEquals(3, intent.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
        ScheduleCloneDetailActivity detail = start(ScheduleCloneDetailActivity.class, intent);
        assertEquals("Expo Tour", ((TextView) detail.findViewById(R.id.txt_detail_name)).getText().toString());
        assertEquals("Mar 10 and Mar 12", ((TextView) detail.findViewById(R.id.txt_detail_date)).getText().toString());
        assertEquals("Meeting #7", ((TextView) detail.findViewById(R.id.txt_detail_room)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.check_detail_add).getVisibility());
    }

    /**
     * Builds a fresh row from the adapter at a flat position that counts headers too, so the box
     * state comes from the data and not from a recycled view.
     */
    private static CheckBox box(ExpandableListView listView, int row) {
        return listView.getAdapter().getView(row, null, listView).findViewById(R.id.check_add_toschedule);
    }

    @Test
    public void sixListAddsToTheCalendarAsksOnAConflictAndRemoves() {
        ScheduleSixListActivity activity = start(ScheduleSixListActivity.class, list(6));
        ExpandableListView listView = activity.findViewById(R.id.schedule_list);
        // Row 1 is Meeting A (event 20) and row 2 is Meeting B (event 21).
        assertEquals("[March 2025, Meeting A, Meeting B, April 2025, Meeting C]", rows(listView).toString());

        // calendar access is asked first; the add goes ahead once it is granted
        box(listView, 1).performClick();
        // Without calendar permission the click only asks for it, so nothing is saved yet.
        assertFalse(saved(20));
        // Robolectric shows no permission prompt, so the test grants the permissions itself. It
        // then hands the result, with request code 1, straight to the fragment tagged
        // "single_pane".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        ((ScheduleSixFragment) activity.getSupportFragmentManager().findFragmentByTag("single_pane"))
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(saved(20));
        ShadowContentResolver calendar = shadowOf(activity.getContentResolver());
        // The first insert into the calendar provider carries the title of the event just added.
        assertEquals("Meeting A", calendar.getInsertStatements().get(0).getContentValues().get(CalendarContract.Events.TITLE));

        // Meeting B (10:30 to 11:30) overlaps the saved Meeting A (10:00 to 11:00), so clicking it
        // asks for confirmation instead of adding.
        CheckBox overlapping = box(listView, 2);
        overlapping.performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Action", shadowOf(question).getTitle().toString());
        // Declining leaves the box unchecked, saves nothing and adds no second insert.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(overlapping.isChecked());
        assertFalse(saved(21));
        assertEquals(1, calendar.getInsertStatements().size());

        // Clicking a saved event again removes it and issues exactly one calendar delete.
        box(listView, 1).performClick();
        idle();
        assertFalse(saved(20));
        assertEquals(1, calendar.getDeleteStatements().size());
    }

    @Test
    public void onlyOverlappingTimesOnTheSameDayConflict() {
        ScheduleSixDAOImpl dao = new ScheduleSixDAOImpl(RuntimeEnvironment.getApplication());
        dao.add(meeting(20, "2025-03-10", "10:00:00", "11:00:00"));
        // 10:30 to 11:30 against 10:00 to 11:00 overlaps by half an hour.
        assertTrue(dao.hasTimeConflict(meeting(21, "2025-03-10", "10:30:00", "11:30:00")));
        // Times written without seconds, and with a one-digit hour, still compare correctly: 9:30
        // to 10:15 overlaps 10:00 to 11:00.
        assertTrue(dao.hasTimeConflict(meeting(23, "2025-03-10", "9:30", "10:15")));
        // A start equal to the saved end (11:00) is not a conflict, so touching intervals are
        // allowed.
        assertFalse(dao.hasTimeConflict(meeting(24, "2025-03-10", "11:00:00", "12:00:00")));
        assertFalse(dao.hasTimeConflict(meeting(25, "2025-03-11", "10:00:00", "11:00:00")));
        // The saved event checked against itself (same id 20) is not reported as a conflict.
        assertFalse(dao.hasTimeConflict(meeting(20, "2025-03-10", "10:00:00", "11:00:00")));
    }

    /**
     * Every model built here has user 7. Only the id, the date and the two times vary.
     */
    private static ScheduleCloneModel meeting(int id, String date, String start, String end) {
        ScheduleCloneModel model = new ScheduleCloneModel();
        model.setEventId(id);
        model.setUserId(7);
        model.setEventDate(date);
        model.setStartTime(start);
        model.setEndTime(end);
        return model;
    }

    @Test
    public void scheduleAlertOpensThatEventAndCancelJustCloses() {
        // The event id is passed as the string "11", and it names the type-3 Night Tour event.
        Intent alert = new Intent().putExtra("alertnotification_detail", "The night tour starts at 8")
                .putExtra("EVENT_ID_NOTIFICATION", "11");
        DetailNotificationPopUpActivity popup = start(DetailNotificationPopUpActivity.class, alert);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(popup.isFinishing());
        Intent listIntent = next(popup, ScheduleCloneListActivity.class);
        // The positive button opens the session list with type 3 and the title "Sessions", which
        // is where event 11 is listed.
        assertEquals(3, listIntent.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
        assertEquals("Sessions", listIntent.getStringExtra(Intent.EXTRA_TITLE));
        ScheduleCloneListActivity sessions = start(ScheduleCloneListActivity.class, listIntent);
        // On start, that list goes straight on to the detail screen, and the arg_detail extra it
        // passes names the Night Tour.
        assertTrue(next(sessions, ScheduleCloneDetailActivity.class).getStringExtra("arg_detail").contains("Night Tour"));

        popup = start(DetailNotificationPopUpActivity.class, alert);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(popup.isFinishing());
        // Cancel finishes the pop-up without starting any other activity.
        assertNull(shadowOf(popup).getNextStartedActivity());
    }
}
