/*
 * Robolectric tests cover the exhibitor module, which lives inside HomeActivity rather than in an
 * activity of its own. Before each test, rows go into tb_exhibitor, a tb_check_update row is added
 * so Home's first start keeps them, and Home is built with the EXHIBITORS module. The shown helper
 * idles the looper and returns the fragment now in home_container, so tests can tell the list from
 * the detail. The tests read rows through PeopleTestBase and use the booth and name sort buttons,
 * the detail view and back navigation.
 */
package com.melmebex.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.exhibitor.ExhibitorDetailFragment;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.exhibitor.ExhibitorListFragment;
import com.melmebex.speaker.SpeakersListActivity;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorTest extends PeopleTestBase {

    /**
     * Built in exhibitors; the navigation test replaces it with a Home built from the started
     * intent, so shown reads that one.
     */
    private HomeActivity home;

    @Before
    public void exhibitors() {
        String insert = "insert into tb_exhibitor (exhibitor_id, exhibitor_name, exhibitor_booth, featured_exhibitor,"
                + " exhibitor_floor_plan, is_active) values (?, ?, ?, ?, ?, ?)";
        // Booths are strings: 3, 5 and 12 are expected in numeric order, where text order would
        // put "12" first; Beta is the only featured row and Old is inactive.
        sql(insert, 1, "Zeta Corp", "5", "0", "Hall A", 1);
        sql(insert, 2, "Acme", "12", "0", "Hall B", 1);
        sql(insert, 3, "Beta", "101", "1", "", 1);
        sql(insert, 4, "gamma", "3", "0", "", 1);
        sql(insert, 5, "Old", "1", "0", "", 0);
        // already pulled: Home's first-start pull would replace these rows with the show's
        sql("insert into tb_check_update (website_id, updated_date) values ('101', '2026-01-01')");
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("module_name", HomeIconFragment.Module.EXHIBITORS)).setup().get();
    }

    private Fragment shown() {
        idle();
        // Returns whichever fragment is in home_container at this moment, so a test can check
        // whether the list or the detail is showing.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    @Test
    public void homeOpensAttendeesSpeakersAndExhibitors() {
        TBUtils.addPreferences("PASSCODE", "2026", app);
        HomeActivity start = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The module menu is the first child of home_container; positions 5, 6 and 7 are expected
        // to open attendees, speakers and exhibitors.
        ListView modules = (ListView) ((ViewGroup) start.findViewById(R.id.home_container)).getChildAt(0);
        modules.performItemClick(null, 5, 5);
        Intent attendees = shadowOf(start).getNextStartedActivity();
        assertEquals(AttendeeListActivity.class.getName(), attendees.getComponent().getClassName());
        // The attendee screen gets its title through EXTRA_TITLE, the same extra AttendeeTest's
        // open supplies.
        assertEquals("Attendees", attendees.getStringExtra(Intent.EXTRA_TITLE));
        modules.performItemClick(null, 6, 6);
        assertEquals(SpeakersListActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        modules.performItemClick(null, 7, 7);
        Intent exhibitors = shadowOf(start).getNextStartedActivity();
        // For exhibitors, Home starts itself again; building Home from that intent must then show
        // ExhibitorFragment.
        assertEquals(HomeActivity.class.getName(), exhibitors.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, exhibitors).setup().get();
        assertTrue(shown() instanceof ExhibitorFragment);
    }

    @Test
    public void listSortsFeaturedFirstThenByBoothOrByName() {
        // The default is booth order: featured Beta under its own header, then gamma, Zeta Corp
        // and Acme for booths 3, 5 and 12; inactive Old is absent.
        assertEquals(Arrays.asList("Featured Exhibitors/Beta", "Exhibitors/gamma", "/Zeta Corp", "/Acme"), rows(home));
        // The company line of a row shows the booth with a "Booth " prefix.
        assertEquals("Booth 3", ((TextView) row(home, 1).findViewById(R.id.txt_cmpny_name)).getText().toString());

        home.findViewById(R.id.btn_sort_name).performClick();
        // Name order ignores case, so "gamma" falls between "Acme" and "Zeta Corp"; featured rows
        // still lead.
        assertEquals(Arrays.asList("Featured Exhibitors/Beta", "Exhibitors/Acme", "/gamma", "/Zeta Corp"), rows(home));
        home.findViewById(R.id.btn_sort_booth).performClick();
        // Sorting back by booth puts Acme, booth 12, last again.
        assertEquals("/Acme", rows(home).get(3));
    }

    @Test
    public void sortingByBoothAgainKeepsExhibitorsWithoutABoothInPlace() {
        // Adds exhibitors whose booth is empty or "-", then reloads so the list includes them.
        sql("insert into tb_exhibitor (exhibitor_id, exhibitor_name, exhibitor_booth, featured_exhibitor,"
                + " exhibitor_floor_plan, is_active) values (6, 'Nobooth', '', '0', '', 1), (7, 'Dash', '-', '0', '', 1)");
        ((ExhibitorFragment) shown()).loadData();
        // Booths that are not numbers follow the numbered ones, Nobooth before Dash.
        List<String> byBooth = Arrays.asList("Featured Exhibitors/Beta", "Exhibitors/gamma", "/Zeta Corp", "/Acme",
                "/Nobooth", "/Dash");
        assertEquals(byBooth, rows(home));
        // Choosing booth sort while already in booth order must not reshuffle the rows without a
        // booth.
        home.findViewById(R.id.btn_sort_booth).performClick();
        assertEquals(byBooth, rows(home));
    }

    @Test
    public void anEmptyListAfterALoadClearsTheRows() {
        // Lets the first load finish, so the empty list below replaces loaded rows.
        rows(home);
        ((ExhibitorListFragment) shown().getChildFragmentManager().findFragmentByTag("list"))
                .changeListItem(new ArrayList<>(), "");
        // An empty list must clear every row and show data_not_available in the empty view.
        assertEquals(0, rows(home).size());
        assertEquals(home.getString(R.string.data_not_available), emptyMessage(home));
    }

    @Test
    public void tappingAnExhibitorShowsItsDetailInHomeAndBackKeepsTheOrder() {
        home.findViewById(R.id.btn_sort_name).performClick();
        rows(home);
        // After the name sort, row 3 is Zeta Corp; clicking it puts the detail into
        // home_container.
        row(home, 3).performClick();
        assertTrue(shown() instanceof ExhibitorDetailFragment);
        assertEquals("Zeta Corp", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Booth 5", ((TextView) home.findViewById(R.id.txt_cmpny_name)).getText().toString());
        // The floor plan text is shown in the designation view.
        assertEquals("Hall A", ((TextView) home.findViewById(R.id.txt_designation)).getText().toString());

        // Back must bring the list back in the name order chosen before, not the default booth
        // order.
        home.onBackPressed();
        assertTrue(shown() instanceof ExhibitorFragment);
        assertEquals(Arrays.asList("Featured Exhibitors/Beta", "Exhibitors/Acme", "/gamma", "/Zeta Corp"), rows(home));
    }
}
