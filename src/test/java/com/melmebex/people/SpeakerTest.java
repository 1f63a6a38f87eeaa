/*
 * Robolectric tests drive the speaker list against four rows in tb_speakers, and the activity is
 * built after PeopleTestBase has stored user id 7. Tests read rows through the base helpers and
 * reuse AttendeeTest.menu for the SearchView. They check the featured and letter sections, search,
 * restoring an adapter from null, opening SpeakerDetailActivity, and the My Schedule checkbox with
 * its pending-sync records.
 */
package com.melmebex.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.melmebex.R;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerDetailActivity;
import com.melmebex.speaker.SpeakerListAdapter;
import com.melmebex.speaker.SpeakersListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeakerTest extends PeopleTestBase {

    /**
     * Built in speakers; the checkbox test rebuilds it to read the state back from the database.
     */
    private SpeakersListActivity activity;

    @Before
    public void speakers() {
        String insert = "insert into tb_speakers (speaker_id, speaker_name, speaker_last_name, speaker_company_name,"
                + " speaker_title, featured_speaker, is_active) values (?, ?, ?, ?, ?, ?, ?)";
        // Amy Zane is the only featured speaker; Dan Dee is inactive and must not appear.
        sql(insert, 1, "Amy", "Zane", "Acme", "Keynote", "1", 1);
        sql(insert, 2, "Bob", "Adams", "Beta", "CTO", "0", 1);
        sql(insert, 3, "Cy", "Cole", "", "", "0", 1);
        sql(insert, 4, "Dan", "Dee", "", "", "0", 0);
        activity = Robolectric.buildActivity(SpeakersListActivity.class).setup().get();
    }

    @Test
    public void listShowsFeaturedSpeakersFirstThenLetterSections() {
        // Featured speakers lead under their own header even though Zane sorts last, and names
        // read "last, first" in letter sections by last name.
        assertEquals(Arrays.asList("Featured Speaker/Zane, Amy", "A/Adams, Bob", "C/Cole, Cy"), rows(activity));
    }

    @Test
    public void searchFiltersAndClearingRestoresTheList() {
        SearchView search = (SearchView) AttendeeTest.menu(activity).getItem(0).getActionView();
        // "beta" matches only Bob's company, Beta, so search also looks at company names and
        // ignores case.
        search.setQuery("beta", true);
        assertEquals(Arrays.asList("A/Adams, Bob"), rows(activity));

        search.setQuery("Nobody", true);
        assertEquals(0, rows(activity).size());
        // No match shows search_no_results in the empty view.
        assertEquals(activity.getString(R.string.search_no_results), emptyMessage(activity));

        search.setQuery("", false);
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void restoringANullListEmptiesTheAdapter() {
        // restore(null) must empty the adapter rather than keep the list it was built with.
        SpeakerListAdapter adapter = new SpeakerListAdapter(activity, new SpeakerDAOImpl(activity).getContent(null), null, false);
        adapter.restore(null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void tappingASpeakerOpensTheDetail() {
        rows(activity);
        // Row 1 is Bob Adams, the first speaker after the featured section.
        row(activity, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        SpeakerDetailActivity detail = Robolectric.buildActivity(SpeakerDetailActivity.class, next).setup().get();
        idle();
        assertEquals("Adams, Bob", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Beta", ((TextView) detail.findViewById(R.id.txt_cmpny_name)).getText().toString());
        assertEquals("CTO", ((TextView) detail.findViewById(R.id.txt_designation)).getText().toString());
    }

    @Test
    public void checkboxAddsAndRemovesASpeakerForTheSync() {
        RelDatabaseHandler pending = new RelDatabaseHandler(app);
        rows(activity);
        // Row 2 is Cy Cole, speaker 3; the click stores a relation for user 7 and queues an
        // insert.
        row(activity, 2).findViewById(R.id.check_add_toschedule).performClick();
        assertEquals(1, count("select count(*) from tb_user_speaker_relation where user_id = 7 and speaker_id = 3"));
        assertEquals("3", pending.getInsertedRecords("tb_user_speaker_relation", "speaker_id"));

        // A new activity rebuilds the rows from the database, so a ticked box proves the relation
        // was stored.
        activity = Robolectric.buildActivity(SpeakersListActivity.class).setup().get();
        rows(activity);
        CheckBox box = row(activity, 2).findViewById(R.id.check_add_toschedule);
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals(0, count("select count(*) from tb_user_speaker_relation"));
        // Unticking removes the row and queues speaker 3 for deletion.
        assertEquals("3", pending.getDeletedRecords("tb_user_speaker_relation", "speaker_id"));
    }
}
