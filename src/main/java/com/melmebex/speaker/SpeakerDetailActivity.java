/*
 * Single-pane screen that shows one speaker in a SpeakerDetailFragment built from the launching
 * intent's extras ("arg_detail").
 */
package com.melmebex.speaker;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

public class SpeakerDetailActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new SpeakerDetailFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
