/*
 * Opens the home screen and finishes at once, so Back from home leaves the app instead of
 * returning here.
 */
package com.melmebex;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the home screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
