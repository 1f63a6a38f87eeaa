/*
 * Shows one clone schedule event's ScheduleCloneDetailFragment, with the launching intent's
 * extras (arg_detail, EXTRA_SCHEDULE_TYPE) as its arguments.
 */
package com.melmebex.scheduleclone;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

public class ScheduleCloneDetailActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ScheduleCloneDetailFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
