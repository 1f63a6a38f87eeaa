/*
 * Shows a news item full screen: a ShowdailyDetailContainer given the launching intent's extras
 * plus is_fullscreen, so the detail shows only its close button, which finishes this screen.
 */
package com.melmebex.showdaily;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

public class FullScreenShowDailyDetailsActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ShowdailyDetailContainer();
        Bundle arguments = BaseActivity.intentToFragmentArguments(getIntent());
        arguments.putBoolean("is_fullscreen", true);
        fragment.setArguments(arguments);
        return fragment;
    }
}
