/*
 * Shows one session's ScheduleDetailFragment, with the launching intent's extras (arg_detail) as
 * its arguments.
 */
package com.melmebex.schedule;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

public class ScheduleDetailActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new ScheduleDetailFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
}
