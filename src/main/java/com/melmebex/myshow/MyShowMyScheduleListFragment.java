/*
 * My Schedule (schedule type 1, with the user's personal events): the same list as My Schedule
 * Six, titled with its own name, except that adding first asks what to add, a personal event or a
 * session from the schedule.
 */
package com.melmebex.myshow;

import android.os.Bundle;

public class MyShowMyScheduleListFragment extends MyShowMySchedulecloneListFragment {

	@Override
	public void addItem() {
		MyShowMyScheduleEventChooserDialog chooser = new MyShowMyScheduleEventChooserDialog();
		Bundle args = new Bundle();
		args.putInt("EXTRA_SCHEDULE_TYPE", 1);
		chooser.setArguments(args);
		chooser.show(getActivity().getSupportFragmentManager(), "event_chooser_dialog");
	}
}
