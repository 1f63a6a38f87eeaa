/*
 * Hosts the schedule list in a single pane and drives it from the action bar. The filter item
 * opens the fragment's filter view, the search view sets its search string and reloads it, and the
 * help item shows a tip from configuration. Taps reported by the fragment open either a detail
 * screen or a new instance of this activity.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class ScheduleListActivity extends SinglePaneActivity implements OnFragmentInteractionListener,
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	private final String TAG = getClass().getName();
	private ScheduleFragment scheduleFragment;
	private boolean isMenuEnable = true;

	/**
	 * invalidateOptionsMenu leads to onPrepareOptionsMenu, which applies the flag to the filter
	 * and search items.
	 */
	public void enableSearch(boolean enable) {
		this.isMenuEnable = enable;
		invalidateOptionsMenu();
	}

	@Override
	public boolean onClose() {
		Logger.d(TAG, "search on close");
		// Returning false leaves the search view's default close handling in place.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar actionBar = getSupportActionBar();
		Context context = actionBar.getThemedContext();
		SearchView searchView = new SearchView(context);
		searchView.setQueryHint(getString(R.string.search_schedule_hint));
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		// Items are added in order: 0 filter, 1 search, 2 help. onPrepareOptionsMenu relies on
		// these positions.
		MenuItem mFilterItem = menu.add(Menu.NONE, 0, 0, R.string.filter).setIcon(R.drawable.filter_icn);
		MenuItemCompat.setShowAsAction(mFilterItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem searchItem = menu.add(Menu.NONE, 1, 1, R.string.search).setIcon(R.drawable.search_icn_phone)
				.setActionView(searchView);
		MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		MenuItem helpItem = menu.add(Menu.NONE, 2, 2, R.string.help).setIcon(R.drawable.help_icn_64);
		MenuItemCompat.setShowAsAction(helpItem, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public Fragment onCreatePane() {

		// The same fragment is reused on repeated calls, with its arguments refreshed from the
		// current intent.
		if (scheduleFragment == null)
			scheduleFragment = new ScheduleFragment();
		scheduleFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return scheduleFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		if (fragment == null)
			return;
		// Detail taps open ScheduleDetailActivity with the fragment's arg_detail string; list taps
		// open another copy of this activity with the current title and the fragment's arguments.
		if (fragment instanceof ScheduleDetail) {
			Intent intent = new Intent(this, ScheduleDetailActivity.class);
			intent.putExtra("arg_detail", fragment.getArguments().getString("arg_detail"));
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			startActivity(intent);
		} else if (fragment instanceof ScheduleFragment) {
			Intent intent = new Intent(this, ScheduleListActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, this.getTitle());
			intent.putExtras(fragment.getArguments());
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home first pops a fragment off the back stack and finishes the activity only when
			// there is none.
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			finish();
			return true;
		}
		// Items are matched by title text, so the title strings must stay distinct among the
		// items.
		if (item.getTitle().equals(getString(R.string.filter))) {
			// The pane fragment is looked up by the single_pane tag.
			ScheduleFragment productFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag(
					"single_pane");

			if (productFragment != null) {
				productFragment.showFilterView();
			}

			return true;
		}else if (item.getTitle().equals(getString(R.string.help))) {
			TBDialog.show(this,
					TBConfiguration.getInstence(this).getAppConfig().getScheduleTip().getValue(),
					getString(R.string.tip_title));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.getItem(1).setEnabled(isMenuEnable);
		menu.getItem(0).setEnabled(isMenuEnable);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Logger.d(TAG, "search" + newText);
		// Only clearing the text reloads the list; other changes wait for a submit.
		if (TextUtils.isEmpty(newText)) {
			Logger.d(TAG, "clear search");
			ScheduleFragment productFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag(
					"single_pane");
			if (productFragment != null) {
				productFragment.setSearchString("");
				productFragment.loadScheduleData();
			}
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		ScheduleFragment productFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag(
				"single_pane");
		if (productFragment != null) {
			productFragment.setSearchString(query);
			productFragment.loadScheduleData();

			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the stored fragment's view for the window token; if that view is null, the
				// NullPointerException is caught and the keyboard stays open.
				imm.hideSoftInputFromWindow(scheduleFragment.getView().getWindowToken(), 0);
			} catch (NullPointerException e) {
				Logger.e(TAG, "Fragment null");
			}
		}
		return true;
	}

}
