/*
 * Exercises the Alerts, FAQs, Show Daily and About screens on rows inserted straight into SQLite.
 * Each test inserts data with sql and builds a screen with start. It then reads adapter rows,
 * search results, started intents, dialogs or toasts through the static helpers. The @Before hook
 * makes AsyncTasks run inline and idle drains the main looper, so a helper returns only after the
 * screen has applied its loaded data.
 */
package com.melmebex.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.about.AboutFragment;
import com.melmebex.about.InfoAboutDetailFragment;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsDetailActivity;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.faqs.FAQDetailActivity;
import com.melmebex.faqs.FAQListActivity;
import com.melmebex.showdaily.ShowdailyDetailActivity;
import com.melmebex.showdaily.ShowdailyDetailFragment;
import com.melmebex.showdaily.ShowdailyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The Alerts, FAQs, Show Daily and About screens, on rows put in SQLite (the synced show data).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void runTasksAtOnce() {
        // Runs AsyncTask work on the calling thread so database loads finish inside setup and
        // idle; without this the lists would still be empty when they are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void sql(String sql) {
        // Writes through the app's own DatabaseHandler, so rows land in the same database the
        // screens query.
        DatabaseHandler.getDatabaseInstence(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(sql);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible in that order; idle then
        // applies anything the screen posted meanwhile.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The list of the screen's single-pane list fragment (the FAQs) or of its child (Show Daily). */
    static ListView list(FragmentActivity activity) {
        // FAQs keeps a ListFragment directly under the tag single_pane, while Show Daily keeps a
        // host fragment whose child tagged list holds it; any other arrangement ends in a cast
        // failure or a null dereference.
        Fragment pane = activity.getSupportFragmentManager().findFragmentByTag("single_pane");
        if (!(pane instanceof ListFragment)) {
            pane = pane.getChildFragmentManager().findFragmentByTag("list");
        }
        return ((ListFragment) pane).getListView();
    }

    static String row(ListView list, int position, int textId) {
        // Builds a fresh row view from the adapter, so the text can be read even when the list has
        // laid out no children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    static Intent next(Activity activity) {
        // Removes and returns one recorded started intent, or null when none is left; each call
        // uses one up.
        return shadowOf(activity).getNextStartedActivity();
    }

    static SearchView search(Activity activity) {
        // Inflates the options menu into a standalone MenuBuilder; the search action must be the
        // first item and carry a SearchView as its action view.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return (SearchView) menu.getItem(0).getActionView();
    }

    /** Submits the word in the screen's search field (an empty word clears it); the rows then shown. */
    static int found(SearchView search, FragmentActivity screen, String word) {
        // Only a non-empty word is submitted; an empty word just replaces the text, and the tests
        // expect the full list back after that.
        search.setQuery(word, !word.isEmpty());
        idle();
        // The count is read after idle so the filtered adapter is already in place.
        return list(screen).getCount();
    }

    static String emptyText(FragmentActivity screen) {
        // The empty view must be a TextView; its text says why no rows show.
        return ((TextView) list(screen).getEmptyView()).getText().toString();
    }

    static void tap(ListView list, int position) {
        // Works like tapFirstRow in TabletTest: a row that handles its own click returns true,
        // otherwise the list's item listener runs.
        View row = list.getAdapter().getView(position, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, position, position);
        }
        idle();
    }

    @Test
    public void homeOpensAlertsFaqsShowDailyAndAbout() {
        // A null intent builds Home as a plain launch.
        HomeActivity home = start(HomeActivity.class, null);
        ListView modules = (ListView) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
        Class<?>[] screens = {FAQListActivity.class, AlertsActivity.class, ShowdailyListActivity.class, HomeActivity.class};
        Intent opened = null;
        for (int i = 0; i < screens.length; i++) {
            // Positions 8 to 11 are FAQs, Alerts, Show Daily and About, in the Home order that
            // TabletTest's MODULES lists; each click queues one intent, and next removes it.
            modules.performItemClick(null, 8 + i, 8 + i);
            opened = next(home);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Each screen gets its module label as EXTRA_TITLE.
            assertEquals(modules.getAdapter().getItem(8 + i), opened.getStringExtra(Intent.EXTRA_TITLE));
        }
        // About is shown inside the home screen.
        Fragment about = start(HomeActivity.class, opened).getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(about instanceof AboutFragment);
        // The title extra reaches the About fragment as an argument under the same key.
        assertEquals("About", about.getArguments().getString(Intent.EXTRA_TITLE));
    }

    @Test
    public void alertListShowsTheActiveAlertsNewestFirstAndATapOpensOne() {
        // Only alert 3 sets is_active to 0, so the list must leave it out and show 2 rows.
        sql("insert into tb_alerts (alert_id, alert_title, alert_description) values (1, 'Doors open at 9', 'Hall A first.')");
        sql("insert into tb_alerts (alert_id, alert_title, alert_description) values (2, 'Keynote <b>moved</b>', 'Now in Hall B.')");
        sql("insert into tb_alerts (alert_id, alert_title, is_active) values (3, 'Withdrawn', 0)");
        AlertsActivity alerts = start(AlertsActivity.class, null);
        // The activity upper-cases its title: with no extra it shows ALERTS, and a title of News
        // flash becomes NEWS FLASH in the next test.
        assertEquals("ALERTS", alerts.getTitle());
        ListView list = ((ListFragment) alerts.getSupportFragmentManager().findFragmentByTag("single_pane")).getListView();
        assertEquals(2, list.getCount());
        // Alert 2 comes first although it was inserted last, and its bold tag is stripped to plain
        // text.
        assertEquals("Keynote moved", row(list, 0, R.id.txt_alerts_title));
        assertEquals("Doors open at 9", row(list, 1, R.id.txt_alerts_title));

        // Position 1 is alert 1 after that ordering, so the detail extra must carry its
        // description.
        tap(list, 1);
        Intent detail = next(alerts);
        assertEquals(AlertsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Detail", detail.getStringExtra(Intent.EXTRA_TITLE));
        // arg_detail carries the alert as JSON text, the same form alertDetailShowsTitleAndText
        // feeds in directly.
        assertTrue(detail.getStringExtra("arg_detail").contains("Hall A first."));
    }

    @Test
    public void withNoAlertsTheListShowsOneNoDataRowThatOpensNothing() {
        AlertsActivity alerts = start(AlertsActivity.class, new Intent().putExtra(Intent.EXTRA_TITLE, "News flash"));
        assertEquals("NEWS FLASH", alerts.getTitle());
        ListView list = ((ListFragment) alerts.getSupportFragmentManager().findFragmentByTag("single_pane")).getListView();
        // With no alerts the adapter still has one placeholder row; tapping it starts nothing and
        // shows the same message as a toast.
        assertEquals(1, list.getCount());
        assertEquals("No alerts yet.", row(list, 0, R.id.txt_alerts_title));
        tap(list, 0);
        assertNull(next(alerts));
        assertEquals("No alerts yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertDetailShowsTitleAndText() {
        Intent intent = new Intent().putExtra(Intent.EXTRA_TITLE, "Detail")
                .putExtra("arg_detail", "{\"alertId\":4,\"alertTitle\":\"Lunch &amp; talks\",\"alertDescription\":\"From <i>noon</i>\"}");
        // The JSON fields hold HTML, so the entity &amp; and the <i> tags are rendered and the
        // views show plain text.
        AlertsDetailActivity detail = start(AlertsDetailActivity.class, intent);
        assertEquals("DETAIL", detail.getTitle());
        assertEquals("Lunch & talks", text(detail, R.id.txt_alert_detail_title));
        assertEquals("From noon", text(detail, R.id.txt_alert_detail_description));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void faqs() {
        // The list test expects question 2 before question 1 and question 3 hidden, which fits the
        // last value ordering the rows and the fifth value, 0 for question 3, hiding them.
        sql("insert into tb_faqs values (1, 'Where do I park?', 'In the <b>north</b> lot.', '101', 1, 2)");
        sql("insert into tb_faqs values (2, 'When does the show open?', 'At 9 am.', '101', 1, 1)");
        sql("insert into tb_faqs values (3, 'Old question', 'Gone.', '101', 0, 3)");
    }

    @Test
    public void faqListShowsTheActiveQuestionsInOrder() {
        faqs();
        FAQListActivity faq = start(FAQListActivity.class, new Intent().putExtra(Intent.EXTRA_TITLE, "FAQs"));
        // FAQs becomes FAQS, the same upper-casing the alert titles get.
        assertEquals("FAQS", faq.getTitle());
        ListView list = list(faq);
        assertEquals(2, list.getCount());
        assertEquals("When does the show open?", row(list, 0, R.id.txt_question_name));
        assertEquals("Where do I park?", row(list, 1, R.id.txt_question_name));
    }

    @Test
    public void faqSearchFindsMatchesShowsNoneAndClearingShowsAllAgain() {
        faqs();
        FAQListActivity faq = start(FAQListActivity.class, null);
        SearchView search = search(faq);
        // north appears only in question 1's answer, so search covers answers as well as
        // questions.
        assertEquals(1, found(search, faq, "north"));
        assertEquals("Where do I park?", row(list(faq), 0, R.id.txt_question_name));
        // A miss leaves an empty list with the search message in the empty view; an empty word
        // brings back both active rows.
        assertEquals(0, found(search, faq, "ferry"));
        assertEquals("No results match your search.", emptyText(faq));
        assertEquals(2, found(search, faq, ""));
    }

    @Test
    public void tappingAQuestionOpensItsAnswer() {
        faqs();
        FAQListActivity faq = start(FAQListActivity.class, null);
        // Position 1 is the parking question because of the order checked in the list test.
        tap(list(faq), 1);
        Intent detail = next(faq);
        assertEquals(FAQDetailActivity.class.getName(), detail.getComponent().getClassName());
        FAQDetailActivity answer = start(FAQDetailActivity.class, detail);
        assertEquals("DETAIL", answer.getTitle());
        assertEquals("Where do I park?", text(answer, R.id.txt_faq_question));
        // The answer's bold tag is rendered, so the view holds plain text.
        assertEquals("In the north lot.", text(answer, R.id.txt_faq_answer));
    }

    static void news() {
        // The first headline is stored URL-encoded with %20, and only story 7 names an image file.
        sql("insert into tb_news values (7, 'Robots%20on%20stage', '<p>Five robots danced.</p>', '2026-03-02', 'robots.png', '101', 1, 1)");
        sql("insert into tb_news values (8, 'Record crowd', '<p>Ten thousand visitors.</p>', '2026-03-03', '', '101', 1, 2)");
    }

    @Test
    public void showDailyListsTheHeadlinesOrSaysThereAreNone() {
        // Before any news is inserted the list is empty and its empty view explains why.
        ShowdailyListActivity empty = start(ShowdailyListActivity.class, null);
        assertEquals(0, list(empty).getCount());
        assertEquals("Nothing is available yet.", emptyText(empty));

        news();
        ShowdailyListActivity daily = start(ShowdailyListActivity.class, null);
        ListView list = list(daily);
        assertEquals(2, list.getCount());
        // The headline read from android.R.id.text1 must come out decoded from its %20 form.
        assertEquals("Robots on stage", row(list, 0, android.R.id.text1));
        assertEquals("Record crowd", row(list, 1, android.R.id.text1));
    }

    @Test
    public void showDailySearchMatchesHeadlinesAndStories() {
        news();
        ShowdailyListActivity daily = start(ShowdailyListActivity.class, null);
        SearchView search = search(daily);
        // visitors appears only in story 8's body, so search covers story text and not just
        // headlines.
        assertEquals(1, found(search, daily, "visitors"));
        assertEquals("Record crowd", row(list(daily), 0, android.R.id.text1));
        assertEquals(0, found(search, daily, "weather"));
        assertEquals("No results match your search.", emptyText(daily));
        assertEquals(2, found(search, daily, ""));
    }

    static String html(WebView web) {
        // loadData was given Base64 text; decoding it gives back the page for substring checks.
        return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
    }

    @Test
    public void tappingAHeadlineOpensTheStoryAndCountsTheView() {
        news();
        ShowdailyListActivity daily = start(ShowdailyListActivity.class, null);
        tap(list(daily), 0);
        Intent detail = next(daily);
        assertEquals(ShowdailyDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShowdailyDetailActivity story = start(ShowdailyDetailActivity.class, detail);
        assertEquals("DETAIL", story.getTitle());
        String page = html((WebView) story.findViewById(R.id.web_showdaily_answer));
        assertTrue(page, page.contains("Robots on stage") && page.contains("<p>Five robots danced.</p>"));
        // With an image name the page shows the image block and builds its src from the files/news
        // path; the src must match this address exactly.
        assertTrue(page, page.contains("display:block") && page.contains("src=\"http://127.0.0.1:8765/files/news/robots.png\""));
        // Opening a story must record one view in tb_clickCounts under type_id 25 and the story's
        // id.
        Cursor count = DatabaseHandler.getDatabaseInstence(story).getReadableDatabase()
                .rawQuery("select counts from tb_clickCounts where type_id = 25 and feature_id = 7", null);
        assertTrue(count.moveToFirst());
        assertEquals(1, count.getInt(0));
        count.close();
    }

    @Test
    public void aStoryReopenedAfterTheAppLeftMemoryShowsNothingInsteadOfCrashing() {
        // Clearing the static model leaves the detail with no story to show.
        ShowdailyDetailFragment.newsmodel = null; // the tapped story is gone with the process
        ShowdailyDetailActivity story = start(ShowdailyDetailActivity.class, new Intent().putExtra(Intent.EXTRA_TITLE, "Detail"));
        // getLastLoadData stays null when loadData was never called, so the screen loaded no page
        // at all.
        assertNull(shadowOf((WebView) story.findViewById(R.id.web_showdaily_answer)).getLastLoadData());
    }

    static HomeActivity about() {
        // Each About page reads its own table; the second app column is the line that the pager
        // keeps hidden.
        sql("insert into tb_welcome_content (letter_content) values ('<p>Dear visitor</p>')");
        sql("insert into tb_aboutus (about_us_content) values ('<p>We run the show.</p>')");
        sql("insert into tb_about_app (about_app_content, about_app_content_2) values ('The <b>guide</b> app.', 'Powered by TravelApp')");
        HomeActivity home = start(HomeActivity.class, null);
        // open only queues the About intent, so a second Home is built from it to get
        // AboutFragment into the container.
        HomeIconFragment.open(home, HomeIconFragment.Module.ABOUT, null);
        return start(HomeActivity.class, next(home));
    }

    /**
     * The intent action the platform records as a started activity when an activity requests
     * runtime permissions.
     */
    static final String ASK_PERMISSION = "android.content.pm.action.REQUEST_PERMISSIONS";

    static AlertDialog tapForDialog(View view) {
        view.performClick();
        idle();
        // The click must show an AppCompat AlertDialog, or the cast fails.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutPagesSwipeAndTheirContactsCallMailAndBrowse() {
        HomeActivity home = about();
        ViewPager pager = home.findViewById(R.id.about_pager);
        // Three pages, one for each table that about() fills.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Welcome", pager.getAdapter().getPageTitle(0));
        assertEquals("About Us", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(2);
        idle();
        assertEquals("About this App", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals("The guide app.", ((TextView) pager.findViewById(R.id.tb_about_app_cpntent)).getText().toString());
        // The second about-app line stays GONE on the pager's third page.
        assertEquals(View.GONE, pager.findViewById(R.id.tbAboutAppBottom).getVisibility());

        pager.findViewById(R.id.about_email_us).performClick();
        // Email starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent mail = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        pager.findViewById(R.id.about_website_us).performClick();
        assertEquals("http://www.publisher.example", next(home).getDataString());

        // Call opens a confirm dialog; while CALL_PHONE is not granted, its positive button
        // requests the permission instead of dialling.
        tapForDialog(pager.findViewById(R.id.about_call_us)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(ASK_PERMISSION, next(home).getAction());
        // Once the permission is granted, the same path dials directly, so the next intent carries
        // the tel: URI.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapForDialog(pager.findViewById(R.id.about_call_us)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:5550100199", next(home).getDataString());
    }

    @Test
    public void aboutThisAppShowsThePoweredByPartOnlyWhenAskedAndCallsAfterPermission() {
        HomeActivity home = about();
        // The about-this-app item shows the page without the bottom line; back returns first, so
        // that the powered-by item can show it next.
        shadowOf(home).clickMenuItem(R.id.info_about_this_app);
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.tbAboutAppBottom).getVisibility());
        home.onBackPressed();
        idle();
        shadowOf(home).clickMenuItem(R.id.info_powered_by);
        idle();
        // The fragment in the container after the powered-by item is kept so the permission
        // results below can be delivered to it.
        InfoAboutDetailFragment info = (InfoAboutDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertEquals("The guide app.", text(home, R.id.tb_about_app_cpntent));
        assertEquals("Powered by TravelApp", text(home, R.id.tbAboutAppBottom));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tbAboutAppBottom).getVisibility());

        // In this mode the website and phone actions use different targets from the About pager's,
        // as the different URL and number show.
        home.findViewById(R.id.about_website_us).performClick();
        assertEquals("http://www.travelapp.example", next(home).getDataString());
        tapForDialog(home.findViewById(R.id.about_call_us)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(ASK_PERMISSION, next(home).getAction());
        String[] call = {Manifest.permission.CALL_PHONE};
        // Results go straight to the fragment with code 6: denied shows a toast and starts
        // nothing, granted dials.
        info.onRequestPermissionsResult(6, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Phone Call permission was NOT granted.", ShadowToast.getTextOfLatestToast());
        info.onRequestPermissionsResult(6, call, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:5550100100", next(home).getDataString());
    }
}
