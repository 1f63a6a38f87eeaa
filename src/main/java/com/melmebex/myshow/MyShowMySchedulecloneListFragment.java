/*
 * My Schedule list of the clone schedule types: the same list as My Schedule Six, for the event
 * type in its "schedule_event_type" argument.
 */
package com.melmebex.myshow;

public class MyShowMySchedulecloneListFragment extends MyShowMyScheduleSixListFragment {
}
