/*
 * Carries an attendee's "arg_detail" JSON argument from the list to AttendeeListActivity, which
 * opens AttendeeDetailActivity with it. It is never shown itself.
 */
package com.melmebex.attendee;

import com.melmebex.BaseFragment;

public class AttendeeDetailContainer extends BaseFragment {
}
