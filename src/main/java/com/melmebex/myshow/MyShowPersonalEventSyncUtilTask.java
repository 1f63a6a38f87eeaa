package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.utility.TBUtils;

/**
 * Pushes the personal events in the background when they were changed since the last push
 * (pref "PersonalEventChanged"), and clears that flag once the server's events are stored.
 */
public class MyShowPersonalEventSyncUtilTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public MyShowPersonalEventSyncUtilTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (TBUtils.getPreferences("PersonalEventChanged", false, context)
                && new MyShowSyncUtilTask(context).syncUtilForPersonalEvents()) {
            TBUtils.addPreferences("PersonalEventChanged", false, context);
        }
        return null;
    }
}
