/*
 * Single-pane FAQ list screen that hosts a FaqsFragment and adds a search field to the action bar.
 * Submitting a query stores it in the fragment and reloads, and clearing the field reloads with an
 * empty search. A tap on an item arrives through onFragmentInteraction and opens
 * FAQDetailActivity.
 */
package com.melmebex.faqs;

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
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;

public class FAQListActivity extends SinglePaneActivity implements OnFragmentInteractionListener,
		SearchView.OnQueryTextListener {
	private FaqsFragment faqsFragment;
	private final String TAG = getClass().getName();
	private boolean isMenuEnable=false;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// get view for search view
		SearchView mSearchView=new SearchView(getSupportActionBar().getThemedContext());
		mSearchView.setQueryHint(getString(R.string.search_faq_hint));
		mSearchView.setOnQueryTextListener(this);
		// Collapsible action view, so the search field expands only when its icon is tapped.
		MenuItem item=menu.add(R.string.search);
		item.setIcon(R.drawable.search_icn_phone);
		item.setActionView(mSearchView);
		// ShowAsAction flags on menu.
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;

	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public Fragment onCreatePane() {
		// The same fragment is reused if the pane is requested again.
		if (faqsFragment == null)
            faqsFragment = new FaqsFragment();
        return faqsFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment bf) {
		if(bf!=null){
			// Only a title extra goes with the intent; the passed fragment and its arguments are
			// not forwarded.
			Intent intent = new Intent(FAQListActivity.this,FAQDetailActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			FragmentManager fm = getSupportFragmentManager();
			// Up first pops a back-stack entry and finishes the activity only when there is
			// nothing to pop.
			boolean isPop = fm.popBackStackImmediate();
			if (!isPop) { // back stack pop is not present finish the activity.
				finish();
			}
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onQueryTextChange(String search) {
		
		// Only a cleared field triggers a reload; other keystrokes wait for submit.
		if(TextUtils.isEmpty(search)){
			Logger.d(TAG,"clear search");
			// The pane is looked up by the tag "single_pane", and nothing happens if it is
			// missing.
			FaqsFragment nf=(FaqsFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
			if(nf!=null){
				nf.setSearchString("");
				nf.loadData();
			}
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String search) {
		
		FaqsFragment nf=(FaqsFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
		if(nf!=null){
			nf.setSearchString(search);
			nf.loadData();
			// Hides the keyboard after a search, using the window token of the hosted fragment's
			// view.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(faqsFragment.getView().getWindowToken(), 0);
		}
		return true;
	}

}
