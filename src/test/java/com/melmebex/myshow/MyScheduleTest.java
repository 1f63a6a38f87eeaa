/*
 * Exercises the My Schedule screens: the combined schedule, the personal event form, the workshop
 * and tour lists, and the per-type lists grouped by month. Before each test, events of types 1, 3
 * and 6 are saved for user 7 along with one local personal event, and settingAddToCalendar is
 * stored as false. Assertions read the single_pane list fragment's myScheduleList and mlAdapter.
 * Interactions go through the chooser dialog, the date and time picker fragments and the SAVE menu
 * item. The main looper is idled after each step, or advanced 300 ms after a save, so fragment
 * transactions and database writes finish before anything is checked.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melmebex.HomeIconFragment.Module;
import com.melmebex.R;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest extends MyShowTestBase {

	@Before
	public void events() {
		// Event 502 gets no tb_user_event_relation row below, so no My Show list shows it; the two
		// type 6 events fall in different months.
		sql("insert into tb_events (event_id, event_type, event_name, event_date, event_start_time, event_end_time) values"
				+ " (501, 1, 'Opening keynote', '2027-03-09', '09:30:00', '10:30:00'), (502, 1, 'Retail tech', '2027-03-09', '11:00:00', '12:00:00'),"
				+ " (601, 6, 'Buyer meeting', '2027-03-11', '14:00:00', '14:30:00'), (602, 6, 'Partner lunch', '2027-04-02', '12:00:00', '13:00:00'),"
				+ " (301, 3, 'Store design workshop', '2027-03-10', '10:00:00', '12:00:00')");
		sql("insert into tb_user_event_relation values (7, 501), (7, 601), (7, 602), (7, 301)");
		// The start time '8:0' is stored without zero padding, and the event still sorts ahead of
		// the sessions.
		sql("insert into tb_personal_events (event_id, event_name, notes, event_date, event_start_time, event_end_time, location,"
				+ " website_id) values (0, 'Coffee with Ana', '', '2027-03-09', '8:0', '8:45', 'Lobby', '101')");
		// Stored before any screen opens, so every save in these tests runs with this setting off.
		TBUtils.addPreferences("settingAddToCalendar", false, app);
	}

	/**
	 * Each list screen here hosts its list under the tag single_pane, and the cast expects
	 * MyShowMyScheduleSixListFragment on all of them.
	 */
	private static MyShowMyScheduleSixListFragment list(FragmentActivity host) {
		return (MyShowMyScheduleSixListFragment) host.getSupportFragmentManager().findFragmentByTag("single_pane");
	}

	/**
	 * Idles first so the fragment's load has finished, then reads the event names in the order the
	 * fragment holds them.
	 */
	private static List<String> names(MyShowMyScheduleSixListFragment list) {
		idle();
		List<String> names = new ArrayList<>();
		for (ScheduleCloneModel event : list.myScheduleList) {
			names.add(event.getName());
		}
		return names;
	}

	/**
	 * Returns the fragment now filling root_container, which after a chooser tap or a list row
	 * click is the personal event form.
	 */
	private static Fragment pane(FragmentActivity host) {
		idle();
		return host.getSupportFragmentManager().findFragmentById(R.id.root_container);
	}

	/**
	 * Menu item 889 brings up the event chooser dialog; "personal" taps its personal event button,
	 * and any other value taps the schedule event button.
	 */
	private static void click(FragmentActivity host, String chooserButton) {
		shadowOf(host).clickMenuItem(889);
		idle();
		((MyShowMyScheduleEventChooserDialog) host.getSupportFragmentManager().findFragmentByTag("event_chooser_dialog"))
				.getView().findViewById(chooserButton.equals("personal") ? R.id.btn_personal_event : R.id.btn_schedule_event).performClick();
		idle();
	}

	/** Picks a time in the form's start or end time picker. */
	private static void time(MyShowMySchedulePersonalEventFragment form, View field, int hour, int minute) {
		field.performClick();
		idle();
		MyShowMySchedulePersonalEventTimePickerDialogFragment picker = (MyShowMySchedulePersonalEventTimePickerDialogFragment) form
				.getParentFragmentManager().findFragmentByTag("time_picker_dialog");
		// Reports the chosen time through onTimeSet with a null view, then dismisses the dialog
		// and idles before the next field is clicked.
		picker.onTimeSet(null, hour, minute);
		picker.dismiss();
		idle();
	}

	@Test
	public void myScheduleListsSavedSessionsAndPersonalEventsAndAddOpensTheChooser() {
		MyShowMyScheduleListActivity schedule = open(Module.MYSCHEDULE, MyShowMyScheduleListActivity.class);
		assertEquals("MY SCHEDULE", schedule.getTitle().toString());
		// Only the personal event and event 501 are listed, because the type 3 and type 6 events
		// belong to other lists; both share one group.
		assertEquals(Arrays.asList("Coffee with Ana", "Opening keynote"), names(list(schedule)));
		assertEquals(1, list(schedule).mlAdapter.getGroupCount());
		click(schedule, "schedule");
		Intent sessions = shadowOf(schedule).getNextStartedActivity();
		assertEquals(ScheduleListActivity.class.getName(), sessions.getComponent().getClassName());
		// The schedule button starts ScheduleListActivity with EXTRA_SCHEDULE_TYPE set to 1.
		assertEquals(1, sessions.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
	}

	@Test
	public void createAndEditAPersonalEvent() {
		MyShowMyScheduleListActivity schedule = open(Module.MYSCHEDULE, MyShowMyScheduleListActivity.class);
		click(schedule, "personal");
		MyShowMySchedulePersonalEventFragment form = (MyShowMySchedulePersonalEventFragment) pane(schedule);
		form.editTitle.setText("Team sync");
		form.editLocation.setText("Booth A-101");
		form.editEventDate.performClick();
		idle();
		((MyShowMySchedulePersonalEventDatePickerDialogFragment) form.getParentFragmentManager().findFragmentByTag("date_picker_dialog"))
				.onDateSet(null, 2027, 2, 10);
		time(form, form.editStartTime, 10, 15);
		// The end is set before the start, so the save below shows the toast and writes no row.
		time(form, form.editEndTime, 9, 30);
		shadowOf(schedule).clickMenuItem(MyShowSinglePaneBaseActivity.SAVE);
		assertEquals("Start Time should be smaller than End Time", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sql("select count(*) from tb_personal_events where event_name = 'Team sync'"));

		time(form, form.editStartTime, 9, 30);
		time(form, form.editEndTime, 10, 15);
		// The field shows zero-padded 12-hour text, while the stored row keeps unpadded 24-hour
		// text such as '9:30'.
		assertEquals("09:30 AM", form.editStartTime.getText().toString());
		shadowOf(schedule).clickMenuItem(MyShowSinglePaneBaseActivity.SAVE);
		// Advances the looper by 300 ms instead of a plain idle, so work the save posts with a
		// delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(1, sql("select count(*) from tb_personal_events where event_name = 'Team sync' and event_date = '2027-03-10'"
				+ " and event_start_time = '9:30' and event_end_time = '10:15' and location = 'Booth A-101'"));
		assertEquals(Arrays.asList("Coffee with Ana", "Opening keynote", "Team sync"), names(list(schedule)));

		// editing keeps the stored times
		list(schedule).listView.performItemClick(null, 3, 0);
		form = (MyShowMySchedulePersonalEventFragment) pane(schedule);
		// The form reads its hour and minute fields back from the stored '9:30' and '10:15'.
		assertEquals(9, form.startTime_Hours);
		assertEquals(15, form.endTime_Minutes);
		form.editTitle.setText("Team sync (moved)");
		shadowOf(schedule).clickMenuItem(MyShowSinglePaneBaseActivity.SAVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// The edit updates the existing row instead of adding one, so exactly one name still
		// starts with the old title.
		assertEquals(1, sql("select count(*) from tb_personal_events where event_name like 'Team sync%'"));
		assertEquals(1, sql("select count(*) from tb_personal_events where event_name = 'Team sync (moved)'"
				+ " and event_start_time = '9:30' and event_end_time = '10:15'"));
		assertTrue(list(schedule).isVisible());
	}

	@Test
	public void workshopsAndToursTickedOnTheirListsShowOnTheirMyShowLists() {
		sql("insert into tb_events (event_id, event_type, event_name, event_date, event_start_time, event_end_time) values"
				+ " (401, 4, 'Packaging workshop', '2027-03-10', '14:00:00', '15:00:00'), (451, 5, 'Factory tour', '2027-03-11', '08:00:00', '11:00:00')");
		// Each entry holds the list module, its My Show module, the expected title and the one
		// event expected on that My Show list.
		Object[][] modules = { { Module.SCHEDULESUBCLONE, Module.MYSCHEDULESUBCLONE, "MY WORKSHOPS", "Packaging workshop" },
				{ Module.SCHEDULEFIVE, Module.MYSCHEDULEFIVE, "MY TOURS", "Factory tour" } };
		MyShowMySchedulecloneListActivity mine = null;
		for (Object[] module : modules) {
			ExpandableListView list = open((Module) module[0], ScheduleCloneListActivity.class).findViewById(R.id.schedule_list);
			// Ticks the first child of the first group, the only event of that type, which saves
			// it for the user.
			list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.check_add_toschedule).performClick();
			idle();
			mine = open((Module) module[1], MyShowMySchedulecloneListActivity.class);
			assertEquals(module[2], mine.getTitle().toString());
			assertEquals(Arrays.asList(module[3]), names(list(mine)));
		}
		// mine is the tours screen from the last loop pass, so this delete removes event 451 and
		// leaves workshop 401 saved.
		shadowOf(mine).clickMenuItem(mine.EDIT);
		list(mine).mlAdapter.getChildView(0, 0, true, null, list(mine).listView).findViewById(R.id.imageButtonDelete).performClick();
		idle();
		assertEquals(0, sql("select count(*) from tb_user_event_relation where event_id = 451"));
		assertEquals(1, sql("select count(*) from tb_user_event_relation where event_id = 401"));
	}

	@Test
	public void aSyncedPersonalEventEditsWithItsStoredTimes() {
		sql("insert into tb_sync_personal_events values (901, 'Lunch with buyers', '', '2027-03-09', '12:40:00', '13:55:00', 'Hall B', 1, '', '101')");
		MyShowMyScheduleListActivity schedule = open(Module.MYSCHEDULE, MyShowMyScheduleListActivity.class);
		// The synced event joins the two rows already on the combined list, and position 3 selects
		// it.
		list(schedule).listView.performItemClick(null, 3, 0);
		MyShowMySchedulePersonalEventFragment form = (MyShowMySchedulePersonalEventFragment) pane(schedule);
		form.editYourNotes.setText("Bring samples");
		shadowOf(schedule).clickMenuItem(MyShowSinglePaneBaseActivity.SAVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Saving an edit of a synced event marks it with is_status 'U', stores its times without
		// seconds and appends the typed text to its notes.
		assertEquals(1, sql("select count(*) from tb_sync_personal_events where event_id = 901 and is_status = 'U'"
				+ " and event_start_time = '12:40' and event_end_time = '13:55' and notes like '%Bring samples%'"));
	}

	@Test
	public void aCancelledFirstDatePickKeepsTheMonth() {
		MyShowMyScheduleListActivity schedule = open(Module.MYSCHEDULE, MyShowMyScheduleListActivity.class);
		// Opens the personal event form directly, without going through the chooser dialog.
		schedule.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT, null);
		EditText date = ((MyShowMySchedulePersonalEventFragment) pane(schedule)).editEventDate;
		// Calendar.MONTH is zero-based, like the picker's monthOfYear argument; both opens must
		// offer this month, so a first picker dismissed without a choice leaves the month
		// unchanged.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		for (int pick = 0; pick < 2; pick++) {
			date.performClick();
			idle();
			MyShowMySchedulePersonalEventDatePickerDialogFragment picker = (MyShowMySchedulePersonalEventDatePickerDialogFragment) schedule
					.getSupportFragmentManager().findFragmentByTag("date_picker_dialog");
			assertEquals(month, picker.getArguments().getInt("monthOfYear"));
			picker.dismiss();
			idle();
		}
	}

	@Test
	public void sixAndCloneListsByMonthWithRemove() {
		MyShowMyScheduleSixListActivity six = open(Module.MYSCHEDULESIX, MyShowMyScheduleSixListActivity.class);
		assertEquals(Arrays.asList("Buyer meeting", "Partner lunch"), names(list(six)));
		// The two type 6 events fall in different months, which gives two groups; removing one
		// leaves one group.
		assertEquals(2, list(six).mlAdapter.getGroupCount());
		shadowOf(six).clickMenuItem(six.EDIT);
		// Group 1, child 0 is event 602, the only event in the later month.
		View row = list(six).mlAdapter.getChildView(1, 0, true, null, list(six).listView);
		assertEquals("Partner lunch", text(row, R.id.txt_name));
		row.findViewById(R.id.imageButtonDelete).performClick();
		idle();
		assertEquals(1, list(six).mlAdapter.getGroupCount());
		assertEquals(0, sql("select count(*) from tb_user_event_relation where event_id = 602"));

		MyShowMySchedulecloneListActivity clone = open(Module.MYSCHEDULECLONE, MyShowMySchedulecloneListActivity.class);
		assertEquals("MY SESSIONS", clone.getTitle().toString());
		// The clone list shows only the type 3 event.
		assertEquals(Arrays.asList("Store design workshop"), names(list(clone)));
	}
}
