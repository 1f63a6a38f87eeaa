/*
 * Checks that each My Show entry on the home list starts its own activity. The tap passes the
 * label as Intent.EXTRA_TITLE, and for schedule screens the event type as the schedule_event_type
 * string extra.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmebex.HomeActivity;
import com.melmebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyShowHomeTest extends MyShowTestBase {

	/**
	 * Clicks every row whose adapter item equals the label, then returns the next started
	 * activity; if nothing was started, that is null.
	 */
	private Intent tap(HomeActivity home, String label) {
		ListView list = (ListView) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void homeOpensEachMyShowModule() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		// Each entry holds the label, the expected activity's simple class name and the expected
		// schedule_event_type value, where null means no type is passed.
		String[][] screens = { { "My Booths", "MyShowMyBoothListActivity", null }, { "My City", "MyShowMyCityListActivity", null },
				{ "My Contacts", "MyShowMyContactsListActivity", null }, { "My Schedule", "MyShowMyScheduleListActivity", "1" },
				{ "My Sessions", "MyShowMySchedulecloneListActivity", "3" }, { "My Meetings", "MyShowMyScheduleSixListActivity", "6" } };
		for (String[] screen : screens) {
			Intent intent = tap(home, screen[0]);
			assertEquals("com.melmebex.myshow." + screen[1], intent.getComponent().getClassName());
			assertEquals(screen[0], intent.getStringExtra(Intent.EXTRA_TITLE));
			assertEquals(screen[2], intent.getStringExtra("schedule_event_type"));
		}
	}
}
