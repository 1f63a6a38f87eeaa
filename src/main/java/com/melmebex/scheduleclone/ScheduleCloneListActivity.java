/*
 * Hosts the schedule list fragment in a single pane and adds filter and search items to the action
 * bar. Search text and filter taps go to the fragment found under the tag "single_pane", which
 * reloads its data. Fragment interactions open either a detail screen or another instance of this
 * activity. Back and Up share the same routing: a launch from a notification while the app was
 * closed gets a parent screen built for it, and any other launch simply finishes. The
 * searchEnabled flag is applied to both menu items whenever the menu is invalidated.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class ScheduleCloneListActivity extends SinglePaneActivity implements
        OnFragmentInteractionListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public final String logTag = getClass().getName();
    /**
     * Created lazily in onCreatePane and kept for reuse; onQueryTextSubmit reads its view to hide
     * the keyboard, while search and filter look the fragment up by tag.
     */
    public ScheduleCloneFragment scheduleFragment;
    /**
     * Although named for search, this flag also enables or disables the filter item (see
     * onPrepareOptionsMenu).
     */
    public boolean searchEnabled = true;

    public void enableSearch(boolean enable) {
        searchEnabled = enable;
        // Invalidating the menu makes the framework call onPrepareOptionsMenu, which applies the
        // new flag to both items.
        invalidateOptionsMenu();
    }

    public final void navigateUp(Intent upIntent) {
        Logger.d(logTag, "Navigate up manually .. ");
        // A null target falls back to the home screen.
        if (upIntent == null) {
            upIntent = new Intent(this, HomeActivity.class);
        }
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target in this
        // task to the front instead of stacking a new copy; finish then removes this screen.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(upIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = getIntent().getExtras();
        // Only a notification launch made while the app was not open gets a parent screen built
        // for it; every other launch just closes this screen.
        if (bundle.containsKey("EVENT_ID_NOTIFICATION")) {
            if (!bundle.getBoolean("isapp_open")) {
                Intent upIntent = new Intent(this, HomeActivity.class);
                // Multi-event app types return to the events list; TASK_ON_HOME puts the home
                // screen behind that task when it is rebuilt.
                if ((TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent)
                        || (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE)) {
                    upIntent = new Intent(this, EventsListActivity.class);
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                }
                // True when the parent is not in this task, as after a notification launch, so the
                // parent chain is rebuilt as a fresh back stack.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(
                            upIntent).startActivities();
                } else {
                    Logger.d(logTag, "else of shouldUpRecreateTask");
                    navigateUp(upIntent);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        super.onBackPressed();

    }

    @Override
    public boolean onClose() {
        Logger.d(logTag, "search on close");
        // Returning false keeps SearchView's default close behaviour of clearing and collapsing
        // the field.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar's themed context makes the view match the bar's styling.
        SearchView searchview = new SearchView(getSupportActionBar().getThemedContext());
        searchview.setQueryHint(getString(R.string.search_schedule_hint));
        searchview.setOnQueryTextListener(this);
        searchview.setOnCloseListener(this);

        // Items are added in the order filter (0), then search (1); onPrepareOptionsMenu addresses
        // them by these positions, so reordering them would swap which item each flag update
        // reaches.
        MenuItem miFilter = menu.add(Menu.NONE, 0, 0, R.string.filter);
        miFilter.setIcon(R.drawable.filter_icn);
        MenuItemCompat.setShowAsAction(miFilter, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        MenuItem myActionMenuItem = menu.add(Menu.NONE, 1, 1, R.string.search);
        myActionMenuItem.setIcon(R.drawable.search_icn_phone);
        myActionMenuItem.setActionView(searchview);
        // The item shows as an icon until tapped and then expands into the search view.
        MenuItemCompat.setShowAsAction(myActionMenuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Fragment onCreatePane() {
        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleCloneFragment();
        }
        // Arguments are rebuilt from the current intent on every call, so a nested list launched
        // by onFragmentInteraction receives the extras it was started with.
        scheduleFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return scheduleFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFragmentInteraction(BaseFragment f) {

        // Null and unrecognised fragment types are ignored. A detail fragment opens the detail
        // screen with its "arg_detail" and "EXTRA_SCHEDULE_TYPE" values copied over. A list
        // fragment opens another instance of this activity carrying all its arguments as extras.
        if (f != null) {
            if (f instanceof ScheduleCloneDetail) {
                Intent detailIntent = new Intent(this, ScheduleCloneDetailActivity.class);
                detailIntent.putExtra("arg_detail", f.getArguments().getString(
                        "arg_detail"));
                detailIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
                detailIntent.putExtra("EXTRA_SCHEDULE_TYPE",
                        f.getArguments().getInt(
                                "EXTRA_SCHEDULE_TYPE"));
                startActivity(detailIntent);
            } else if (f instanceof ScheduleCloneFragment) {
                Intent detailIntent = new Intent(this, ScheduleCloneListActivity.class);
                detailIntent.putExtra(Intent.EXTRA_TITLE, getTitle());
                detailIntent.putExtras(f.getArguments());
                startActivity(detailIntent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Pop the back stack first; if nothing was popped, navigate up.
            FragmentManager fm = getSupportFragmentManager();
            // A popped fragment consumes the Up press; only when the back stack is empty does the
            // notification-aware routing below run.
            boolean isPopped = fm.popBackStackImmediate();
            if (isPopped) {
                return true;
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle.containsKey("EVENT_ID_NOTIFICATION")) {
                    if (!bundle.getBoolean("isapp_open")) {
                        Intent upIntent = new Intent(this, HomeActivity.class);
                        if ((TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent)
                                || (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE)) {
                            upIntent = new Intent(this, EventsListActivity.class);
                            upIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        }
                        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                            TaskStackBuilder.create(this).addNextIntentWithParentStack(
                                    upIntent).startActivities();
                        } else {
                            Logger.d(logTag, "else of shouldUpRecreateTask");
                            navigateUp(upIntent);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                // Every Up branch reports the item as handled.
                return true;
            }
        } else if (item.getTitle().equals(getString(R.string.filter))) {
                // The filter item is matched by its title rather than its id; if no fragment
                // carries the tag, the tap is still consumed.
                ScheduleCloneFragment frag = (ScheduleCloneFragment) getSupportFragmentManager()
                    .findFragmentByTag("single_pane");
                if (frag != null) {
                    frag.showFilterView();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The items are reached by position 1 (search) and 0 (filter), matching the order used in
        // onCreateOptionsMenu.
        menu.getItem(1).setEnabled(searchEnabled);
        menu.getItem(0).setEnabled(searchEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Logger.d(logTag, "search" + query);
        // Non-empty text is not searched while typing and waits for submit. Clearing the field
        // resets the search string to "" and reloads the unfiltered schedule.
        if (TextUtils.isEmpty(query)) {
            Logger.d(logTag, "clear search");
            ScheduleCloneFragment f = (ScheduleCloneFragment) getSupportFragmentManager()
                    .findFragmentByTag("single_pane");
            if (f != null) {
                f.setSearchString("");
                f.loadScheduleData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ScheduleCloneFragment f = (ScheduleCloneFragment) getSupportFragmentManager()
                .findFragmentByTag("single_pane");
        if (f != null) {
            // The submitted query is stored on the fragment before reloading, so loadScheduleData
            // filters with it.
            f.setSearchString(query);
            f.loadScheduleData();
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from the scheduleFragment field rather than the tagged
                // fragment; a null field or view throws NullPointerException, which is caught so
                // that a search that has already run is not interrupted.
                imm.hideSoftInputFromWindow(scheduleFragment.getView().getWindowToken(), 0);
            } catch (NullPointerException e) {
                Logger.e(logTag, "Fragment null");
            }
        }

        return true;
    }

}
