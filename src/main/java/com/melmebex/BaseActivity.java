/*
 * Base activity that the app's screens build on. On creation it locks phones to portrait, wipes
 * the app's stored preferences and databases on a device the root check flags, and loads
 * configuration when none is present. Apart from SplashActivity, each instance registers with
 * TBApplication as an observer of timed ads. update builds a runnable that shows one AdPopup per
 * ad. appState decides whether the runnable is posted at once or held until onResume, so update
 * and the lifecycle callbacks share that field and advertiseRunnable.
 */
package com.melmebex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.melmebex.app.TBApplication;
import com.melmebex.artwork.AdPopup;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.RootUtil;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends AppCompatActivity implements Observer {

    /**
     * Builds a fragment argument bundle from the intent's data URI, stored under "_uri", plus a
     * copy of all its extras. A null intent gives an empty bundle. Example: an intent with a data
     * URI and extras {a=1} yields {_uri, a=1}.
     */
    public static Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        if (intent == null) {
            return arguments;
        }

        final Uri data = intent.getData();
        if (data != null) {
            arguments.putParcelable("_uri", data);
        }

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            arguments.putAll(intent.getExtras());
        }

        return arguments;
    }

    private TBApplication tbApplication;

    public Handler mHandler;



    private AppState appState;

    private Runnable advertiseRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are held in portrait, while tablets keep any orientation.
        if (!TBUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // On a flagged device, every file in the app's own shared_prefs and databases folders is
        // deleted and the task is closed. listFiles returns null for a missing folder, hence the
        // null checks.
        if (RootUtil.isDeviceRooted()) {
            String pkName = getApplicationContext().getPackageName();
            final File shared_prefs = new File("/data/data/" + pkName + "/shared_prefs/");
            File[] prefFiles = shared_prefs.listFiles();
            if (prefFiles != null) {
                for (File file : prefFiles) {
                    file.delete();
                }
            }
            final File databases_folder = new File("/data/data/" + pkName + "/databases/");
            File[] databaseFiles = databases_folder.listFiles();
            if (databaseFiles != null) {
                for (File file : databaseFiles) {
                    file.delete();
                }
            }
            // finishAndRemoveTask only requests closing, so the rest of onCreate still runs after
            // it.
            finishAndRemoveTask();
        }

        mHandler = new Handler();

        tbApplication = (TBApplication) getApplicationContext();

        // A null parent website id is taken to mean configuration has not been loaded yet, and
        // onResume repeats the same check.
        if (TBConfiguration.getInstence(this).getParentWebsiteId() == null) {
            tbApplication.loadConfiguration();
        }

        // SplashActivity neither registers here nor unregisters in onDestroy, which keeps the add
        // and delete calls paired.
        if (!(this instanceof SplashActivity)) {
            tbApplication.addTimeAdObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appState = AppState.IsPaused;

        if (!(this instanceof SplashActivity)) {
            tbApplication.deleteObserver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        appState = AppState.IsPaused;
        tbApplication.setmIsInForegroundMode(false);
    }

    @Override
    public void onResume() {

        super.onResume();

        tbApplication.setCurrentActivity(this);

        // An ad batch that arrived while this activity was not running is shown now. Only the
        // latest runnable built by update is kept, so several updates during a pause show one
        // batch.
        if (appState == AppState.IsInQueue && advertiseRunnable != null) {
            mHandler.post(advertiseRunnable);
        }

        appState = AppState.IsRunning;

        if (TBConfiguration.getInstence(this).getParentWebsiteId() == null) {
            tbApplication.loadConfiguration();
        }

        tbApplication.setmIsInForegroundMode(true);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("DefaultLocale")
    @Override
    public void setTitle(CharSequence title) {
        // The title must not be null; it is shown upper-cased in the default locale.
        super.setTitle(title.toString().toUpperCase());
    }

    @Override
    public void update(Observable observable, final Object data) {

        // Only the activity TBApplication reports as top-most shows ads; any other activity just
        // logs the event.
        if (tbApplication.isTopMostActivity(this)) {
            Logger.d("time advertise", this.getClass().getName() + " At Root");
            advertiseRunnable = new Runnable() {

                @Override
                public void run() {
                    // Data that is not a list produces no popup. Each list item gets its own
                    // AdPopup, and all of them use the tag "ad-popup".
                    if (data instanceof ArrayList<?>) {
                        ArrayList<ArtworkImageModel> advertiseList = (ArrayList<ArtworkImageModel>) data;
                        for (ArtworkImageModel artworkImageComplie : advertiseList) {
                            AdPopup adPopup = new AdPopup();
                            Bundle b = new Bundle();
                            b.putString("KEY_IMAGE_NAME", artworkImageComplie.getImage_name());
                            b.putInt("KEY_IMAGE_ID", artworkImageComplie.getArtwork_image_id());
                            // Example: a floor plan name "Hall A" and a banner name "10:00" give
                            // "Hall A 10:00".
                            b.putString("KEY_ADS_TIME",
                                    artworkImageComplie.getFloor_plan_name() + " " + artworkImageComplie.getBanner_name());
                            adPopup.setArguments(b);
                            adPopup.show(getSupportFragmentManager(), "ad-popup");
                        }
                    }
                }
            };

            // appState is null before the first onResume, so an update at that point is queued
            // too. Example: an update during a pause sets IsInQueue, and the next onResume posts
            // the runnable and sets IsRunning.
            if (appState == AppState.IsRunning) {
                mHandler.postAtFrontOfQueue(this.advertiseRunnable);
            } else {
                appState = AppState.IsInQueue;
            }
        } else {
            Logger.d("time advertise", this.getClass().getName() + " Not at Root");
        }
    }

    public enum AppState {
        IsRunning, IsPaused, IsInQueue
    }

}
