/*
 * Hosts the contacts list fragment in a single pane and adds add, edit and home actions to the
 * action bar. The fragment is created once in onCreatePane and also serves as the edit and add
 * listener. The fragment calls showEdit to set whether the edit action is visible. Tapping edit
 * flips isDone, which switches its title between edit and done. Adding may first require the
 * attendee passcode dialog.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class MyShowMyContactsListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener {

	private MyShowMyContactsListFragment myShowMyContactsListFragment;
	public MyShowEditListener editListener;
	private MyShowAddListener addListener;
	/**
	 * Menu item ids for the add and edit actions.
	 */
	public final int EDIT = 999, ADD = 889;
	/**
	 * Also used as the home item's order, which places it after add (0) and edit (1).
	 */
	private final int  homeId = 808;
	/**
	 * True while edit mode is on; onPrepareOptionsMenu then titles the edit item "done".
	 */
	public boolean isDone;
	public boolean toShowEdit = false;

	public MyShowMyContactsListActivity() {
		isDone = false;
		toShowEdit = false;
	}

	private void showLoginPopup(AppModuleInfo info) {
		final UserPasscodeDialog login_dialog = new UserPasscodeDialog();
		login_dialog.setTargetedModule(info);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		login_dialog.show(fragmentTransaction, "user_details_dialog_fragment");
		// A non-null result goes on to add an item; a null result dismisses the dialog.
		login_dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

			@Override
			public void onComplete(AppModuleInfo result) {
				if (result != null) {
					if (addListener != null) {
						addListener.addItem();
					}
				} else {
					login_dialog.dismiss();
				}
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Add an add button
		MenuItem addItem = menu.add(Menu.NONE, ADD, 0, R.string.add_item);
		addItem.setIcon(R.drawable.add_icn_white);
		MenuItemCompat.setShowAsAction(addItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);


		// Add an edit button
		MenuItem editItem = menu.add(Menu.NONE, EDIT, 1, R.string.edit);
		MenuItemCompat.setShowAsAction(editItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem item = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home));
		item.setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(item ,MenuItemCompat.SHOW_AS_ACTION_ALWAYS );

		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// Created only once, so the listeners always point at the same fragment.
		if (myShowMyContactsListFragment == null) {
			myShowMyContactsListFragment = new MyShowMyContactsListFragment();
			editListener = myShowMyContactsListFragment;
			addListener = myShowMyContactsListFragment;
		}
		return myShowMyContactsListFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up pops the back stack if there is an entry; otherwise the activity finishes.
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			finish();
			return true;
		} else if (item.getItemId() == EDIT) {
			Logger.d(getClass().getName(), "EDIT clicked");
			// Flips the title state and invalidates the menu so onPrepareOptionsMenu relabels it,
			// then the fragment toggles its own edit mode.
			isDone = !isDone;
			invalidateOptionsMenu();
			if (editListener != null) {
				editListener.toggleEdit();
			}
			return true;
		} else if (item.getItemId() == ADD) {
			// Show login view if the attendee module is passcode protected and
			// the user has not entered the passcode yet.
			if ((TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo().getIs_active() == 3)
					&& !TBUtils.getPreferences("PASSCODE", "", this).equals(TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo().getPasscode())
					&& !TBUtils.getPreferences("ENABLED_MODULES", "", this).contains(HomeIconFragment.Module.ATTENDEES.toString() + ",")) {
				// The passcode dialog appears only when the module's active state is 3, the saved
				// passcode does not match, and the enabled-modules preference lacks the attendees
				// name followed by a comma.
				showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo());
			} else {
				if (addListener != null) {
					addListener.addItem();
				}
			}
		} else if (item.getItemId() == homeId) {
			Intent homeIntent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity and closes the activities above it.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(EDIT);
		// A hidden edit item resets isDone, so it shows "Edit" again when it reappears.
		if (!toShowEdit) {
			isDone = false;
		}
		if (!isDone) {
			item.setTitle(R.string.edit);
		} else {
			item.setTitle(R.string.done);
		}
		item.setVisible(toShowEdit);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void showEdit(boolean toShowEdit) {
		// Called by the fragment; the menu is rebuilt so the edit item's visibility follows this
		// value.
		this.toShowEdit = toShowEdit;
		invalidateOptionsMenu();
	}

	@Override
	public void isEdit(boolean isEdit) {
	}

	@Override
	public void toggleEdit() {
	}
}
