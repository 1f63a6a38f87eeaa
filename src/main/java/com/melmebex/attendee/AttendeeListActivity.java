/*
 * Hosts the attendee list fragment in a single pane and routes the toolbar actions to it. The
 * options menu adds a search view, whose submit and clear events set the fragment's search string
 * and reload it. It can also add a matchmaking text action that opens the fragment's filter view,
 * and a help item that shows a tip dialog. Actions find the fragment by the "single_pane" tag and
 * do nothing when no such fragment is found. Fragment interactions open the detail or new-message
 * screens as separate activities. The up button pops the back stack, finishes, or rebuilds the
 * parent task for launches from notifications.
 */
package com.melmebex.attendee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.messages.NewMessageActivity;
import com.melmebex.messages.NewMessagesFragmentConatiner;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * Hosts an {@link AttendeeFragment} and provides search, matchmaking filter and help actions.
 * Selected attendees and new messages are opened in their own activities.
 */
public class AttendeeListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener,
        View.OnClickListener {
    private final String TAG = getClass().getName();
    /**
     * Menu item id given to the matchmaking action and matched in onOptionsItemSelected.
     */
    public int FILTER_ID = 999;
    private AttendeeFragment attendeeFragment;
    private boolean isMenuEnable = false;
    /**
     * Becomes true only once onCreateOptionsMenu has created the matchmaking text view, so it
     * guards every use of tv, which is null until then.
     */
    private boolean hasMatchmakingBoolean = false;
    private TextView tv;

    /**
     * A null intent falls back to HomeActivity. CLEAR_TOP with SINGLE_TOP reuses an existing
     * instance of the target in the task and removes the activities above it, and this activity
     * then finishes.
     */
    private void navigateUp(Intent intent) {
        Logger.d(TAG, "Navigate up manually .. ");
        if (intent == null) {
            intent = new Intent(this, HomeActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Tints the matchmaking label with the main color when enabled and white otherwise. Before the
     * menu exists, or when matchmaking is off, only the flag is stored.
     */
    @SuppressLint("NewApi")
    public void enableMatchmacking(boolean isEnable) {
        isMenuEnable = isEnable;
        if (hasMatchmakingBoolean) {
            if (isEnable) {
                tv.setTextColor(this.getResources().getColor(R.color.main_color));
            } else {
                tv.setTextColor(this.getResources().getColor(R.color.WHITE));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Click listener of the matchmaking text view, so tapping the label opens the filter view
        // just as the FILTER_ID branch of onOptionsItemSelected does.
        AttendeeFragment attendeeFragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");

        if (attendeeFragment != null) {
            attendeeFragment.showFilterView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Built with the action bar's themed context so the search field follows the toolbar
        // styling.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_attendees_hint));
        searchView.setOnQueryTextListener(this);

        MenuItem searchItem = menu.add(R.string.search).setIcon(R.drawable.search_icn_phone).setActionView(searchView);
        // COLLAPSE_ACTION_VIEW keeps the search as an icon until it is tapped, and then expands
        // the SearchView.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        String hasMatchMaking = TBConfiguration.getInstence(AttendeeListActivity.this).getAppConfig().getHasMatchMaking();
        String text = null;
        // The label comes from the configured attendees-match value, or "Match" when none is
        // configured.
        if (TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getAttendeesMatch() != null)
            text = TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getAttendeesMatch().getValue();
        else
            text = "Match";
        // Matchmaking is enabled only when the configured flag is "1", compared ignoring case; an
        // empty or other value leaves it off.
        if (!TextUtils.isEmpty(hasMatchMaking) && "1".equalsIgnoreCase(hasMatchMaking)) {
            tv = new TextView(this);// setting custom view of textview.
            tv.setText(text + "  ");
            tv.setTextColor(this.getResources().getColor(R.color.WHITE));
            tv.setOnClickListener(this);
            tv.setPadding(5, 0, 5, 0);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextSize(14);
            // Order 1 places the label among the added items, and SHOW_AS_ACTION_ALWAYS keeps it
            // visible rather than in the overflow.
            MenuItem filterItem = menu.add(Menu.NONE, FILTER_ID, 1, text).setActionView(tv);
            MenuItemCompat.setShowAsAction(filterItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
            hasMatchmakingBoolean = true;
        }
        // Help appears when matchmaking is on or the my-contacts feature is active (is_active
        // equal to 1).
        if (hasMatchmakingBoolean
                || TBConfiguration.getInstence(this).getAppConfig().getMyContacts().getIs_active() == 1) {
            MenuItem helpItem = menu.add(R.string.help).setIcon(R.drawable.help_icn_64);
            MenuItemCompat.setShowAsAction(helpItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return true;
    }

    @Override
    public Fragment onCreatePane() {

        // The same fragment instance is reused, and its arguments are refreshed from the current
        // intent each time a pane is requested.
        if (attendeeFragment == null) {
            attendeeFragment = new AttendeeFragment();
        }
        attendeeFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return attendeeFragment;
    }

    /**
     * Opens the attendee detail or the new message screen for the given fragment.
     */
    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            if (fragment instanceof AttendeeDetailContainer) {

                Intent detailIntent = new Intent(this, AttendeeDetailActivity.class);
                // The detail screen receives only the JSON string stored under "arg_detail". The
                // new-message branch copies every argument instead. Null fragments and other
                // fragment types are ignored.
                detailIntent.putExtra("arg_detail", fragment.getArguments().getString("arg_detail"));
                detailIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
                startActivity(detailIntent);
            } else if (fragment instanceof NewMessagesFragmentConatiner) {

                Intent detailIntent = new Intent(this, NewMessageActivity.class);
                detailIntent.putExtras(fragment.getArguments());
                detailIntent.putExtra(Intent.EXTRA_TITLE,"New Message");
                startActivity(detailIntent);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A fragment back stack entry is popped first, and only an empty back stack leads to
            // leaving the activity.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            } else {
                // Only a launch from an attendee notification while the app was not open
                // (isapp_open false) navigates to a parent. Every other case just finishes.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ATTENDEE_ID_NOTIFICATION")) {
                    if (!getIntent().getExtras().getBoolean("isapp_open")) {
                        Intent upIntent = NavUtils.getParentActivityIntent(this);
                        // Both multi-event app types go up to the events list instead of the
                        // declared parent activity.
                        if (TBConfiguration.getInstence(AttendeeListActivity.this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent
                                || TBConfiguration.getInstence(AttendeeListActivity.this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                            upIntent = new Intent(AttendeeListActivity.this, EventsListActivity.class);
                            upIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        }
                        // When the up target is not part of this task, a synthetic back stack is
                        // built for it. Otherwise the existing instance is brought forward through
                        // navigateUp.
                        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                        } else {
                            Logger.d(TAG, "else of shouldUpRecreateTask");
                            navigateUp(upIntent);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                return true;
            }
        }else if (item.getItemId() == FILTER_ID) {
            AttendeeFragment attendeeFragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (attendeeFragment != null) {
                attendeeFragment.showFilterView();
            }
            return true;
        } else if(item.getTitle().equals(getString(R.string.help))){
            // Shows the configured attendee tip, or the bundled tip string when the config has
            // none.
            if (TBConfiguration.getInstence(AttendeeListActivity.this).getAppConfig().getAttendeeTip() != null)
                TBDialog.show(AttendeeListActivity.this, TBConfiguration.getInstence(AttendeeListActivity.this).getAppConfig().getAttendeeTip().getValue());
            else
                TBDialog.show(AttendeeListActivity.this, R.string.tip_attende_list1);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Only an emptied query acts here: it clears the search and reloads the full list. Typed
        // text is applied only on submit.
        if(TextUtils.isEmpty(query)){
            Logger.d(TAG, "clear search");
            AttendeeFragment attendeeFragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");

            if (attendeeFragment != null) {
                attendeeFragment.setSearchString("");
                attendeeFragment.loadData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled. The keyboard is hidden using the fragment
        // view's window token after the reload starts.
        AttendeeFragment attendeeFragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (attendeeFragment != null) {
            attendeeFragment.setSearchString(query);
            attendeeFragment.loadData();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(attendeeFragment.getView().getWindowToken(), 0);
        }
        return true;
    }

 }
