/*
 * Phone host activity for the cloned schedule list: it creates one
 * MyShowMySchedulecloneListFragment as its pane and keeps it as both edit and add listener. It
 * turns action-bar taps into calls on that fragment. Edit visibility flows back through showEdit,
 * which stores the flag and invalidates the menu so onPrepareOptionsMenu redraws the edit item,
 * with isDone deciding whether it reads edit or done.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;

public class MyShowMySchedulecloneListActivity extends
        MyShowSinglePaneBaseActivity implements MyShowEditListener {
    private MyShowMySchedulecloneListFragment mySheduleListFragment;
    /**
     * Menu item ids; homeId also serves as the home item's sort order.
     */
    public final int EDIT = 999;
    public final int ADD = 889;
    private final int homeId = 808;
    private MyShowAddListener addListener;
    public boolean isDone = false;
    public boolean toShowEdit = false;
    public MyShowEditListener editListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, ADD, Menu.NONE,
                        R.string.add_item).setIcon(
                        R.drawable.add_icn_white),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, EDIT, 1, R.string.edit),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu
                        .add(Menu.NONE, homeId, homeId,
                                this.getResources().getString(R.string.home))
                        .setIcon(R.drawable.home_icon_top),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editItem = menu.findItem(EDIT);
        // Hiding the edit item resets isDone, so the item reads "edit" whenever it next appears.
        if (!toShowEdit) {
            isDone = false;
        }

        if (!isDone) {
            editItem.setTitle(R.string.edit);
        } else {
            editItem.setTitle(R.string.done);
        }
        editItem.setVisible(toShowEdit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Fragment onCreatePane() {
        // Created once and reused, so the listeners bound here keep pointing at the fragment the
        // pane shows.
        if (mySheduleListFragment == null) {
            mySheduleListFragment = new MyShowMySchedulecloneListFragment();
            editListener = mySheduleListFragment;
            addListener = mySheduleListFragment;
        }
        return mySheduleListFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up pops the fragment back stack first and finishes the activity only when nothing was
        // popped.
        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager()
                    .popBackStackImmediate()) {
                return true;
            }
            finish();
            return true;
        }
        if (item.getItemId() == EDIT) {
            // The label flips and the menu is redrawn before the fragment is told to toggle,
            // keeping the title and the fragment's mode in step.
            isDone = !isDone;
            invalidateOptionsMenu();
            if (editListener != null) {
                editListener.toggleEdit();
            }
            return true;
        } else if (item.getItemId() == ADD) {
            // Unlike EDIT, ADD does not return true here, so control falls through to the
            // superclass after addItem.
            if (addListener != null) {
                addListener.addItem();
            }
        } else if (item.getItemId() == homeId) {
            // CLEAR_TOP brings an existing HomeActivity forward and clears activities above it
            // rather than stacking a new copy.
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showEdit(boolean isShow) {
        toShowEdit = isShow;
        invalidateOptionsMenu();
    }

    /**
     * Left empty; this activity tracks edit state only through isDone and toShowEdit.
     */
    @Override
    public void isEdit(boolean isEdit) {
    }

    @Override
    public void toggleEdit() {
    }

}
