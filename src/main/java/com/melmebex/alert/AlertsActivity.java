/*
 * Hosts the alerts list as the single pane, forwards each selected item to a separate detail
 * screen, and handles the Up button. The list fragment gets the launching intent's extras as its
 * arguments, and when it reports a selected item fragment, that fragment's arguments are copied
 * into an intent for AlertsDetailActivity. Up goes to the events list in the two multi-event app
 * types and otherwise to the declared parent, falling back to the home screen.
 */
package com.melmebex.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.app.TBApplication;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * This class is used to display Alert List.
 */
public class AlertsActivity extends SinglePaneActivity implements OnFragmentInteractionListener {

	public final String TAG = "Alerts";
	
	private AlertsListFragment alertsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Loads the app configuration when the parent website id is missing, and does so before
        // super.onCreate so it is in place before the base class's onCreate runs.
        if (TBConfiguration.getInstence(this).getParentWebsiteId() == null) {
            TBApplication application = (TBApplication) getApplicationContext();
            application.loadConfiguration();
        }
		super.onCreate(savedInstanceState);
		
		// A title passed in the intent takes precedence; the default alerts title is used only
		// when none was given.
		if(!getIntent().hasExtra(Intent.EXTRA_TITLE)) {
			setTitle(getString(R.string.alerts));
		}
	}
	
	@Override
	public Fragment onCreatePane() {
		// Reuses the same fragment instance if the pane is requested again, replacing its
		// arguments with the current intent's extras each time.
		if(alertsFragment == null) {
			alertsFragment = new AlertsListFragment();
		}
		
        Bundle arguments = BaseActivity.intentToFragmentArguments(getIntent());
        alertsFragment.setArguments(arguments);
        
		return alertsFragment;
	}
	
	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		// Only the fragment's arguments travel to the detail screen; the fragment instance itself
		// is not shown by this activity.
		if(fragment != null){
			Intent intent = new Intent(this, AlertsDetailActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			intent.putExtras(fragment.getArguments());
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            Intent parentIntent = NavUtils.getParentActivityIntent(this);
            // Both multi-event app types replace the declared parent with the events list.
            if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent || TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                parentIntent = new Intent(this, EventsListActivity.class);
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            }
			
			// When the parent is not part of the current task, a fresh back stack is built for it;
			// otherwise the existing parent is brought forward.
			if (NavUtils.shouldUpRecreateTask(this, parentIntent)) {
			    TaskStackBuilder.create(this).addNextIntentWithParentStack(parentIntent).startActivities();
			} else {
                Logger.d(TAG, "else of shouldUpRecreateTask");
	    		navigateUp(parentIntent);
			}
			
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * A null parent intent falls back to the home screen; CLEAR_TOP with SINGLE_TOP reuses an
	 * existing instance and removes everything above it, and this activity then finishes.
	 */
	private void navigateUp(Intent intent) {
        Logger.d(TAG, "Navigate up manually .. ");
	    if(intent == null){
	        intent = new Intent(AlertsActivity.this, HomeActivity.class);
	    }
	    
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    startActivity(intent);
	    finish();
	}
}
