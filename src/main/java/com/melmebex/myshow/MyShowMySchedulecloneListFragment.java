/*
 * My Schedule list of the clone schedule types: the same list as My Schedule Six, for the event
 * type in its "schedule_event_type" argument, titled with the module's own name.
 */
package com.melmebex.myshow;

import android.content.Intent;

public class MyShowMySchedulecloneListFragment extends MyShowMyScheduleSixListFragment {

	/**
	 * The list's own title (the module's name from the intent), not My Schedule Six's.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (myShowFragmentTransitionListener != null) {
			myShowFragmentTransitionListener.setScreenTitle(getArguments().getString(Intent.EXTRA_TITLE));
		}
	}
}
