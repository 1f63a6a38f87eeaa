package com.melmebex.myshow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmebex.utility.Logger;

import org.json.JSONArray;

/**
 * Pushes the leads captured on this device (tb_leads) to the server and removes the sent ones once
 * it answers "1". Runs on the caller's thread; errors are logged and swallowed.
 */
public class MyShowLeadsSyncUtilTask {

    private static final String TAG = "MyShowLeadsSyncUtilTask";
    private final Context context;

    public MyShowLeadsSyncUtilTask(Context context) {
        this.context = context;
    }

    public void syncUtilForLeads() {
        try {
            SQLiteDatabase db = MyShowSyncUtilTask.database(context);
            JSONArray leads = MyShowSyncUtilTask.rows(db, "select * from tb_leads", null, null);
            if (MyShowSyncUtilTask.push(context, "syncLeads.php?", "leads", leads)) {
                for (int i = 0; i < leads.length(); i++) {
                    db.delete("tb_leads", "attendee_id=?", new String[]{leads.getJSONObject(i).getString("attendee_id")});
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "Leads sync failed: " + e.getMessage());
        }
    }
}
