/*
 * The schedule six list: the clone list for event type 6, whose parent rows open a nested
 * ScheduleSixFragment (the only list ScheduleSixListActivity opens).
 */
package com.melmebex.scheduleclone;

import com.melmebex.BaseFragment;

public class ScheduleSixFragment extends ScheduleCloneFragment {

    @Override
    protected int getDefaultType() {
        return 6;
    }

    @Override
    protected BaseFragment newListFragment() {
        return new ScheduleSixFragment();
    }
}
