/*
 * Drives Home's module list on a large-screen configuration against a local ShowServer, opening
 * each module and tapping its first row to see which detail screen or fragment appears. Setup
 * makes AsyncTasks run inline, starts the server, signs in and stores a passcode, and only then
 * builds Home, so the first start can pull the show data. Teardown stops the server. The helpers
 * chain together: open clicks a module by its label and starts the captured intent, listWithRows
 * finds the first populated list in that window, and tapFirstRow clicks a row and returns either
 * the started activity or the fragment in the container.
 */
package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.showdaily.FullScreenShowDailyDetailsActivity;
import com.melmebex.utility.TBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.ShowServer;
import signin.SignIn;

/**
 * Home's modules on a tablet-size screen, with the stand-in server's show pulled on the first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TabletTest {

    /** Each module in Home's order, and what a tap on its first row shows ("" where rows open nothing). */
    private static final String[][] MODULES = { { "Schedule", "ScheduleDetailActivity" },
            { "Sessions", "ScheduleCloneDetailActivity" }, { "Workshops", "ScheduleCloneDetailActivity" },
            { "Tours", "ScheduleCloneDetailActivity" }, { "Meetings", "ScheduleCloneDetailActivity" },
            { "Attendees", "AttendeeDetailActivity" }, { "Speakers", "SpeakerDetailActivity" },
            { "Exhibitors", "ExhibitorDetailFragment" }, { "FAQs", "FAQDetailActivity" }, { "Alerts", "AlertsDetailActivity" },
            { "Show Daily", "ShowdailyDetailActivity" }, { "About", "" }, { "My Booths", "" },
            { "My City", "TopSpotDetailActivity" }, { "My Contacts", "" }, { "My Schedule", "ScheduleCloneDetailActivity" },
            { "My Sessions", "ScheduleCloneDetailActivity" }, { "My Workshops", "ScheduleCloneDetailActivity" },
            { "My Tours", "ScheduleCloneDetailActivity" }, { "My Meetings", "ScheduleCloneDetailActivity" },
            { "My Check-ins", "ScheduleDetailActivity" }, { "My Notes", "MyShowMyNotes_NotesList_ListFragment" } };

    /**
     * Robolectric's application, cast to the app's own type for SignIn, TBUtils and the database
     * handler.
     */
    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private ShowServer server;
    private HomeActivity home;

    @Before
    public void signInAndStart() throws IOException {
        // Runs AsyncTask bodies on the calling thread, so background loads finish before idle()
        // returns instead of staying queued on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = ShowServer.start(ShowServer.PORT);
        // Sign-in and the stored passcode must come before Home is built, because setup() runs
        // onCreate and onResume right away.
        SignIn.signIn(app);
        TBUtils.addPreferences("PASSCODE", "2026", app); // the Attendees passcode, entered before
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains the main looper so that whatever Home posted while starting, including the sync
        // results, is applied before a test reads the list.
        idle();
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next @Before can start the server on the same port again.
        server.stop();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper; callers use it after starting
        // screens or clicking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity start(Intent intent) throws ClassNotFoundException {
        // Turns the intent's component name into a class so the real activity can be built with
        // the same intent and extras; a name that is not an Activity fails in asSubclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast requires every screen reached this way to be a FragmentActivity, which
        // tapFirstRow relies on for its fragment manager.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private ListView modules() {
        // The module list is taken as the first child of Home's container.
        return (ListView) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
    }

    /** Taps the module in Home's list and returns the screen it opens. */
    private FragmentActivity open(String module) throws ClassNotFoundException {
        ListView modules = modules();
        // Compares the label with each adapter item and clicks on a match; a label that is not in
        // the list queues no intent, so start then receives null and fails.
        for (int i = 0; i < modules.getCount(); i++) {
            if (module.equals(modules.getAdapter().getItem(i))) {
                modules.performItemClick(null, i, i);
            }
        }
        // Under Robolectric the click only records the intent, so the screen is built here from
        // it.
        return start(shadowOf(home).getNextStartedActivity());
    }

    private static ListView listWithRows(View view) {
        // Depth-first search: a ListView is accepted only once its adapter reports rows, so an
        // empty list is passed over in favour of a later populated one.
        if (view instanceof ListView && ((ListView) view).getCount() > 0) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition ends recursion at leaf views; null means no
        // list with rows exists under view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listWithRows(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Taps the screen's first row (of a group's rows) and returns the detail shown: a screen, or Home's pane. */
    private static Object tapFirstRow(FragmentActivity screen) throws ClassNotFoundException {
        ListView list = listWithRows(screen.getWindow().getDecorView());
        // Flat position 0 of an ExpandableListView is the first group's header, so position 1 is
        // tapped to reach a row below it.
        int position = list instanceof ExpandableListView ? 1 : 0;
        View row = list.getAdapter().getView(position, null, list);
        if (list instanceof StickyListHeadersListView) {
            // A sticky-headers row is a wrapper; its last child is the item itself, so the click
            // goes to that child and not to the wrapper.
            row = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        }
        // A row with its own click listener handles performClick and returns true; otherwise the
        // list's item-click listener gets the same position.
        if (!row.performClick()) {
            list.performItemClick(row, position, position);
        }
        idle();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // With no started intent the row showed its detail in place, so the fragment in the
        // screen's home_container is returned; MODULES expects fragment class names for Exhibitors
        // and My Notes.
        return detail != null ? start(detail) : screen.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    @Test
    public void everyModuleOpensAndARowOpensItsDetail() throws Exception {
        // My Show rows of the signed-in user: sessions of five kinds, a city place, a check-in
        SQLiteDatabase db = DatabaseHandler.getDatabaseInstence(app).getWritableDatabase();
        // These rows give My Schedule and its kinds, My City and My Check-ins a first row to tap;
        // without them listWithRows would find no list and tapFirstRow would fail.
        db.execSQL("insert into tb_user_event_relation values (7, 501), (7, 521), (7, 531), (7, 541), (7, 551)");
        db.execSQL("insert into tb_user_destination_relation values (7, 31)");
        db.execSQL("insert into tb_checkins values (501, '2027-03-09 09:31:00', '', 0, 7)");
        // Requires the list to hold exactly as many modules as MODULES before the loop, so an
        // added or dropped module fails here.
        assertEquals(MODULES.length, modules().getCount());
        for (String[] module : MODULES) {
            FragmentActivity screen = open(module[0]);
            // Modules with an empty second entry are only opened, not tapped.
            if (!module[1].isEmpty()) {
                // The module name is the assertion message, so a failure names the module whose
                // detail type differed.
                assertEquals(module[0], module[1], tapFirstRow(screen).getClass().getSimpleName());
            }
        }
    }

    @Test
    public void showDailyStoryGoesFullScreenAndItsCloseReturns() throws Exception {
        FragmentActivity detail = (FragmentActivity) tapFirstRow(open("Show Daily"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgBtnFullScreen).getVisibility());
        detail.findViewById(R.id.imgBtnFullScreen).performClick();

        // The button starts the full-screen activity instead of changing the current screen.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenShowDailyDetailsActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity full = start(intent);
        WebView story = full.findViewById(R.id.web_showdaily_answer);
        // The page was loaded as Base64, so it is decoded before the text is checked.
        String html = new String(Base64.decode(shadowOf(story).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("Record number of exhibitors") && html.contains("display:none"));
        assertEquals(View.GONE, full.findViewById(R.id.imgBtnFullScreen).getVisibility());
        // Close must finish only the full-screen activity and leave the detail it came from
        // running.
        full.findViewById(R.id.imgBtnFullScreenClose).performClick();
        assertTrue(full.isFinishing());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void showDailyStoryKeepsItsFullScreenButtonWhenTurned() throws Exception {
        FragmentActivity story = (FragmentActivity) tapFirstRow(open("Show Daily"));
        // A second instance is built from the story's class and intent and then recreated, which
        // runs the destroy-and-create path of a configuration change; the button must still work
        // afterwards.
        ActivityController<? extends Activity> turned = Robolectric.buildActivity(story.getClass(), story.getIntent()).setup().recreate();
        idle();
        turned.get().findViewById(R.id.imgBtnFullScreen).performClick();
        assertEquals(FullScreenShowDailyDetailsActivity.class.getName(),
                shadowOf(turned.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCheckinsEmailWithNoneSaysThereIsNothingToExport() throws Exception {
        // This test inserts no check-ins, so sharing has nothing to export and shows a toast
        // instead of a chooser.
        FragmentActivity checkins = open("My Check-ins");
        checkins.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals("You do not have check-in data to export.", ShadowToast.getTextOfLatestToast());
    }
}
