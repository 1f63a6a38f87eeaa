package com.melmebex.myshow;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Pushes the user's My Show notes and personal events to the server. Runs on the caller's
 * (background) thread; every error is logged and swallowed, offline included.
 */
public class MyShowSyncUtilTask {

    private static final String[] NOTES_TABLES = {"tb_user_exhibitor_notes", "tb_user_event_notes",
            "tb_user_speaker_notes", "tb_user_attendee_notes"};
    private static final String TAG = "MyShowSyncUtilTask";
    private final Context context;

    public MyShowSyncUtilTask(Context context) {
        this.context = context;
    }

    /** Sends every notes table; the server keeps the user's copy of each. */
    public void syncUtilForNotes() {
        try {
            SQLiteDatabase db = database(context);
            JSONObject tables = new JSONObject();
            for (String table : NOTES_TABLES) {
                tables.put(table, rows(db, "select * from " + table, null, null));
            }
            post(context, "syncNotes.php?", new JSONObject().put("tables", tables));
        } catch (Exception e) {
            Logger.d(TAG, "Notes sync failed: " + e.getMessage());
        }
    }

    /**
     * Sends the personal events made on this device (tb_personal_events) and the user's server
     * events edited here (tb_sync_personal_events rows with is_status "U"). The server answers with the user's events,
     * which replace tb_sync_personal_events; the sent local events are then removed, as they are
     * now among the server's. Returns true when that was stored.
     */
    public boolean syncUtilForPersonalEvents() {
        try {
            String websiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
            String[] args = {websiteId};
            SQLiteDatabase db = database(context);
            // A created event carries only the columns the server's events have, without a local id.
            Set<String> keep = columns(db, "tb_sync_personal_events");
            keep.remove("event_id");
            JSONObject body = new JSONObject();
            body.put("created", rows(db, "select * from tb_personal_events where website_id=?", args, keep));
            body.put("changed", rows(db, "select * from tb_sync_personal_events where website_id=? and is_status=?",
                    new String[]{websiteId, "U"}, null));
            JSONObject reply = post(context, "syncPersonalEvents.php?", body);
            if (!"0".equals(reply.getString("error"))) {
                return false;
            }
            DatabaseHandler handler = new DatabaseHandler(context);
            try {
                handler.open();
                handler.beginTransaction();
                handler.deleteAllRecordsNormally("tb_sync_personal_events");
                handler.insertRecordsNormally(JsonParser.parseString(reply.getString("result")).getAsJsonArray(),
                        "tb_sync_personal_events");
                db.delete("tb_personal_events", "website_id=?", args);
                handler.setTransactionSuccessful();
            } finally {
                handler.endTranscation();
                handler.close();
            }
            return true;
        } catch (Exception e) {
            Logger.d(TAG, "Personal events sync failed: " + e.getMessage());
            return false;
        }
    }

    static SQLiteDatabase database(Context context) {
        return DatabaseHandler.getDatabaseInstence(context).getWritableDatabase();
    }

    /** The rows of a query as JSON objects, limited to the given columns unless keep is null. */
    static JSONArray rows(SQLiteDatabase db, String sql, String[] args, Set<String> keep) throws JSONException {
        JSONArray rows = new JSONArray();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (keep == null || keep.contains(cursor.getColumnName(i))) {
                        row.put(cursor.getColumnName(i), cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
                    }
                }
                rows.put(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }

    /** Posts body to the server endpoint with the user's token and parses the JSON reply. */
    private static JSONObject post(Context context, String endpoint, JSONObject body) throws Exception {
        TBApplication app = (TBApplication) context.getApplicationContext();
        String response = HttpClientNew.POST1(app.getString(R.string.server_url) + endpoint, body.toString(),
                app.getUserToken());
        Logger.d(TAG, endpoint + " response: " + response);
        return new JSONObject(response);
    }

    /** Posts rows under key, unless there are none; true when the server took them (result "1"). */
    static boolean push(Context context, String endpoint, String key, JSONArray rows) throws Exception {
        return rows.length() > 0
                && "1".equals(post(context, endpoint, new JSONObject().put(key, rows)).getString("result"));
    }
}
