/*
 * Hosts the booth list fragment in a single pane and drives it from the action bar with an add
 * item, an Edit/Done toggle and a home item. onCreatePane creates the fragment once and keeps it
 * as both the edit and add listener, so menu clicks are forwarded to it. The fragment calls
 * showEdit to say whether editing should be offered. onPrepareOptionsMenu then rebuilds the edit
 * item's title and visibility from toShowEdit and isDone each time the menu is invalidated. Adding
 * can first require the passcode dialog.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class MyShowMyBoothListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener {

	/**
	 * Menu item ids; homeId also serves as the home item's order, placing it after add (0) and
	 * edit (1).
	 */
	public final int EDIT = 999;
	public final int ADD = 889;
	private final int homeId = 808;
	public boolean isDone = false; // True while the list is in edit mode
	private MyShowMyBoothListFragment myBoothListFragment;
	private MyShowAddListener addListener;
	/**
	 * Set through showEdit; while false, onPrepareOptionsMenu hides the edit item and forces
	 * isDone back to false.
	 */
	public boolean toShowEdit = false;
	public MyShowEditListener editListener;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem add = menu.add(Menu.NONE, ADD, 0, R.string.add_item);
		add.setIcon(R.drawable.add_icn_white);
		MenuItemCompat.setShowAsAction(add, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItem edit = menu.add(Menu.NONE, EDIT, 1, R.string.edit);
		MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem item = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home));
		item.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// Reusing the fragment on later calls keeps both listeners pointing at the instance
		// actually shown.
		if (myBoothListFragment == null) {
			myBoothListFragment = new MyShowMyBoothListFragment();
			editListener = myBoothListFragment;
			addListener = myBoothListFragment;
		}
		return myBoothListFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// Up first pops a fragment from the back stack; only when nothing was popped does it
			// close the activity.
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			finish();
			return true;
		} else if (item.getItemId() == EDIT) {
			Logger.d(getClass().getName(), "EDIT clicked");
			// The mode flips before the menu is invalidated so onPrepareOptionsMenu shows Done
			// while editing and Edit otherwise.
			isDone = !isDone;
			invalidateOptionsMenu();
			if (editListener != null) {
				editListener.toggleEdit();
			}
			return true;
		} else if (item.getItemId() == ADD) {

			// Passcode-protected module: ask for the passcode before adding
			if ((TBConfiguration.getInstence(this).getAppConfig().getExhibitorModuleInfo().getIs_active() == 3)
					&& (!TBUtils.getPreferences("PASSCODE", "", this).equals(
							TBConfiguration.getInstence(this).getAppConfig().getExhibitorModuleInfo().getPasscode()))
					&& !TBUtils.getPreferences("ENABLED_MODULES", "", this).contains(HomeIconFragment.Module.EXHIBITORS.toString() + ",")) {

				// Reached only when the module's active value is 3, the stored PASSCODE differs
				// from the module passcode, and ENABLED_MODULES lacks the exhibitors entry followed
				// by a comma; adding waits for the dialog's result.
				showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getExhibitorModuleInfo());
			} else {
				if (addListener != null) {
					addListener.addItem();
				}
			}
		} else if (item.getItemId() == homeId) {
			// CLEAR_TOP returns to an existing HomeActivity in this task and finishes the
			// activities above it.
			Intent mainIntent = new Intent(this, HomeActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			return true;
		}
		// The add branch has no return of its own, so it also ends here with the base class
		// result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void isEdit(boolean isEdit) {

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem edit = menu.findItem(EDIT);
		// Once the edit item is hidden, edit mode is dropped, so the next time it shows it reads
		// Edit, not Done.
		if (!toShowEdit) {
			isDone = false;
		}
		if (!isDone) {
			edit.setTitle(R.string.edit);
		} else {
			edit.setTitle(R.string.done);
		}

		edit.setVisible(toShowEdit);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void showEdit(boolean toshow) {
		toShowEdit = toshow;
		invalidateOptionsMenu();
	}

	@Override
	public void toggleEdit() {

	}

	/**
	 * On a non-null response from the dialog the add continues through the fragment; on null the
	 * dialog is dismissed and nothing is added.
	 */
	private void showLoginPopup(AppModuleInfo module) {

		final UserPasscodeDialog login_dialog = new UserPasscodeDialog();
		login_dialog.setTargetedModule(module);
		login_dialog.show(getSupportFragmentManager().beginTransaction(), "user_details_dialog_fragment");
		login_dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {
			@Override
			public void onComplete(AppModuleInfo response) {
				if (response != null) {
					if (addListener != null) {
						addListener.addItem();
					}

				} else {
					login_dialog.dismiss();
				}
			}

		});
	}
}
