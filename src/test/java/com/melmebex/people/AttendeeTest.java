/*
 * Robolectric tests drive the attendee list screen against four rows put into tb_attendees before
 * each test, on top of PeopleTestBase, which stores user id 7 and runs AsyncTask work inline. Each
 * test builds AttendeeListActivity, through open or directly, and reads what the adapter renders
 * with the base's rows and row helpers. The tests cover sections, search, the options menu, the
 * detail screen, the contact checkbox with its pending-sync records, and the alert pop-up flow.
 * The static menu helper is shared with SpeakerTest.
 */
package com.melmebex.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;

import com.melmebex.AttendeeDetailNotificationPopUpActivity;
import com.melmebex.R;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeDetailActivity;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.attendee.AttendeeListFragment;
import com.melmebex.db.handler.RelDatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AttendeeTest extends PeopleTestBase {

    @Before
    public void attendees() {
        // Ann has a null company and title and Bob an empty title, which the detail test relies
        // on; Zoe is inactive and no list test expects to see her.
        String insert = "insert into tb_attendees (attendee_id, first_name, last_name, company_name, title, is_active)"
                + " values (?, ?, ?, ?, ?, ?)";
        sql(insert, 1, "Amy", "Adams", "Acme", "CTO", 1);
        sql(insert, 2, "Bob", "Brown", "Beta", "", 1);
        // The lowercase last name checks that sorting and sections ignore case: 'baker' must land
        // under a B header, before 'Brown'.
        sql(insert, 3, "Ann", "baker", null, null, 1);
        sql(insert, 4, "Zoe", "Zed", "Zeta", "", 0);
    }

    private AttendeeListActivity open(Intent intent) {
        // Adds the title extra to whatever intent the caller passes, including one taken from
        // another activity, and runs full setup.
        AttendeeListActivity activity = Robolectric.buildActivity(AttendeeListActivity.class,
                intent.putExtra(Intent.EXTRA_TITLE, "Attendees")).setup().get();
        // Idles so work posted during setup has run before the caller reads the list.
        idle();
        return activity;
    }

    static Menu menu(Activity activity) {
        // A fresh MenuBuilder is filled on each call, so every call yields new action views (the
        // SearchView, the matches label) that are bound to this activity.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void listShowsActiveAttendeesInLetterSections() {
        AttendeeListActivity activity = open(new Intent());
        // Rows sort by last name ignoring case and carry a header only when the letter changes, so
        // Bob Brown shares Ann baker's B section and shows as "/Bob Brown".
        assertEquals(Arrays.asList("A/Amy Adams", "B/Ann baker", "/Bob Brown"), rows(activity));
    }

    @Test
    public void searchFiltersByNameAndClearingRestoresTheList() {
        AttendeeListActivity activity = open(new Intent());
        // Item 0 of the options menu is expected to be the search action.
        SearchView search = (SearchView) menu(activity).getItem(0).getActionView();

        // A lowercase query matches the last name Brown, and the single remaining row gets its own
        // B header again.
        search.setQuery("brown", true);
        assertEquals(Arrays.asList("B/Bob Brown"), rows(activity));

        search.setQuery("Nobody", true);
        assertEquals(0, rows(activity).size());
        // When nothing matches, the empty view is expected to show search_no_results rather than
        // the generic no-data text.
        assertEquals(activity.getString(R.string.search_no_results), emptyMessage(activity));

        // Clearing without submitting must still restore all three active attendees.
        search.setQuery("", false);
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void searchStillFiltersAfterTheScreenIsRecreated() {
        // recreate() rebuilds the activity before any query, so the search must reach the list of
        // the new instance.
        AttendeeListActivity activity = Robolectric.buildActivity(AttendeeListActivity.class,
                new Intent().putExtra(Intent.EXTRA_TITLE, "Attendees")).setup().recreate().get();
        idle();
        ((SearchView) menu(activity).getItem(0).getActionView()).setQuery("brown", true);
        assertEquals(Arrays.asList("B/Bob Brown"), rows(activity));
    }

    @Test
    public void tappingAnAttendeeOpensTheDetail() {
        AttendeeListActivity list = open(new Intent());
        // rows idles the looper first; row then builds position 2 (Bob Brown) fresh and clicks its
        // content view, not the section wrapper.
        rows(list);
        row(list, 2).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        // The started intent is fed to a new detail activity, the same way the system would launch
        // it.
        AttendeeDetailActivity detail = Robolectric.buildActivity(AttendeeDetailActivity.class, next).setup().get();
        idle();
        assertEquals("Bob Brown", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Beta", ((TextView) detail.findViewById(R.id.txt_cmpny_name)).getText().toString());
        // Bob's title is an empty string, so the designation view must be hidden rather than shown
        // blank.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_designation).getVisibility());
    }

    @Test
    public void matchmakingLabelTogglesAndHelpShowsTheTip() {
        AttendeeListActivity activity = open(new Intent());
        Menu menu = menu(activity);
        TextView match = (TextView) menu.findItem(activity.FILTER_ID).getActionView();
        // The label text ends in two spaces, and the comparison is exact.
        assertEquals("Matches  ", match.getText().toString());

        // Each click toggles the label colour: first to main_color, then back to WHITE.
        match.performClick();
        assertEquals(activity.getResources().getColor(R.color.main_color), match.getCurrentTextColor());
        match.performClick();
        assertEquals(activity.getResources().getColor(R.color.WHITE), match.getCurrentTextColor());

        assertEquals("Help", menu.getItem(1).getTitle());
        // Selecting Help, item 1, shows a dialog; its text is read from the platform message view.
        activity.onOptionsItemSelected(menu.getItem(1));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Tick the box to add an attendee to My Contacts.",
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void checkboxAddsAndRemovesAContactForTheSync() {
        AttendeeListActivity activity = open(new Intent());
        // getInsertedRecords and getDeletedRecords report the ids queued for a table column; the
        // test compares them with id strings.
        RelDatabaseHandler pending = new RelDatabaseHandler(app);
        rows(activity);
        // Row 0 is Amy Adams, attendee 1, and the click must store a relation for user 7.
        row(activity, 0).findViewById(R.id.check_add_toschedule).performClick();
        assertEquals(1, count("select count(*) from tb_user_attendee_relation where user_id = 7 and attendee_id = 1"));
        assertEquals("1", pending.getInsertedRecords("tb_user_attendee_relation", "attendee_id"));
        // row builds a new view from the adapter, so the ticked box shows that the state comes
        // from the data, not from the view that was clicked.
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.check_add_toschedule)).isChecked());

        row(activity, 0).findViewById(R.id.check_add_toschedule).performClick();
        assertEquals(0, count("select count(*) from tb_user_attendee_relation"));
        // Unticking an attendee whose add was not yet synced removes the queued insert and queues
        // a delete, so the sync records only the delete.
        assertEquals("", pending.getInsertedRecords("tb_user_attendee_relation", "attendee_id"));
        assertEquals("1", pending.getDeletedRecords("tb_user_attendee_relation", "attendee_id"));
    }

    private AttendeeDetailNotificationPopUpActivity popUp(int button) {
        // Opens the pop-up for attendee 2 with an alert text, clicks the given button of the
        // AlertDialog it shows, and requires the pop-up to finish whichever button was clicked.
        Intent alert = new Intent().putExtra("alertnotification_detail", "Bob is here")
                .putExtra("ATTENDEE_ID_NOTIFICATION", "2");
        AttendeeDetailNotificationPopUpActivity popUp = Robolectric.buildActivity(
                AttendeeDetailNotificationPopUpActivity.class, alert).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        assertTrue(popUp.isFinishing());
        return popUp;
    }

    @Test
    public void alertPopupOpensThatAttendeeAndCancelJustCloses() {
        // The active network is cleared before the pop-up opens, so the whole flow below runs with
        // no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent list = shadowOf(popUp(DialogInterface.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(AttendeeListActivity.class.getName(), list.getComponent().getClassName());

        // Opening the list with the pop-up's intent makes the list start the detail for attendee 2
        // by itself; its arg_detail extra is a JSON string holding Bob's last name.
        AttendeeListActivity attendees = open(list);
        Intent detail = shadowOf(attendees).getNextStartedActivity();
        assertEquals(AttendeeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("arg_detail").contains("\"lastName\":\"Brown\""));

        // Cancel only closes the pop-up and starts nothing.
        assertNull(shadowOf(popUp(DialogInterface.BUTTON_NEGATIVE)).getNextStartedActivity());
    }

    @Test
    public void failedShareIdRequestClosesTheProgress() {
        // Only an attendee id is passed; after setup and idle, the dialog shown last must no
        // longer be showing.
        open(new Intent().putExtra("ATTENDEE_ID_NOTIFICATION", "2"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void attendeesAndANotificationHandedOverBeforeTheViewAreKept() {
        AttendeeListActivity activity = open(new Intent());
        AttendeeListFragment list = new AttendeeListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ATTENDEE_ID_NOTIFICATION", "2");
        list.setArguments(arguments);
        // Capping the fragment at CREATED lets the data and the notification argument arrive
        // before its view exists.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.root_container, list)
                .setMaxLifecycle(list, Lifecycle.State.CREATED).commitNow();
        list.changeListItem(new AttendeeDAOImpl(activity).getContent(null), "");
        idle();
        // Raising it to RESUMED afterwards must keep what was handed over, so all three attendees
        // show.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(list, Lifecycle.State.RESUMED).commitNow();
        assertEquals(3, rows(activity).size());
    }
}
