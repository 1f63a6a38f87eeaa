/*
 * Robolectric tests that drive the app's activities, dialogs and DAO and check what results. They
 * cover Splash handing over to Home, the order and count of the home modules, a passcode dialog
 * that gates a module, click counts that merge repeated inserts, Home closing on a rooted device,
 * and timed ads shown over the resumed screen. Several steps post work to the main looper, so the
 * tests idle it before they look up fragments or views. Stored values are read back through
 * TBUtils.getPreferences.
 */
package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.utility.TBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    private static ListView moduleList(HomeActivity home) {
        // Runs the posted main-thread work, such as pending fragment transactions, so the module
        // list exists; the list is expected to be home_container's first child.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((android.view.ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
    }

    @Test
    public void startShowsTheActiveModulesInSortOrder() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash is expected to start HomeActivity and then finish itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the intent that Splash sent, so Home receives the same extras it would
        // receive at start-up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ListView list = moduleList(home);
        assertEquals("Schedule", list.getAdapter().getItem(0));
        assertEquals("Sessions", list.getAdapter().getItem(1));
        assertEquals(22, list.getAdapter().getCount());
    }

    @Test
    public void passcodeModuleOpensOnlyWithTheRightCode() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = moduleList(home);
        // Position 5 in the sorted list is expected to be the Attendees module.
        int attendees = 5;
        assertEquals("Attendees", list.getAdapter().getItem(attendees));
        // A null view is enough here, because the click goes through the list's item-click
        // handling.
        list.performItemClick(null, attendees, attendees);
        shadowOf(Looper.getMainLooper()).idle();
        UserPasscodeDialog dialog = (UserPasscodeDialog) home.getSupportFragmentManager()
                .findFragmentByTag("user_details_dialog_fragment");
        EditText code = dialog.getView().findViewById(R.id.passcode);

        code.setText("1234");
        dialog.getView().findViewById(R.id.ok).performClick();
        // A wrong code sets an error on the field and leaves PASSCODE unset, so the read returns
        // its default "".
        assertNotNull(code.getError());
        assertEquals("", TBUtils.getPreferences("PASSCODE", "", app));

        code.setText("2026");
        dialog.getView().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The accepted code is stored under PASSCODE, the module is recorded with a trailing comma
        // in ENABLED_MODULES, and the dialog is dismissed.
        assertEquals("2026", TBUtils.getPreferences("PASSCODE", "", app));
        assertEquals("ATTENDEES,", TBUtils.getPreferences("ENABLED_MODULES", "", app));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment"));
    }

    @Test
    public void clickCountsAreAddedThenIncremented() throws Exception {
        ClickCountDAOImpl dao = new ClickCountDAOImpl(app);
        dao.insertClickCount(13, 0, "Speakers-Listing");
        // Inserting the same pair of values and label twice is expected to give one row with
        // counts 2 rather than two rows.
        dao.insertClickCount(13, 0, "Speakers-Listing");
        dao.insertClickCount(25, 4, "ShowDaily-Detail");
        ArrayList<GetClickCount> counts = dao.getClickCountsData();
        assertEquals(2, counts.size());
        // Rows come back in the order in which they were first inserted, and encode() returns a
        // JSON object, which is why the test declares throws Exception.
        assertEquals(2, counts.get(0).encode().getInt("counts"));
        assertEquals("101", counts.get(0).encode().getString("website_id"));
        assertEquals(1, counts.get(1).encode().getInt("counts"));
    }

    @Test
    public void aRootedDeviceClosesTheApp() {
        assertFalse(Robolectric.buildActivity(HomeActivity.class).setup().get().isFinishing());
        String tags = Build.TAGS;
        // RootUtil.isDeviceRooted treats any TAGS containing "test-keys" as rooted; TAGS is a
        // static final field, so it is set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            assertTrue(Robolectric.buildActivity(HomeActivity.class).setup().get().isFinishing());
        } finally {
            // Restores the real tags so that later tests in the same run do not see a rooted
            // device.
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }

    private void publishAnAd() {
        ArrayList<ArtworkImageModel> ads = new ArrayList<>();
        ads.add(new ArtworkImageModel(3, "Visit booth 12", "Hall A", "Banner"));
        app.getTimedAdService().publish(ads);
        // Idles the main looper so that the ad delivery and the popup's fragment transaction run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTimedAdShowsOverTheTopScreenOnly() {
        ActivityController<HomeActivity> below = Robolectric.buildActivity(HomeActivity.class).setup();
        // Pausing the first screen before the second one starts leaves the new one as the only
        // resumed screen.
        below.pause();
        HomeActivity top = Robolectric.buildActivity(HomeActivity.class).setup().get();

        publishAnAd();

        assertNotNull(top.getSupportFragmentManager().findFragmentByTag("ad-popup"));
        assertNull(below.get().getSupportFragmentManager().findFragmentByTag("ad-popup"));
    }

    @Test
    public void aTimedAdThatComesWhileTheTopScreenIsPausedShowsWhenItResumes() {
        ActivityController<HomeActivity> top = Robolectric.buildActivity(HomeActivity.class).setup().pause();

        publishAnAd();
        // A screen that is paused when the ad arrives shows nothing yet.
        assertNull(top.get().getSupportFragmentManager().findFragmentByTag("ad-popup"));

        top.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume and idling, the ad that arrived while the screen was paused is shown.
        assertNotNull(top.get().getSupportFragmentManager().findFragmentByTag("ad-popup"));
    }
}
