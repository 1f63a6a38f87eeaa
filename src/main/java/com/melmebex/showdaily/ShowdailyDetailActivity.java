/*
 * Shows a single ShowdailyDetailFragment, in the container that holds its full-screen buttons,
 * whose arguments come from the launching intent's extras.
 * It also adds an always-visible home action that returns to HomeActivity.
 */
package com.melmebex.showdaily;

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

public class ShowdailyDetailActivity extends SinglePaneActivity {

    /**
     * 808 serves as both the menu item id and its order, and onOptionsItemSelected compares
     * against the same value.
     */
    private final int homeId = 808;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unspecified lets the system pick the orientation, so this screen can rotate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem item = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home))
                .setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(item,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ShowdailyDetailContainer();
        // Copies the intent extras into fragment arguments, so the fragment can read keys such as
        // arg_detail and is_fullscreen.
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == homeId) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP finishes any activities above an existing HomeActivity instead of stacking
            // a new copy on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else {
            // Any other item, such as the up arrow, is handled by the base activity.
            return super.onOptionsItemSelected(item);
        }
    }
}
