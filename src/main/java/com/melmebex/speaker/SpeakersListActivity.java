/*
 * Runs the speaker list as a single pane and wires an action-bar SearchView to it. A submitted
 * query is given to the fragment found under the "single_pane" tag, which then reloads; clearing
 * the box resets the search and reloads again. A speaker chosen in the list arrives through
 * onFragmentInteraction and opens SpeakerDetailActivity with the speaker's JSON. enableSearch,
 * invalidateOptionsMenu and onPrepareOptionsMenu together turn the search item on and off.
 */
package com.melmebex.speaker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;

public class SpeakersListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {
    private final String TAG = getClass().getName();
    private SpeakerFragment speakerFragment;
    private boolean isMenuEnable = true;
    /**
     * Item id checked in onOptionsItemSelected for returning to HomeActivity; no item with this id
     * is added in this class.
     */
    private static final int HOMEID = 808;
    @Override
    public Fragment onCreatePane() {
        // The pane fragment is created once and reused.
        if (speakerFragment == null) {
            speakerFragment = new SpeakerFragment();
        }
        return speakerFragment;
    }

    /**
     * Stores the flag and rebuilds the menu, so onPrepareOptionsMenu applies the new enabled
     * state.
     */
    public void enableSearch(boolean enableBtn) {
        isMenuEnable = enableBtn;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_speakers_hint));
        searchView.setOnQueryTextListener(this);


        // The search entry is the only item this method adds, which is why onPrepareOptionsMenu
        // fetches it at index 0.
        MenuItem item = menu.add(R.string.search)
                .setIcon(R.drawable.search_icn_phone)
                .setActionView(searchView);
        MenuItemCompat.setShowAsAction(item,
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        return true;
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            Intent i = new Intent(this, SpeakerDetailActivity.class);
            // Only the "arg_detail" JSON string is carried over into the intent; the fragment
            // object itself is dropped.
            i.putExtra("arg_detail", fragment.getArguments().getString("arg_detail"));
            i.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
            startActivity(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            // Up navigation first pops the fragment back stack and finishes the activity only when
            // there is nothing left to pop.
            if (fm.popBackStackImmediate()) {
                return true;
            }
            finish();
            return true;
        }
        
        // The help item is recognised by its title text rather than by an id.
        if (item.getTitle().equals(getString(R.string.help))) {
            TBDialog.show(this, R.string.tip_speaker_list);
            return true;
        }else if (item.getItemId() == HOMEID) {
            Intent intent=new Intent(this, HomeActivity.class);
            // CLEAR_TOP brings back an existing HomeActivity and removes the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.getItem(0);
        searchItem.setEnabled(isMenuEnable);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.d(TAG, "search" + newText);
        // Only an empty query does anything here, so typing alone does not filter; clearing the
        // box resets the search and reloads the full list.
        if (TextUtils.isEmpty(newText)) {
            Logger.d(TAG, "clear search");
            SpeakerFragment singlePaneFragment = (SpeakerFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (singlePaneFragment != null) {
                singlePaneFragment.setSearchString("");
                singlePaneFragment.loadData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SpeakerFragment singlePaneFragment = (SpeakerFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (singlePaneFragment != null) {
            singlePaneFragment.setSearchString(query);
            singlePaneFragment.loadData();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of the pane fragment's view.
            imm.hideSoftInputFromWindow(singlePaneFragment.getView().getWindowToken(), 0);
        }
        return true;
    }

}
