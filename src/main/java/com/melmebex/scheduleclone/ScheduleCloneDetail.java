/*
 * The detail panel of a clone schedule event: DetailPanelFragment's navigation bar over a
 * ScheduleCloneDetailFragment, which gets this fragment's arguments (arg_detail,
 * EXTRA_SCHEDULE_TYPE).
 */
package com.melmebex.scheduleclone;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailPanelFragment;

public class ScheduleCloneDetail extends DetailPanelFragment {

    @Override
    public Fragment onCreateFragment() {
        return new ScheduleCloneDetailFragment();
    }

    @Override
    public void onRightTopButtonClick() {
    }
}
