/*
 * Holds the interface through which ScheduleSixListAdapter asks its list for calendar access
 * before it adds or removes an event (implemented by ScheduleCloneFragment).
 */
package com.melmebex.scheduleclone;

public final class ScheduleSixListFragment {

    public interface OnScheduleCloneInteractionListener {
        /**
         * True when the change may go ahead now; false when a permission request is under way,
         * after which the list calls ScheduleSixListAdapter.grantedPermission itself.
         */
        boolean onPermissionRequest();
    }
}
