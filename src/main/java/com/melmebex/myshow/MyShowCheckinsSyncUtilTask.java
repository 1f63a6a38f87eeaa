package com.melmebex.myshow;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melmebex.utility.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pushes the check-ins and check-outs not yet sent (tb_checkins rows with is_synced=0) to the
 * server and marks them sent once it answers "1". Runs in the background when started with
 * execute(), or on the caller's thread through syncUtilForCheckins().
 */
public class MyShowCheckinsSyncUtilTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "MyShowCheckinsSyncUtilTask";
    private final Context context;

    public MyShowCheckinsSyncUtilTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        syncUtilForCheckins();
        return null;
    }

    /** The check-in push. */
    public void syncUtilForCheckins() {
        try {
            SQLiteDatabase db = MyShowSyncUtilTask.database(context);
            JSONArray checkins = MyShowSyncUtilTask.rows(db, "select * from tb_checkins where is_synced=?",
                    new String[]{"0"}, null);
            if (MyShowSyncUtilTask.push(context, "syncCheckins.php?", "checkins", checkins)) {
                ContentValues synced = new ContentValues();
                synced.put("is_synced", 1);
                for (int i = 0; i < checkins.length(); i++) {
                    JSONObject row = checkins.getJSONObject(i);
                    db.update("tb_checkins", synced, "event_id=? and checkin_time=? and is_synced=0",
                            new String[]{row.getString("event_id"), row.getString("checkin_time")});
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "Check-in sync failed: " + e.getMessage());
        }
    }
}
