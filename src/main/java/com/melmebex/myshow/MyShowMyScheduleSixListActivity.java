/*
 * Single-pane activity that hosts the schedule list fragment and drives it from the action bar.
 * The fragment is created once and serves as both the edit listener and the add listener. The Edit
 * item toggles its edit mode, the Add item asks it to add an entry, and Home returns to
 * HomeActivity. In the other direction, the fragment calls showEdit() to show or hide the Edit
 * item, and onPrepareOptionsMenu derives that item's title from isDone and toShowEdit. Adding to a
 * restricted schedule module first requires a passcode login.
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
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class MyShowMyScheduleSixListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener {

    private MyShowMyScheduleSixListFragment mySheduleListFragment;
    /**
     * Menu item ids; homeId also serves as its order value, which places Home after Add (0) and
     * Edit (1).
     */
    public final int EDIT = 999;
    public final int ADD = 889;
    public MyShowEditListener editListener;
    private MyShowAddListener addListener;

    private final int homeId = 808;
    public boolean isDone = false;
    public boolean toShowEdit = false;

    @Override
    public Fragment onCreatePane() {
        // Created lazily once, so repeated calls return the same fragment and both listeners keep
        // pointing at it.
        if (mySheduleListFragment == null) {
            mySheduleListFragment = new MyShowMyScheduleSixListFragment();

            editListener = mySheduleListFragment;
            addListener = mySheduleListFragment;
        }
        return mySheduleListFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(Menu.NONE, ADD, 0, R.string.add_item);
        menuItem.setIcon(R.drawable.add_icn_white);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem editMenuItem = menu.add(Menu.NONE, EDIT, 1, R.string.edit);
        MenuItemCompat.setShowAsAction(editMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);


        MenuItem homeItem = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home));
        homeItem.setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(homeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up pops the back stack first and finishes the activity only when nothing was popped.
        if (item.getItemId() == android.R.id.home) {

            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }

            finish();
            return true;
        } else if (item.getItemId() == EDIT) {

            // isDone decides whether the item reads Edit or Done the next time the menu is
            // prepared.
            isDone = !isDone;
            invalidateOptionsMenu();
            if (editListener != null) {
                editListener.toggleEdit();
            }
            return true;
        } else if (item.getItemId() == ADD) {

            // user must be logged in to the restricted module to manage the Schedule
            if (TBConfiguration.getInstence(this).getAppConfig().getScheduleSixModuleInfo().getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(TBConfiguration
                    .getInstence(this).getAppConfig().getScheduleSixModuleInfo().getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this).contains(HomeIconFragment.Module.SCHEDULESIX.toString() + ",")) {

                // The login popup appears only when all three conditions hold: the module's
                // is_active is 3, the saved PASSCODE preference differs from the module passcode,
                // and ENABLED_MODULES lacks the schedule six module name followed by a comma.
                showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getScheduleSixModuleInfo());

            } else {
                if (addListener != null) {
                    addListener.addItem();
                }
            }

        } else if (item.getItemId() == homeId) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity forward and drops the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        // Reached by unknown items, and also after the Add branch, which does not return on its
        // own.
        return super.onOptionsItemSelected(item);

    }

    /**
     * A successful login hands the callback module info and an item is then added; a null result
     * only dismisses the dialog.
     */
    private void showLoginPopup(AppModuleInfo appModuleInfo) {
        UserPasscodeDialog login_dialog = new UserPasscodeDialog();
        login_dialog.setTargetedModule(appModuleInfo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        login_dialog.show(ft, "user_details_dialog_fragment");


        login_dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

            @Override
            public void onComplete(AppModuleInfo object) {
                if (object != null) {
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
    public boolean onPrepareOptionsMenu(Menu menu) {


        MenuItem editMenu = menu.findItem(EDIT);
        // Hiding the Edit item also resets isDone, so it reappears as Edit rather than Done.
        if (!toShowEdit) {
            isDone = false;
        }


        if (!isDone) {
            editMenu.setTitle(R.string.edit);
        } else {
            editMenu.setTitle(R.string.done);
        }
        editMenu.setVisible(toShowEdit);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void isEdit(boolean isEditMode) {


    }

    @Override
    public void showEdit(boolean isToSHow) {
        toShowEdit = isToSHow;
        invalidateOptionsMenu();
    }

    @Override
    public void toggleEdit() {

    }


}
