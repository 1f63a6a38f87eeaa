/*
 * Drives the My City screen through Robolectric. Places seeded into tb_destination and user 7's
 * relation rows show grouped under category headers. Tapping a place starts a detail intent, and
 * the map fragment lists the saved places with their coordinates. Edit mode removes a place, and
 * add offers the unsaved ones. The helpers build row views straight from the adapter, and each
 * step idles the main looper after a click so the database write and the list refresh have run
 * before the next assertion.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melmebex.HomeIconFragment.Module;
import com.melmebex.R;
import com.melmebex.topspot.TopSpotMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCityTest extends MyShowTestBase {

	/** The row at this position: its category header (when it starts a category), then the place. */
	private static ViewGroup row(MyShowMyCityListActivity city, int position) {
		ListView list = city.findViewById(R.id.list);
		return (ViewGroup) list.getAdapter().getView(position, null, list);
	}

	/**
	 * Takes the row's last child, so it returns the place view whether or not a category header
	 * sits above it; for position 1 the header is child 0 and the place comes after it.
	 */
	private static ViewGroup place(MyShowMyCityListActivity city, int position) {
		ViewGroup row = row(city, position);
		return (ViewGroup) row.getChildAt(row.getChildCount() - 1);
	}

	@Test
	public void listMapRemoveAndAdd() {
		sql("insert into tb_destination values (31, 'Harbor Grill', '12 Quay Street', 'Restaurant', '52.3731', '4.8922', '101', 1),"
				+ " (32, 'City Museum', '1 Museum Square', 'Sights', '52.36', '4.8852', '101', 1),"
				+ " (33, 'Canal Tours', 'Pier 4', 'Sights', '52.37', '4.90', '101', 1)");
		// Only places 31 and 32 are saved for user 7, so 33 stays off the list and is one of the
		// places the add dialog offers later.
		sql("insert into tb_user_destination_relation values (7, 31), (7, 32)");
		MyShowMyCityListActivity city = open(Module.MYCITY, MyShowMyCityListActivity.class);
		assertEquals("MY CITY", city.getTitle().toString());
		// the category header sits above the first place of its category
		assertEquals(Arrays.asList("Harbor Grill", "City Museum"), rows(city));
		// Row 1 holds the first place of the Sights category, so its first child is that
		// category's header text.
		assertEquals("Sights", ((TextView) row(city, 1).getChildAt(0)).getText().toString());

		place(city, 1).performClick();
		Intent detail = shadowOf(city).getNextStartedActivity();
		assertEquals("City Museum", detail.getStringExtra("place_name"));

		city.findViewById(R.id.btn_map_view).performClick();
		idle();
		// The map fragment is found by its tag once the looper has idled; its mMap text has one
		// line per saved place, giving the name, latitude and longitude in list order.
		TopSpotMapFragment map = (TopSpotMapFragment) city.getSupportFragmentManager().findFragmentByTag("maptag");
		assertEquals("Harbor Grill (52.3731, 4.8922)\nCity Museum (52.36, 4.8852)\n", map.mMap.getText().toString());

		// editing goes back to the list; a removed place leaves it
		shadowOf(city).clickMenuItem(city.EDIT);
		idle();
		// Position 0 is place 31; deleting it removes its relation row, and place 32 then moves up
		// to position 0.
		place(city, 0).findViewById(R.id.imageButtonDelete).performClick();
		idle();
		assertEquals(0, sql("select count(*) from tb_user_destination_relation where destination_id = 31"));
		assertEquals("City Museum", text(row(city, 0), R.id.txt_name));

		shadowOf(city).clickMenuItem(city.ADD);
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		// The pick dialog's first two items are the places not saved at that moment: 31, just
		// removed, and 33, never saved.
		assertEquals(Arrays.asList("Harbor Grill", "Canal Tours"), Arrays.asList(
				pick.getListView().getAdapter().getItem(0), pick.getListView().getAdapter().getItem(1)));
		// Position 1 picks place 33; afterwards the list shows 33 before 32 and edit mode is still
		// on.
		pick.getListView().performItemClick(null, 1, 1);
		idle();
		assertEquals(1, sql("select count(*) from tb_user_destination_relation where user_id = 7 and destination_id = 33"));
		assertEquals(Arrays.asList("Canal Tours", "City Museum"), rows(city));
		assertTrue(city.toShowEdit);

		// a passcode-protected city asks for its own passcode until the city is unlocked
		lock(Module.MYCITY);
		// The locked module asks for its passcode while only SCHEDULE is in ENABLED_MODULES, and
		// stops asking once MYCITY is in that list.
		assertTrue(asksPasscode(city, city.ADD, "SCHEDULE,"));
		assertFalse(asksPasscode(city, city.ADD, "MYCITY,"));
	}
}
