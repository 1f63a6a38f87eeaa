/*
 * Runs the My Check-ins screen inside Home with two sessions inserted. It checks in and out by
 * code through the check-in dialog and exports check-ins to a shared file. myCheckins builds Home,
 * asks it to open the module, and rebuilds Home from the queued intent. checkIn then clicks the
 * check-in button, fills in the code field of the dialog fragment, and returns the alert that
 * follows. The export test adds a check-in row first and reads the CSV back through the content
 * resolver.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCheckinsTest extends MyShowTestBase {

	@Before
	public void sessions() {
		// Each session has its own check-in code, which the dialog matches against what is typed
		// in.
		sql("insert into tb_events (event_id, event_type, event_name, event_date, event_start_time, event_end_time, location,"
				+ " checkin_code) values (501, 1, 'Opening keynote', '2027-03-09', '09:30:00', '10:30:00', 'Main Stage', 'KEY501'),"
				+ " (502, 1, 'Retail tech', '2027-03-09', '11:00:00', '13:00:00', 'Hall A', 'KEY502')");
		TBUtils.addPreferences("KEY_USER_NAME", "Ana Lima", app);
		TBUtils.addPreferences("KEY_USER_EMAIL", "ana@example.com", app);
	}

	private HomeActivity myCheckins() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeIconFragment.open(home, HomeIconFragment.Module.MYCHECKINS, null);
		// The first Home only queues the module's intent, and a second Home built from it shows My
		// Check-ins.
		home = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		idle();
		return home;
	}

	/** Enters a session code in the check-in dialog and returns the message shown after it. */
	private AlertDialog checkIn(HomeActivity home, String code) {
		home.findViewById(R.id.btn_checkinout).performClick();
		idle();
		// The dialog is a DialogFragment found by its tag; its view holds the code field and the
		// OK button.
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_schedule_checking_fragment")).getView();
		((EditText) dialog.findViewById(R.id.edit_checkin_code)).setText(code);
		dialog.findViewById(R.id.btn_checkin_ok).performClick();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(AlertDialog dialog) {
		// Reads the platform message view of the AlertDialog, which exists only when the dialog
		// was given a message.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void checkInByCodeThenCheckOutOnTheNextCheckIn() {
		HomeActivity home = myCheckins();
		assertEquals(View.VISIBLE, home.findViewById(R.id.RelativeLayout1).getVisibility());
		assertEquals("You are checked in to Opening keynote.", message(checkIn(home, "KEY501")));
		assertEquals(Arrays.asList("Opening keynote"), rows(home));

		// Checking into 502 while 501 is still open asks first; confirming checks out of 501 and
		// fills its checkout_time.
		AlertDialog question = checkIn(home, "KEY502");
		assertEquals("You are still checked in to Opening keynote. Check out of it?", message(question));
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("You are checked out of Opening keynote.", message((AlertDialog) ShadowDialog.getLatestDialog()));
		assertEquals(1, sql("select count(*) from tb_checkins where event_id = 501 and checkout_time <> ''"));
	}

	@Test
	@Config(qualifiers = "large")
	public void exportWritesTheCheckinsToAFile() throws Exception {
		// A check-in for event 501 by user 7 with an empty checkout time, so the export has one
		// row to write.
		sql("insert into tb_checkins values (501, '2027-03-09 09:31:00', '', 0, 7)");
		HomeActivity home = myCheckins();
		home.findViewById(R.id.btn_share).performClick();
		idle();
		// Sharing opens a chooser, and the send intent is found under its EXTRA_INTENT.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// a file link would be refused on leaving the app: the file goes out as a readable content link
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", file.getScheme());
		// The read grant is what lets the receiving app open the content URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the app's own content resolver shows the URI resolves to the written
		// file.
		String csv = new String(app.getContentResolver().openInputStream(file).readAllBytes());
		// Each row ends with the session's quoted name, date, start, end and location, then a
		// newline.
		assertTrue(csv, csv.endsWith("\"Opening keynote\",\"2027-03-09\",\"09:30:00\",\"10:30:00\",\"Main Stage\"\n"));
	}
}
