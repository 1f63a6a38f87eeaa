/*
 * Shows ShowdailyFragment in a single pane and adds a collapsible SearchView to the action bar.
 * Submitted queries and cleared text are forwarded to the fragment, which is found by the
 * "single_pane" tag. A non-null interaction callback opens ShowdailyDetailActivity.
 */
package com.melmebex.showdaily;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;

public class ShowdailyListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {

    /**
     * Cached so onCreatePane always returns the same instance. Its view also supplies the window
     * token for hiding the keyboard.
     */
    private ShowdailyFragment showdailyFragment;
    private final String TAG = getClass().getName();
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The themed context of the action bar gives the SearchView that bar's styling.
        SearchView searchView = new SearchView(getSupportActionBar()
                .getThemedContext());
        searchView.setQueryHint(getString(R.string.search_news_hint));
        searchView.setOnQueryTextListener(this);
        MenuItem searchItem = menu.add(R.string.search);
        searchItem.setIcon(R.drawable.search_icn_phone);
        MenuItemCompat.setActionView(searchItem, searchView);
        // COLLAPSE_ACTION_VIEW shows the search icon until it is tapped, then expands it into the
        // SearchView.
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public Fragment onCreatePane() {
        if (showdailyFragment == null) {
            showdailyFragment = new ShowdailyFragment();
        }
        return showdailyFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        // A null fragment is ignored. No news data goes on the intent, so the detail fragment
        // depends on the static ShowdailyDetailFragment.newsmodel.
        if (fragment != null) {
            Intent detailIntent = new Intent(this,
                    ShowdailyDetailActivity.class);
            detailIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
            startActivity(detailIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up first pops the fragment back stack; the activity finishes only when there was
            // nothing to pop.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Only clearing the text reloads the full list. Typing a non-empty query waits for submit.
        if (TextUtils.isEmpty(query)) {
            Logger.d(TAG, "clear search");
            ShowdailyFragment fragment = (ShowdailyFragment) getSupportFragmentManager()
                    .findFragmentByTag("single_pane");
            if (fragment != null) {
                fragment.setSearchString("");
                fragment.loadData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ShowdailyFragment fragment = (ShowdailyFragment) getSupportFragmentManager()
                .findFragmentByTag("single_pane");
        if (fragment != null) {
            fragment.setSearchString(query);
            fragment.loadData();
            // Hiding the keyboard uses the cached fragment's view. If that view is null, the
            // NullPointerException is logged and the search that already started continues.
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        showdailyFragment.getView().getWindowToken(), 0);
            } catch (NullPointerException e) {
                Logger.e(TAG, "Fragment null");
            }
        }
        return true;
    }
}
