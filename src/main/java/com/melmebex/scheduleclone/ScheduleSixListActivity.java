/*
 * Hosts the single schedule pane fragment and drives it from the action bar. A filter item asks
 * the fragment to show its filter view, and a collapsible search view pushes query text into the
 * fragment and reloads its data. Fragment callbacks open either a detail screen or another
 * instance of this list. Back and Up share the same notification handling: when launched from a
 * notification while the app was closed, they rebuild a task ending at the home screen or, for
 * multi-event app types, the events list.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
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

public class ScheduleSixListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	public final String logTag = this.getClass().getName();
	/**
	 * Created lazily by onCreatePane and kept so onQueryTextSubmit can reach its view when hiding
	 * the keyboard.
	 */
	public ScheduleSixFragment paneFragment;
	/**
	 * Read in onPrepareOptionsMenu, where it enables or disables both the search item and the
	 * filter item.
	 */
	public boolean searchEnabled = true;

	public void enableSearch(boolean value) {
		searchEnabled = value;
		// Rebuild the options menu so its items pick up the new enabled state.
		invalidateOptionsMenu();
	}

	/**
	 * Falls back to the home screen when given null. CLEAR_TOP with SINGLE_TOP reuses an existing
	 * instance of the target and drops everything above it, and finish removes this screen too.
	 */
	public final void navigateUp(Intent upInent) {
		Logger.d(logTag, "Navigate up manually .. ");
		if (upInent == null)
			upInent = new Intent(this, HomeActivity.class);

		upInent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		upInent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(upInent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Opened from a notification while the app was not open: rebuild the navigation stack
		if (getIntent().getExtras().containsKey("EVENT_ID_NOTIFICATION")) {
			if (!getIntent().getExtras().getBoolean("isapp_open")) {
				Intent upIntent = new Intent(this, HomeActivity.class);
				// Multi-event app types return to the event list instead of home, clearing the
				// task so that list becomes its root.
				if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent
						|| TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
					upIntent = new Intent(this, EventsListActivity.class);
					upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}

				// When the up target belongs to another task, a fresh back stack is built from its
				// declared parents; otherwise the current stack is reused through navigateUp.
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					TaskStackBuilder.create(this)
							.addNextIntentWithParentStack(upIntent)
							.startActivities();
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
		// Returning false lets the search view perform its default clearing and collapsing.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar actionBar = getSupportActionBar();

		// The themed context keeps the search view styled to match the action bar.
		SearchView searchView = new SearchView(actionBar.getThemedContext());
		searchView.setQueryHint(getString(R.string.search_schedule_hint));
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);

		// Items are added at positions 0 (filter) and 1 (search). onPrepareOptionsMenu addresses
		// them by those positions, so this order must not change.
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 0, 0, R.string.filter)
						.setIcon(R.drawable.filter_icn),
			MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, 1, R.string.search)
						.setIcon(R.drawable.search_icn_phone)
						.setActionView(searchView), 
			MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// The fragment instance is reused across calls, but its arguments are refreshed from the
		// current intent each time.
		if (paneFragment == null)
			paneFragment = new ScheduleSixFragment();

		paneFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));

		return paneFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		if (fragment == null)
			return;

		if (fragment instanceof ScheduleCloneDetail) {
			// Start our Details activity with any arguments 
			Intent intent = new Intent(this, ScheduleCloneDetailActivity.class);
			intent.putExtra("arg_detail", fragment.getArguments().getString("arg_detail"));
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			// Bundle.getInt yields 0 when the fragment carries no schedule type.
			intent.putExtra("EXTRA_SCHEDULE_TYPE", fragment.getArguments().getInt("EXTRA_SCHEDULE_TYPE"));	

			// Start the activity
			startActivity(intent);
		} else if (fragment instanceof ScheduleSixFragment) {
			// Opens a new instance of this list screen, keeping the current title and forwarding
			// the fragment's arguments as extras.
			Intent intent = new Intent(this, ScheduleSixListActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, getTitle());

			// Pass along any arguments
			intent.putExtras(fragment.getArguments());

			// Start the activity
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation: pop the back stack first, otherwise handle launches from a notification
		if (item.getItemId() == android.R.id.home) {
			FragmentManager fm = getSupportFragmentManager();
			// Popping a fragment back stack entry consumes the Up press before any activity
			// navigation happens.
			if (fm.popBackStackImmediate()) {
				return true;
			}

			if (getIntent().getExtras().containsKey("EVENT_ID_NOTIFICATION")) {
				if (!getIntent().getExtras().getBoolean("isapp_open")) {
					Intent upIntent = new Intent(this, HomeActivity.class);
					if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent
							|| TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
						upIntent = new Intent(this, EventsListActivity.class);
						upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					}

					if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
						TaskStackBuilder.create(this)
								.addNextIntentWithParentStack(upIntent)
								.startActivities();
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
			return true;
		} else if (item.getTitle().equals(getString(R.string.filter))) {
			FragmentManager fm = getSupportFragmentManager();

			ScheduleSixFragment f = (ScheduleSixFragment) fm.findFragmentByTag("single_pane");
			if (f != null) {
				f.showFilterView();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.getItem(1).setEnabled(searchEnabled);
		menu.getItem(0).setEnabled(searchEnabled);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Logger.d(logTag, "search" + newText);
		// Non-empty changes are only logged, and filtering runs on submit. Clearing the field
		// resets the search string and reloads the full schedule at once.
		if (TextUtils.isEmpty(newText)) {
			Logger.d(logTag, "clear search");
			FragmentManager fm = getSupportFragmentManager();
			ScheduleSixFragment f = (ScheduleSixFragment) fm.findFragmentByTag("single_pane");
			if (f != null) {
				f.setSearchString("");
				f.loadScheduleData();
			}
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		FragmentManager fm = getSupportFragmentManager();
		ScheduleSixFragment f = (ScheduleSixFragment) fm.findFragmentByTag("single_pane");
		if (f != null) {
			f.setSearchString(query);
			f.loadScheduleData();
			// The keyboard is hidden using the pane fragment's window token. If that fragment or
			// its view is absent, the resulting NullPointerException is logged and the search that
			// was just applied still stands.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(paneFragment.getView().getWindowToken(), 0);
			} catch (NullPointerException e) {
				Logger.e(logTag, "Fragment null");
			}
		}

		return true;
	}
}
