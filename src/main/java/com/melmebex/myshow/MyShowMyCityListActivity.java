/*
 * Single-pane activity that hosts MyShowMyCityListContainerFragment and connects the action bar's
 * Add, Edit and Home items to it. The fragment is created lazily in onCreatePane and also serves
 * as the edit and add listener. The fragment controls whether Edit appears by calling showEdit,
 * which stores the flag and invalidates the menu; onPrepareOptionsMenu then sets Edit or Done from
 * isDone. Add may first ask for a passcode through UserPasscodeDialog.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.AppModuleInfo;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.topspot.TopSpotDetailActivity;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class MyShowMyCityListActivity extends MyShowSinglePaneBaseActivity
		implements OnFragmentInteractionListener, MyShowEditListener {

	/**
	 * Created once in onCreatePane and also assigned to editListener and addListener.
	 */
	private MyShowMyCityListContainerFragment myCityFragment;
	public MyShowEditListener editListener;
	private MyShowAddListener addListener;
	/**
	 * EDIT, ADD and homeId are menu item ids; homeId is also Home's order, placing it after Add
	 * (0) and Edit (1).
	 */
	public final int EDIT = 999;
	public final int ADD = 889;
	private final int homeId = 808;
	public boolean isDone = false, toShowEdit = false;

	/**
	 * When the dialog completes with a module, the item is added; a null module only closes the
	 * dialog.
	 */
	private void showLoginPopup(AppModuleInfo appcodeDetail) {
		final UserPasscodeDialog login_dialog = new UserPasscodeDialog();
		login_dialog.setTargetedModule(appcodeDetail);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		login_dialog.show(ft, "user_details_dialog_fragment");
		login_dialog
				.setServiceInterface(new ServiceInterface<AppModuleInfo>() {
					@Override
					public void onComplete(AppModuleInfo moduleInfo) {
						if (moduleInfo != null) {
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
		MenuItem edit = menu.add(Menu.NONE, ADD, 0, R.string.add_item).setIcon(
				R.drawable.add_icn_white);
		MenuItemCompat.setShowAsAction(edit,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		edit = menu.add(Menu.NONE, EDIT, 1, R.string.edit);
		MenuItemCompat.setShowAsAction(edit,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem home = menu
				.add(0, homeId, homeId, getResources().getString(R.string.home))
				.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(home,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// The null check makes repeated onCreatePane calls return the same fragment, so the
		// listeners keep pointing at the one on screen.
		if (myCityFragment == null) {
			myCityFragment = new MyShowMyCityListContainerFragment();
			editListener = myCityFragment;
			addListener = myCityFragment;

		}

		return myCityFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		// Call detail Activity
		if (fragment != null) {
			// The detail activity receives the fragment's arguments as intent extras, when it has
			// any.
			Intent intent = new Intent(this, TopSpotDetailActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			if (fragment.getArguments() != null)
				intent.putExtras(fragment.getArguments());
			startActivity(intent);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// Up pops the fragment back stack first and finishes the activity only when there is
			// nothing to pop.
			if (getSupportFragmentManager().popBackStackImmediate())
				return true;
			else {
				finish();
				return true;
			}
		} else if (item.getItemId() == EDIT) {
			Logger.d(getClass().getName(), "EDIT clicked");
			// isDone is flipped before invalidating so onPrepareOptionsMenu shows Done while
			// editing and Edit otherwise.
			isDone = !isDone;
			invalidateOptionsMenu();

			if (editListener != null)
				editListener.toggleEdit();

			return true;

		} else if (item.getItemId() == ADD) {
			// Passcode-protected module: ask for the passcode unless it is already unlocked
			if (TBConfiguration.getInstence(this).getAppConfig().getCityModuleInfo().getIs_active() == 3
					&& !TBUtils.getPreferences("PASSCODE", "", this)
							.equals(TBConfiguration.getInstence(MyShowMyCityListActivity.this).getAppConfig().getCityModuleInfo().getPasscode())
					&&
					!TBUtils.getPreferences("ENABLED_MODULES", "", this).contains(HomeIconFragment.Module.MYCITY.toString() + ",")) {
				// The lock applies only when is_active is 3; it is skipped when the stored
				// passcode equals the city module's passcode or ENABLED_MODULES contains the
				// MYCITY module name followed by a comma.
				showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getCityModuleInfo());
			} else {
				if (addListener != null)
					addListener.addItem();
			}

		} else if (item.getItemId() == homeId) {
			Intent intent = new Intent(this, HomeActivity.class);
			// Clear all activities above HomeActivity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem edit = menu.findItem(EDIT);	
		// Hiding Edit also resets isDone, so when it shows again it reads Edit, not Done.
		if(toShowEdit == false){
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
	public void isEdit(boolean truth) {
		
	}

	@Override
	public void toggleEdit() {
		
	}

	@Override
	public void showEdit(boolean toShow){
		// Called by the fragment to show or hide the Edit item; the menu is rebuilt at once.
		toShowEdit = toShow;
		invalidateOptionsMenu();
	}
	
}
