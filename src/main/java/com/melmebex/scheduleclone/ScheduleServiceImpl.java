/*
 * Loads, off the main thread, the distinct values of one kind for an event type (2 track,
 * 3 grouping, 4 filter3, 5 event dates) and hands them to the callback; null on error.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.schedule.ScheduleDAOImpl;

import java.util.ArrayList;

public class ScheduleServiceImpl extends AsyncTask<String, Void, ArrayList<String>> {

    private final Context context;
    private final ServiceInterface<ArrayList<String>> callback;
    private final int kind;

    public ScheduleServiceImpl(Context context, ServiceInterface<ArrayList<String>> callback, int kind) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * params[0] is the event type.
     */
    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return new ScheduleDAOImpl(context).getFilterValues(kind, params[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        callback.onComplete(result);
    }
}
