package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ListView;

import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyNotesTest extends MyShowTestBase {

	private HomeActivity myNotes(MyNotesDAOImpl.NotesModule module) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Bundle extras = new Bundle();
		if (module != null) {
			extras.putSerializable("NotesModule", module);
		}
		HomeIconFragment.open(home, HomeIconFragment.Module.MYNOTES, extras);
		home = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		idle();
		return home;
	}

	@Test
	public void notesAreListedPerModuleWithPersonalEventsFirst() {
		sql("insert into tb_exhibitor (exhibitor_id, exhibitor_name, exhibitor_booth) values (11, 'Northwind Retail', 'A-101')");
		sql("insert into tb_user_exhibitor_notes values (11, 'Ask about pricing', 7)");
		sql("insert into tb_events (event_id, event_type, event_name, event_date, event_start_time, event_end_time) values"
				+ " (501, 1, 'Opening keynote', '2027-03-09', '09:30:00', '10:30:00')");
		sql("insert into tb_user_event_notes values (501, 'Slides online', 7)");
		sql("insert into tb_sync_personal_events values (80001, 'Dinner with distributors', 'Table for six', '2027-03-09',"
				+ " '19%3A30%3A00', '21%3A15%3A00', 'Harbor Grill', 1, 'A', '101')");
		sql("insert into tb_personal_events (event_id, event_name, notes, event_date, event_start_time, event_end_time, website_id)"
				+ " values (0, 'Team sync', 'Bring the plan', '2027-03-10', '9:30', '10:15', '101')");

		HomeActivity home = myNotes(null);
		ListView list = home.findViewById(R.id.list);
		assertEquals(Arrays.asList("Dinner with distributors", "Team sync", "Opening keynote"), rows(home));
		assertEquals("Tuesday, Mar. 09  7:30PM - 9:15PM", text(list.getAdapter().getView(0, null, list), R.id.txt_time));
		assertEquals("Wednesday, Mar. 10  9:30AM - 10:15AM", text(list.getAdapter().getView(1, null, list), R.id.txt_time));
		assertEquals("Slides online", text(list.getAdapter().getView(2, null, list), R.id.txt_notes));

		home = myNotes(MyNotesDAOImpl.NotesModule.EXHIBITOR);
		list = home.findViewById(R.id.list);
		assertEquals(Arrays.asList("Northwind Retail"), rows(home));
		assertEquals(" A-101", text(list.getAdapter().getView(0, null, list), R.id.txt_time));
	}
}
