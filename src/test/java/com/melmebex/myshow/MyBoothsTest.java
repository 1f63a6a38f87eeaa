/*
 * Checks the My Booths list against exhibitor rows and user 7's booth relations, which are
 * inserted before each test, through the helpers MyShowTestBase supplies. One test runs with a
 * ShowServer, so a removal reaches the server and leaves no queued operation. Another runs without
 * one and expects each delete to be queued in tb_rel_operations. The last locks Exhibitors and
 * checks when Add asks for a passcode.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melmebex.HomeIconFragment.Module;
import com.melmebex.R;
import com.melmebex.topspot.TopSpotDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.ShowServer;

@RunWith(RobolectricTestRunner.class)
public class MyBoothsTest extends MyShowTestBase {

	@Before
	public void booths() {
		// Exhibitor 13 has no relation to user 7, so only 12 and 11 are listed, and 11 alone has a
		// floor plan name.
		sql("insert into tb_exhibitor values (11, 'Northwind Retail', 'A-101', '1', 'hall_a', '101', 1),"
				+ " (12, 'Fabrikam Labs', 'B-220', '0', '', '101', 1), (13, 'Contoso', 'C-3', '0', '', '101', 1)");
		sql("insert into tb_user_exhibitor_relation values (7, 12), (7, 11)");
	}

	/**
	 * Builds a fresh row from the adapter so the test sees the current edit state without any
	 * layout pass.
	 */
	private View row(MyShowMyBoothListActivity booths, int position) {
		ListView list = booths.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listEditRemoveOnlineAndMapIt() throws Exception {
		ShowServer server = ShowServer.start(8765);
		try {
			MyShowMyBoothListActivity booths = open(Module.MYBOOTHS, MyShowMyBoothListActivity.class);
			assertEquals(Arrays.asList("Fabrikam Labs", "Northwind Retail"), rows(booths));
			assertEquals("A-101", text(row(booths, 1), R.id.txt_number));
			assertTrue(booths.toShowEdit);
			// Exhibitor 12 has no floor plan, so its Map It button stays INVISIBLE; the click
			// below uses row 1 instead.
			assertEquals(View.INVISIBLE, row(booths, 0).findViewById(R.id.btn_event_mapit).getVisibility());

			row(booths, 1).findViewById(R.id.btn_event_mapit).performClick();
			Intent map = shadowOf(booths).getNextStartedActivity();
			assertEquals(TopSpotDetailActivity.class.getName(), map.getComponent().getClassName());
			assertEquals("hall_a", map.getStringExtra("floorplan_name"));
			assertEquals("A-101", map.getStringExtra("BOOTH_LOCATION"));

			// EDIT shows each row's delete button.
			shadowOf(booths).clickMenuItem(booths.EDIT);
			View remove = row(booths, 0).findViewById(R.id.imageButtonDelete);
			assertEquals(View.VISIBLE, remove.getVisibility());
			remove.performClick();
			idle();
			assertEquals(Arrays.asList("Northwind Retail"), rows(booths));
			// Online, the delete removes the local relation and the server's, and leaves nothing
			// in tb_rel_operations.
			assertEquals(0, sql("select count(*) from tb_user_exhibitor_relation where exhibitor_id = 12"));
			assertFalse(server.relations("7", "tb_user_exhibitor_relation").contains("12"));
			assertEquals(0, sql("select count(*) from tb_rel_operations"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void removingOfflineQueuesTheDelete() {
		MyShowMyBoothListActivity booths = open(Module.MYBOOTHS, MyShowMyBoothListActivity.class);
		shadowOf(booths).clickMenuItem(booths.EDIT);
		// Deleting position 1 before position 0 keeps the second index valid after the first row
		// goes.
		row(booths, 1).findViewById(R.id.imageButtonDelete).performClick();
		row(booths, 0).findViewById(R.id.imageButtonDelete).performClick();
		idle();
		assertEquals(2, sql("select count(*) from tb_rel_operations where table_name = 'tb_user_exhibitor_relation'"
				+ " and operation = 'delete' and user_id = '7'"));
		// Once the list is empty, edit mode is switched off.
		assertFalse(booths.toShowEdit);
	}

	@Test
	public void addAsksForTheExhibitorsPasscodeUntilTheExhibitorsAreUnlocked() {
		MyShowMyBoothListActivity booths = open(Module.MYBOOTHS, MyShowMyBoothListActivity.class);
		lock(Module.EXHIBITORS);
		// Add must ask for the passcode when only SCHEDULE is unlocked, and must not ask once
		// EXHIBITORS is.
		assertTrue(asksPasscode(booths, booths.ADD, "SCHEDULE,"));
		assertFalse(asksPasscode(booths, booths.ADD, "EXHIBITORS,"));
	}
}
