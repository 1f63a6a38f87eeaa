package com.melmebex.app;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.InputStream;
import java.util.Observer;
import java.util.Scanner;

import ads.TimedAdService;

public class TBApplication extends Application {

    private final TimedAdService timedAdService = new TimedAdService();

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        loadConfiguration();
    }

    /**
     * Loads the website configuration that ships with the app.
     */
    public void loadConfiguration() {
        try (InputStream in = getResources().openRawResource(R.raw.website_config);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            TBConfiguration.getInstence(this).load(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            Logger.e("configuration", e.getMessage());
        }
    }

    public void addTimeAdObserver(Observer observer) {
        timedAdService.addObserver(observer);
    }

    public void deleteObserver(Observer observer) {
        timedAdService.deleteObserver(observer);
    }

    public TimedAdService getTimedAdService() {
        return timedAdService;
    }

    /**
     * Foreground mode does not decide which screen is on top: the last resumed one stays on top
     * while paused, so it can queue a timed ad and show it when it resumes.
     */
    public void setmIsInForegroundMode(boolean isInForegroundMode) {
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public boolean isTopMostActivity(Activity activity) {
        return currentActivity == activity;
    }

    public String getmWebsiteId() {
        return TBConfiguration.getInstence(this).getWebsiteId();
    }

    // The sign-in (outside this app) stores the user's id, attendee id and token; "" when signed out.

    public String getUserToken() {
        return TBUtils.getPreferences("user_token", "", this);
    }

    public String getUserId_2() {
        return TBUtils.getPreferences("user_id", "", this);
    }

    public String getAttendeeId() {
        return TBUtils.getPreferences("attendee_id", "", this);
    }
}
