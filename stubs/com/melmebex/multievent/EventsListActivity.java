package com.melmebex.multievent;

import com.melmebex.BaseActivity;

/**
 * Stand-in for the event list of multi-event builds, which is outside this single-event app.
 */
public class EventsListActivity extends BaseActivity {
}
