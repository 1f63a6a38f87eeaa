/*
 * Hosts the alert detail fragment as the single pane, passing it the launching intent's extras,
 * and adds a home action to the toolbar. That action returns to the events list for the two
 * multi-event app types and to the home screen otherwise, clearing activities above the target in
 * both cases. Every other menu item goes to the superclass.
 */
package com.melmebex.alert;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;

/**
 * This is container class to hold the AlertsDetailFragment.
 */
public class AlertsDetailActivity extends SinglePaneActivity {

	/**
	 * Used both as the menu item's id and its order, and matched again in onOptionsItemSelected.
	 */
	private final int homeId = 808;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Lets this screen follow the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem homeItem = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(homeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Returning true makes the menu with the added home item appear.
        return true;
    }
	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new AlertsDetailFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case homeId:
                if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent || TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE){
                    Intent intent = new Intent(this, EventsListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                }else {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
