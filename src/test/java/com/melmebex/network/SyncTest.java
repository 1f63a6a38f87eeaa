/*
 * Tests the network sync tasks against a ShowServer run in-process. setUp starts the server, signs
 * in and opens the database, and tearDown stops the server after each test. The tasks work on
 * background threads and report on the main looper, so each check goes through await. await idles
 * the looper until a toast count, callback result or list size changes, and fails after 20
 * seconds. The tests cover the first pull, the menu sync pushing queued relations, notes,
 * check-ins and personal events, a single-table reload, the alerts load, click count upload, and
 * online relation insert and delete with the offline notice.
 */
package com.melmebex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyShowBaseFragment;
import com.melmebex.schedule.ScheduleDAOImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import server.ShowServer;
import signin.SignIn;

/** The sync tasks against the stand-in server, started in-process on the app's server port. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The signed-in user's id, used for queued operations and for reading relations back from the
     * server.
     */
    private static final String USER = SignIn.USER_ID;
    private static final String OFFLINE_NOTICE = "You do not have an internet connection. To save your MyShow "
            + "selections and notes, tap the Sync icon on the main screen when the red badge appears.";

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private ShowServer server;
    private SQLiteDatabase db;
    /**
     * Set by task callbacks and cleared to null before each task, so await can tell when that task
     * has finished.
     */
    private Object result;

    @Before
    public void setUp() throws Exception {
        // The server is started before signing in, so the app's requests during the test reach it
        // on ShowServer.PORT.
        server = ShowServer.start(ShowServer.PORT);
        SignIn.signIn(app);
        db = DatabaseHandler.getDatabaseInstence(app).getWritableDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the tasks work on background threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked once per pass; each pass idles the main looper and then sleeps
        // 10 ms so the background threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns the first column of the first row, which suits the count queries used here since a
     * count always returns one row.
     */
    private int count(String sql, String... args) {
        try (Cursor cursor = db.rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private String tapSync(HomeActivity home) throws InterruptedException {
        // Records the toast count before the tap, so any new toast, success or failure, ends the
        // wait, and its text is returned.
        int shown = ShadowToast.shownToastCount();
        // clickMenuItem reports whether the sync item was handled, so a menu without it fails at
        // this point.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_sync));
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void syncPushesMyShowPullsChangedTablesAndReportsAFailedSync() throws Exception {
        // first start: the pull fills the show's tables
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's first start runs the pull, and its completion toast ends the wait.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Sync completed", ShadowToast.getTextOfLatestToast());
        assertEquals(4, count("select count(*) from tb_faqs"));
        assertEquals(15, count("select count(*) from tb_events where event_type between 1 and 6"));
        assertEquals(1, count("select count(*) from tb_sync_personal_events"));

        // My Show changes made on the device
        db.execSQL("insert into tb_user_exhibitor_notes (exhibitor_id, exhibitor_notes, user_id) values (12, 'Ask for a demo', 7)");
        // Queues an add of exhibitor 12 and a delete of speaker 21 in tb_rel_operations, for the
        // sync to push.
        new ClickCountDAOImpl(app).insertOperation("tb_user_exhibitor_relation", "exhibitor_id", "12", "insert", USER);
        new ClickCountDAOImpl(app).insertOperation("tb_user_speaker_relation", "speaker_id", "21", "delete", USER);
        ScheduleDAOImpl schedule = new ScheduleDAOImpl(app);
        // Event id 0 creates a local personal event; after the sync it sits in
        // tb_sync_personal_events with a positive id, and tb_personal_events is empty.
        schedule.updateCustomSchedule("0", "Lunch with Elias", "2027-03-10", "12:30", "13:30", "Cafe", "Bring samples", "0");
        schedule.checkIn(501, "2027-03-09 09:35:00");
        db.execSQL("delete from tb_faqs"); // not sent again unless it changes on the server

        assertEquals("Sync completed", tapSync(home));
        assertEquals(Collections.singleton("12"), server.relations(USER, "tb_user_exhibitor_relation"));
        // Every pushed operation has been removed from the queue.
        assertEquals(0, count("select count(*) from tb_rel_operations"));
        assertEquals("Ask for a demo", server.userRows(USER, "tb_user_exhibitor_notes").get(0)
                .getAsJsonObject().get("exhibitor_notes").getAsString());
        assertEquals(1, server.userRows(USER, "checkins").size());
        assertEquals(1, count("select count(*) from tb_checkins where is_synced=1"));
        assertEquals(0, count("select count(*) from tb_personal_events"));
        assertEquals(1, count("select count(*) from tb_sync_personal_events where event_name=? and event_id>0",
                "Lunch with Elias"));
        assertEquals(0, count("select count(*) from tb_faqs"));

        // only an add queued, of a booth the server already holds: the queue is cleared all the same
        new ClickCountDAOImpl(app).insertOperation("tb_user_exhibitor_relation", "exhibitor_id", "12", "insert", USER);
        assertEquals("Sync completed", tapSync(home));
        assertEquals(0, count("select count(*) from tb_rel_operations"));

        server.stop();
        // With the server down the sync toast shows the sync_failed string, and Home stays open.
        assertEquals(app.getString(R.string.sync_failed), tapSync(home));
        assertFalse(home.isFinishing());
    }

    @Test
    public void loadTableReloadsOneTableAndFailsOnAnEmptyResult() throws Exception {
        db.execSQL("insert into tb_faqs (faq_id, question_name, website_id, is_active) values (99, 'Old', '101', 1)");
        // The callback stores the task's Boolean outcome in result, and await returns once it is
        // set.
        new LoadDatabaseTableTask(app, loaded -> result = loaded).execute("tb_faqs", "0");
        await(() -> result != null);
        assertEquals(true, result);
        assertEquals(4, count("select count(*) from tb_faqs"));
        // The reload replaces the table: local row 99 is gone and only the server's four rows
        // remain.
        assertEquals(0, count("select count(*) from tb_faqs where faq_id=99"));

        // the server has no leads table: its result is "" and the local table stays as it was
        db.execSQL("insert into tb_leads (attendee_id, lead_notes, user_id) values (4, 'Call back', 7)");
        result = null;
        new LoadDatabaseTableTask(app, loaded -> result = loaded).execute("tb_leads", "0");
        await(() -> result != null);
        assertEquals(false, result);
        assertEquals(1, count("select count(*) from tb_leads"));
    }

    @Test
    public void aContactRemovedOnlineIsNotAddedAgainByTheQueuedAddBeforeIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> ShadowToast.shownToastCount() > 0);
        // The add is queued first and the removal comes after it; once the sync runs, the server
        // must hold no attendee relation for the user.
        new AttendeeDAOImpl(app).addAttendeeToMyContacts(4, USER); // Attendees: ticked, the add is queued
        MyShowBaseFragment.changeRelation(home, "tb_user_attendee_relation", "attendee_id", "4", false); // My Contacts: removed
        assertEquals("Sync completed", tapSync(home));
        assertTrue(server.relations(USER, "tb_user_attendee_relation").isEmpty());
    }

    @Test
    public void theAlertsScreenLoadsTheAlertsChangedOnTheServerSinceThePull() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> ShadowToast.shownToastCount() > 0);
        // Alert 9 exists only on the device; the wait for five list rows counts it alongside the
        // server's alerts, including alert 4 added after the pull.
        db.execSQL("insert into tb_alerts (alert_id, alert_title) values (9, 'Kept: the load is not a full reload')");
        JsonObject alert = new JsonObject();
        alert.addProperty("alert_id", 4);
        alert.addProperty("alert_title", "Hall C opens at noon");
        server.addRow("tb_alerts", alert);

        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        ListView list = ((ListFragment) alerts.getSupportFragmentManager().findFragmentByTag("single_pane")).getListView();
        await(() -> list.getCount() == 5);
        assertEquals("Hall C opens at noon", ((AlertsModel) list.getAdapter().getItem(1)).getAlertTitle());
    }

    @Test
    public void clickCountsAreUploadedThenDeletedOnlyAfterTheServerAccepts() throws Exception {
        ClickCountDAOImpl clicks = new ClickCountDAOImpl(app);
        // Two clicks on the same pair upload as a server total of 2 for 25 and 3, and the local
        // table is then emptied.
        clicks.insertClickCount(25, 3, "ShowDaily-Detail");
        clicks.insertClickCount(25, 3, "ShowDaily-Detail");
        // syncClickCounts is called directly, and the assertions follow it without await.
        SyncAsyncTask sync = new SyncAsyncTask(app, null);
        sync.syncClickCounts();
        assertEquals(2, server.clickCount(25, 3));
        assertEquals(0, count("select count(*) from tb_clickCounts"));

        clicks.insertClickCount(7, 0, "Attendee-Listing");
        server.stop();
        // With the server down the upload fails, and the new click row stays in the table.
        sync.syncClickCounts();
        assertEquals(1, count("select count(*) from tb_clickCounts"));
    }

    @Test
    public void onlineInsertAndDeleteChangeServerRelationsAndTheOfflineNoticeShowsOnce() throws Exception {
        GetRelData event = new GetRelData("tb_user_event_relation", USER, "event_id", "501");
        // A successful insert yields "1", and inserting the same relation again still yields "1".
        assertEquals("1", insert(event));
        assertEquals(Collections.singleton("501"), server.relations(USER, "tb_user_event_relation"));
        assertEquals("1", insert(event));
        assertEquals("1", delete(event));
        assertTrue(server.relations(USER, "tb_user_event_relation").isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());

        server.stop();
        // Offline, insert and delete both yield "0", and the offline notice is shown only once
        // across the two failures.
        assertEquals("0", insert(event));
        assertEquals(OFFLINE_NOTICE, ShadowToast.getTextOfLatestToast());
        assertEquals("0", delete(event));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Clears result first, so await waits for this task's callback and not a value left by an
     * earlier call.
     */
    private String insert(GetRelData relation) throws InterruptedException {
        result = null;
        new SyncInsertMyShowOnline(app, relation, done -> result = done).execute();
        await(() -> result != null);
        return (String) result;
    }

    private String delete(GetRelData relation) throws InterruptedException {
        result = null;
        new SyncDeleteMyShowOnline(app, relation, done -> result = done).execute();
        await(() -> result != null);
        return (String) result;
    }
}
