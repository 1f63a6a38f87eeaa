/*
 * Robolectric tests cover the schedule module and supply public static helpers: event inserts a
 * tb_events row, start builds and idles an activity, next checks the class of the next started
 * activity, rows and filterPage read a list and the filter dialog, menu taps an options item,
 * choose ticks a filter value and saved queries the user's event relations. setUp runs AsyncTask
 * work inline, inserts five events and opens ScheduleListActivity. The tests cover the Home module
 * entries, list contents, search, filters across rotation, detail and child navigation, adding
 * against a local ShowServer, and help.
 */
package com.melmebex.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.scheduleclone.ScheduleSixListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.ShowServer;
import signin.SignIn;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /** Puts a tb_events row: id, type, name, date, start, end, track, grouping, parent, number, date list. */
    public static void event(Object... values) {
        // The eleven values fill the placeholders in the listed column order, up to
        // event_date_items; location, an HTML description and is_active 1 are the same for every
        // row.
        DatabaseHandler.getDatabaseInstence(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "insert into tb_events (event_id, event_type, event_name, event_date, event_start_time, event_end_time,"
                        + " track, grouping, parent_id, event_sem, event_date_items, location, description, is_active)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,'Hall A','<b>Welcome</b> all',1)", values);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be checked only once.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The texts of a list's rows, read from the row views. */
    public static List<String> rows(ListView list) {
        idle();
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView name = row.findViewById(R.id.txt_name);
            // Header rows have no txt_name, so their txt_list_header text is recorded in its
            // place; headers and data rows come out in one list.
            names.add(name != null ? name.getText().toString() : ((TextView) row.findViewById(R.id.txt_list_header)).getText().toString());
        }
        return names;
    }

    /** The filter dialog's page that offers the value. */
    public static ListView filterPage(Activity activity, String value) {
        idle();
        // The dialog is the fragment tagged schedule_filter, and each page of its ViewPager is a
        // ListView of values.
        ViewPager pager = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("schedule_filter")
                .getView().findViewById(R.id.vp_main);
        // Only pages currently attached to the pager are searched; a value on no attached page
        // fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = (ListView) pager.getChildAt(i);
            for (int j = 0; j < page.getAdapter().getCount(); j++) {
                if (value.equals(page.getAdapter().getItem(j)))
                    return page;
            }
        }
        throw new AssertionError("no page offers " + value);
    }

    /** Taps the activity's options menu item at the position. */
    public static void menu(Activity activity, int position) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The item is passed straight to onOptionsItemSelected, with no view click.
        activity.onOptionsItemSelected(menu.getItem(position));
    }

    public static void choose(ListView page, String value) {
        // Clicks every row equal to the value; when none matches, nothing happens, unlike
        // filterPage.
        for (int j = 0; j < page.getAdapter().getCount(); j++) {
            if (value.equals(page.getAdapter().getItem(j)))
                page.performItemClick(null, j, j);
        }
    }

    private ScheduleListActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so loads complete inside the call that starts
        // them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        event(1, 1, "Opening Keynote", "2025-03-10", "09:00:00", "10:00:00", "AI", "Day 1", 0, "", "");
        event(2, 1, "Cloud Workshops", "2025-03-10", "11:00:00", "13:00:00", "", "Day 1", 0, "", "");
        // Kubernetes 101 is a child of Cloud Workshops (parent id 2), so only search and the
        // parent's own screen show it.
        event(3, 1, "Kubernetes 101", "2025-03-10", "11:00:00", "12:00:00", "Cloud", "Day 1", 2, "", "");
        // These times are stored percent-encoded; the list must show them as "14:00:00 -
        // 15:00:00".
        event(4, 1, "ML in Practice", "2025-03-11", "14%3A00%3A00", "15%3A00%3A00", "AI", "Day 2", 0, "", "");
        // Type 3, so this type-1 screen leaves it out, and its Outdoor track stays out of the
        // filter values.
        event(5, 3, "Expo Tour", "2025-03-10", "10:00:00", "11:00:00", "Outdoor", "Day 1", 0, "", "");
        activity = start(ScheduleListActivity.class, new Intent().putExtra(Intent.EXTRA_TITLE, "Schedule"));
        list = activity.findViewById(R.id.schedule_list);
    }

    @Test
    public void homeOpensEachScheduleModuleWithTitleAndType() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        ListView modules = (ListView) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
        // The first five Home positions must open these screens with schedule types 1, 3, 4, 5 and
        // 6, each titled with its menu label.
        Class<?>[] screens = {ScheduleListActivity.class, ScheduleCloneListActivity.class,
                ScheduleCloneListActivity.class, ScheduleCloneListActivity.class, ScheduleSixListActivity.class};
        int[] types = {1, 3, 4, 5, 6};
        for (int i = 0; i < screens.length; i++) {
            modules.performItemClick(null, i, i);
            Intent intent = next(home, screens[i]);
            assertEquals(modules.getAdapter().getItem(i), intent.getStringExtra(Intent.EXTRA_TITLE));
            assertEquals(types[i], intent.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
        }
    }

    @Test
    public void listShowsTheTopLevelSessionsOfTheType() {
        // The title passed as "Schedule" is shown upper-cased.
        assertEquals("SCHEDULE", activity.getTitle().toString());
        // Only top-level type-1 sessions show: Kubernetes 101 has a parent and Expo Tour is type
        // 3.
        assertEquals("[Opening Keynote, Cloud Workshops, ML in Practice]", rows(list).toString());
        View keynote = list.getAdapter().getView(0, null, list);
        assertEquals("09:00:00 - 10:00:00", ((TextView) keynote.findViewById(R.id.txt_event_time)).getText().toString());
        assertEquals("14:00:00 - 15:00:00", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.txt_event_time)).getText().toString());
        // Cloud Workshops has a child, so it shows the parent icon and its add box is INVISIBLE,
        // which keeps the row layout's space.
        View parent = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.icn_parent).getVisibility());
        assertEquals(View.INVISIBLE, parent.findViewById(R.id.check_add_toschedule).getVisibility());
    }

    @Test
    public void searchNarrowsTheListAndClearingRestoresIt() {
        // Search also reaches child sessions, and case does not matter.
        activity.onQueryTextSubmit("kubernetes");
        assertEquals("[Kubernetes 101]", rows(list).toString());
        // An empty query text restores the three top-level sessions.
        activity.onQueryTextChange("");
        assertEquals(3, rows(list).size());
    }

    @Test
    public void filterSelectNarrowsAndCancelClearsEveryFilter() {
        menu(activity, 0);
        ListView tracks = filterPage(activity, "AI");
        assertEquals(2, tracks.getAdapter().getCount()); // AI, Cloud: type 1 values only
        choose(tracks, "AI");
        // Grouping values sit on a separate page from tracks.
        choose(filterPage(activity, "Day 1"), "Day 1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select).performClick();
        // Both filters apply together: ML in Practice is AI but Day 2, so only Opening Keynote is
        // left.
        assertEquals("[Opening Keynote]", rows(list).toString());

        menu(activity, 0);
        tracks = filterPage(activity, "AI");
        // Reopening the dialog shows the earlier choice: AI ticked, Cloud not.
        assertTrue(tracks.isItemChecked(0));
        assertFalse(tracks.isItemChecked(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancel drops every applied filter, not just the pending change, so all three sessions
        // return.
        assertEquals("[Opening Keynote, Cloud Workshops, ML in Practice]", rows(list).toString());
    }

    @Test
    public void theFilterDialogLoadsItsValuesAgainAfterRotation() {
        ActivityController<ScheduleListActivity> controller = Robolectric.buildActivity(ScheduleListActivity.class,
                new Intent().putExtra(Intent.EXTRA_TITLE, "Schedule")).setup();
        menu(controller.get(), 0);
        idle();
        // The dialog is open when the activity is recreated; the restored dialog must load its
        // values again.
        controller.recreate();
        assertEquals(2, filterPage(controller.get(), "AI").getAdapter().getCount());
    }

    @Test
    public void aSessionOpensItsDetail() {
        // Position 0 is Opening Keynote; its detail is expected with the checkbox unticked, since
        // nothing is saved yet.
        list.performItemClick(null, 0, 0);
        ScheduleDetailActivity detail = start(ScheduleDetailActivity.class, next(activity, ScheduleDetailActivity.class));
        assertEquals("Opening Keynote", ((TextView) detail.findViewById(R.id.txt_detail_name)).getText().toString());
        assertEquals("09:00:00 - 10:00:00", ((TextView) detail.findViewById(R.id.txt_detail_time)).getText().toString());
        assertEquals("Hall A", ((TextView) detail.findViewById(R.id.txt_detail_location)).getText().toString());
        // The stored "<b>Welcome</b> all" is shown with its tags removed.
        assertEquals("Welcome all", ((TextView) detail.findViewById(R.id.txt_detail_description)).getText().toString());
        assertFalse(((CheckBox) detail.findViewById(R.id.check_detail_add)).isChecked());
    }

    @Test
    public void aParentOpensItsChildSessions() {
        // Clicking the parent opens another list screen holding only its children.
        list.performItemClick(null, 1, 1);
        ScheduleListActivity children = start(ScheduleListActivity.class, next(activity, ScheduleListActivity.class));
        assertEquals("[Kubernetes 101]", rows((ListView) children.findViewById(R.id.schedule_list)).toString());
    }

    /** Whether the user's My Schedule holds the event. */
    public static boolean saved(int eventId) {
        // Looks only at user 7; moveToFirst is true only when a row exists, and try-with-resources
        // closes the cursor.
        try (Cursor row = DatabaseHandler.getDatabaseInstence(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .rawQuery("select 1 from tb_user_event_relation where user_id=7 and event_id=?", new String[]{"" + eventId})) {
            return row.moveToFirst();
        }
    }

    @Test
    public void aSessionIsAddedAndRemovedOnlineAndQueuedWhenTheServerIsDown() throws Exception {
        SignIn.signIn(activity);
        CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.check_add_toschedule);
        // The server runs only for the first add and remove; the third click comes after stop.
        ShowServer server = ShowServer.start(ShowServer.PORT);
        try {
            box.performClick();
            idle();
            assertTrue(saved(1));
            // Each click must reach the server, whose copy of the user's relations is read back
            // here.
            assertEquals("[1]", server.relations(SignIn.USER_ID, "tb_user_event_relation").toString());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Added"));
            box.performClick();
            idle();
            assertFalse(saved(1));
            assertEquals("[]", server.relations(SignIn.USER_ID, "tb_user_event_relation").toString());
        } finally {
            // Stopped in finally, so the server is shut down even when an assertion fails.
            server.stop();
        }
        // With the server gone, the add still lands locally and event 1 is queued as an insert for
        // a later sync.
        box.performClick();
        idle();
        assertTrue(saved(1));
        assertEquals("1", new RelDatabaseHandler(activity).getInsertedRecords("tb_user_event_relation", "event_id"));
    }

    @Test
    public void helpShowsTheScheduleTip() {
        // Item 2 of the options menu opens the help dialog.
        menu(activity, 2);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Tap a session to see its details"));
    }
}
