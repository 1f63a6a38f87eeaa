/*
 * Builds a screen around one fragment that the subclass supplies through onCreatePane, with an Up
 * arrow that closes the screen.
 */
package com.melmebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

/**
 * An activity that shows one fragment, its pane, made by onCreatePane with the intent's extras as
 * its arguments. The title comes from Intent.EXTRA_TITLE.
 */
public abstract class SinglePaneActivity extends BaseActivity {

    public abstract Fragment onCreatePane();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepane);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        CharSequence title = getIntent().getCharSequenceExtra(Intent.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // After recreation the fragment manager restores the pane, so onCreatePane runs only on
        // first creation and no second pane is stacked on the restored one.
        if (savedInstanceState == null) {
            Fragment pane = onCreatePane();
            pane.setArguments(intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, pane, "single_pane").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this activity instead of moving to a parent, which returns to whichever
            // screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
