/*
 * Single-pane screen that shows one attendee in an AttendeeDetailFragment built from the launching
 * intent's extras ("arg_detail").
 */
package com.melmebex.attendee;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

public class AttendeeDetailActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new AttendeeDetailFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
