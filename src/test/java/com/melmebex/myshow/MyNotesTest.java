/*
 * Checks the My Notes flow. HomeActivity shows a list of note modules in home_container, tapping
 * one swaps in that module's notes list, and back returns to the module list. Notes are seeded for
 * an exhibitor, two sessions and both kinds of personal event. The Schedule list is then checked
 * for its order and for how each stored time format is rendered.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyNotesTest extends MyShowTestBase {

	/**
	 * Collects the adapter items of the list that is home_container's first child; on the My Notes
	 * screen these are the module labels.
	 */
	private static List<Object> entries(HomeActivity home) {
		Adapter entries = ((ListView) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0)).getAdapter();
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < entries.getCount(); i++) {
			names.add(entries.getItem(i));
		}
		return names;
	}

	/** Taps a My Notes entry and returns the notes list it shows. */
	private static ListView tap(HomeActivity home, String module) {
		ListView entries = (ListView) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
		// Clicks at the label's index among the current entries; indexOf gives -1 for a label that
		// is not shown.
		entries.performItemClick(null, entries(home).indexOf(module), 0);
		idle();
		// The notes list is looked up again after idling, because the tap replaces the entries
		// list inside the same container.
		return home.findViewById(R.id.list);
	}

	@Test
	public void notesAreListedPerModuleWithPersonalEventsFirst() {
		sql("insert into tb_exhibitor (exhibitor_id, exhibitor_name, exhibitor_booth) values (11, 'Northwind Retail', 'A-101')");
		sql("insert into tb_user_exhibitor_notes values (11, 'Ask about pricing', 7)");
		sql("insert into tb_events (event_id, event_type, event_name, event_date, event_start_time, event_end_time) values"
				+ " (501, 1, 'Opening keynote', '2027-03-09', '09:30:00', '10:30:00'), (502, 1, 'Lunch talk', '2027-03-09', '12:00:00', '13:00:00')");
		sql("insert into tb_user_event_notes values (501, 'Slides online', 7), (502, 'Ask for the deck', 7)");
		// The synced event stores its times percent-encoded; row 0 shows them as 7:30PM - 9:15PM.
		sql("insert into tb_sync_personal_events values (80001, 'Dinner with distributors', 'Table for six', '2027-03-09',"
				+ " '19%3A30%3A00', '21%3A15%3A00', 'Harbor Grill', 1, 'A', '101')");
		// The local personal event stores unpadded 24-hour times such as '9:30', which row 1 shows
		// as 9:30AM - 10:15AM.
		sql("insert into tb_personal_events (event_id, event_name, notes, event_date, event_start_time, event_end_time, website_id)"
				+ " values (0, 'Team sync', 'Bring the plan', '2027-03-10', '9:30', '10:15', '101')");

		HomeActivity home = open(HomeIconFragment.Module.MYNOTES, HomeActivity.class);
		assertEquals("MY NOTES", home.getTitle().toString());
		assertEquals(Arrays.asList("Schedule", "Sessions", "Workshops", "Tours", "Meetings", "Attendees", "Speakers", "Exhibitors"),
				entries(home));
		ListView list = tap(home, "Schedule");
		assertEquals("SCHEDULE", home.getTitle().toString());
		// Synced personal events come first, then local ones, then the session notes in start-time
		// order.
		assertEquals(Arrays.asList("Dinner with distributors", "Team sync", "Opening keynote", "Lunch talk"), rows(home));
		assertEquals("Tuesday, Mar. 09  7:30PM - 9:15PM", text(list.getAdapter().getView(0, null, list), R.id.txt_time));
		assertEquals("Wednesday, Mar. 10  9:30AM - 10:15AM", text(list.getAdapter().getView(1, null, list), R.id.txt_time));
		assertEquals("Slides online", text(list.getAdapter().getView(2, null, list), R.id.txt_notes));
		// a session in the noon hour, stored as 24-hour time
		assertEquals("Tuesday, Mar. 09 12:00 PM - 01:00 PM", text(list.getAdapter().getView(3, null, list), R.id.txt_time));

		home.onBackPressed();
		idle();
		assertEquals("MY NOTES", home.getTitle().toString());
		list = tap(home, "Exhibitors");
		assertEquals(Arrays.asList("Northwind Retail"), rows(home));
		// Exhibitor rows put the booth into txt_time, with a leading space before it.
		assertEquals(" A-101", text(list.getAdapter().getView(0, null, list), R.id.txt_time));
	}
}
