/*
 * Shows a news item full screen: a ShowdailyDetailContainer whose arguments are the launching
 * intent's extras plus is_fullscreen, so the detail shows only its close button, which finishes
 * this screen.
 */
package com.melmebex.showdaily;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

public class FullScreenShowDailyDetailsActivity extends SinglePaneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SinglePaneActivity hands the intent's extras to the pane as its arguments.
        getIntent().putExtra("is_fullscreen", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment onCreatePane() {
        return new ShowdailyDetailContainer();
    }
}
