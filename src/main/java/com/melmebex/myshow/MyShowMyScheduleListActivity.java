/*
 * Hosts the schedule list fragment in a single pane and adds Add, Edit/Done and Home items to the
 * action bar. The fragment created in onCreatePane also receives the Add and Edit taps through the
 * listener fields, and it calls showEdit to say whether Edit should appear. Each
 * invalidateOptionsMenu leads to onPrepareOptionsMenu, which sets the Edit title and visibility
 * from toShowEdit and isDone.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;

public class MyShowMyScheduleListActivity extends MyShowSinglePaneBaseActivity
implements MyShowEditListener {

	public MyShowEditListener editListener;
	private MyShowAddListener addListener;
	private MyShowMyScheduleListFragment mySheduleListFragment;
	/**
	 * Menu item ids set by this class; they only need to differ from each other and from
	 * android.R.id.home.
	 */
	public final int EDIT = 999;
	public final int ADD = 889;
	private final int homeId = 808;
	public boolean isDone = false;
	
	
	public boolean toShowEdit = false;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ADD, 0, R.string.add_item).setIcon(R.drawable.add_icn_white), MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, EDIT, 1, R.string.edit), MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Using homeId as the order places Home after Add (order 0) and Edit (order 1).
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home))
		.setIcon(R.drawable.home_icon_top),
		MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	
	@Override
	public Fragment onCreatePane() {

		// Created once and kept, so later calls return the same fragment and both listeners keep
		// pointing at it.
		if (mySheduleListFragment == null) { 
			mySheduleListFragment = new MyShowMyScheduleListFragment();
			editListener = mySheduleListFragment;
			addListener = mySheduleListFragment;
		}
		
		return mySheduleListFragment;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == android.R.id.home) { 
			// Up goes back one fragment if the back stack holds one, and otherwise closes the
			// activity.
			if (getSupportFragmentManager().popBackStackImmediate()) { 
				return true;
			} else { 
				finish();
				return true;
			}
		}else if(item.getItemId() == EDIT){

			// isDone switches between Edit and Done, and the menu is rebuilt so its title follows
			// before the fragment toggles its edit mode.
			isDone = !isDone;
			MyShowMyScheduleListActivity.this.invalidateOptionsMenu();
			if(editListener != null) {
				editListener.toggleEdit();
			}
			return true;
		}else if(item.getItemId() == ADD){
			if(addListener != null) {
				addListener.addItem();
			}
			
		} else if(item.getItemId() == homeId){
				Intent intent = new Intent(this, HomeActivity.class);
				// CLEAR_TOP brings an existing HomeActivity forward and closes the activities
				// above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		
		MenuItem editMenuItem = menu.findItem(EDIT);
		
		// Hiding Edit also resets isDone, so when Edit reappears it reads "Edit", not "Done".
		if(!toShowEdit) {
			isDone = false;
		}
		
		if(!isDone)
			editMenuItem.setTitle(R.string.edit);
		else
			editMenuItem.setTitle(R.string.done);

		if(toShowEdit)
			editMenuItem.setVisible(true);
		else
			editMenuItem.setVisible(false);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void showEdit(boolean isTrue) {
		this.toShowEdit = isTrue;
		invalidateOptionsMenu();
	}

	@Override
	public void isEdit(boolean isTrue) {
		
	}
	
	@Override
	public void toggleEdit() {
		
	}



}
