/*
 * Single-pane screen that shows one FAQ in an FAQDetailFragment built from the launching intent's
 * extras, with a Home action always shown in the action bar.
 */
package com.melmebex.faqs;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class FAQDetailActivity extends SinglePaneActivity{

	/**
	 * Serves as both the menu item's id and its order, and is matched in onOptionsItemSelected.
	 */
	private final int homeId = 808;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item=menu.add(Menu.NONE, homeId,
				homeId, R.string.home);
		item.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(item,
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new FAQDetailFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		final int id = item.getItemId();
		if (id == homeId) {
			Intent intent = new Intent(FAQDetailActivity.this,HomeActivity.class);
			// Clearing the top returns to an existing HomeActivity instead of stacking another one
			// above this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}

}
