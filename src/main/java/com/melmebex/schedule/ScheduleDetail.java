/*
 * The detail panel of a session: DetailPanelFragment's navigation bar over a
 * ScheduleDetailFragment, which gets this fragment's arguments (arg_detail). On phones the list
 * activity only reads its arguments and opens ScheduleDetailActivity.
 */
package com.melmebex.schedule;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailPanelFragment;

public class ScheduleDetail extends DetailPanelFragment {

	@Override
	public Fragment onCreateFragment() {
		return new ScheduleDetailFragment();
	}

	@Override
	public void onRightTopButtonClick() {
	}
}
