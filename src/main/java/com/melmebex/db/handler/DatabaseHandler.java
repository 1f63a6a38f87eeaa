/*
 * Creates the app's SQLite database, building every table from SCHEMA the first time it is
 * created, and offers the raw operations used on it: each website's last update date, a JSON dump
 * of the module relation table, clearing tables, and bulk inserts of JSON rows that replace rows
 * with the same key. getDatabaseInstence keeps one handler per application context, and open()
 * stores that shared handler's writable database in mDatabase. Only the two read methods call
 * open() themselves; the insert, delete, column and transaction methods use mDatabase as it is, so
 * open() must run before them. Transactions follow the usual SQLite order: beginTransaction, the
 * work, setTransactionSuccessful, then endTranscation.
 */
package com.melmebex.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmebex.utility.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's database: the show's tables (filled by the sync) and the user's own data. All
 * handlers and DAOs share one connection per application, so close() leaves it open.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "melmebex.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to choose
     * between onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Run in array order by onCreate, which only happens when the database file is first created,
     * so adding a statement here does not change a database that already exists.
     * insertRecordsNormally matches incoming JSON keys against the column names defined here.
     */
    static final String[] SCHEMA = {
            "CREATE TABLE tb_check_update (website_id TEXT PRIMARY KEY, updated_date TEXT)",
            "CREATE TABLE tb_clickCounts (id INTEGER PRIMARY KEY AUTOINCREMENT, website_id TEXT, type_id INTEGER, counts INTEGER, feature_id INTEGER, display_name TEXT, platform TEXT)",
            "CREATE TABLE tb_website_module_relation (id INTEGER PRIMARY KEY, website_id TEXT, module_id INTEGER, is_active INTEGER)",
            "CREATE TABLE tb_welcome_content (id INTEGER PRIMARY KEY, letter_content TEXT, website_id TEXT)",
            "CREATE TABLE tb_aboutus (id INTEGER PRIMARY KEY, about_us_content TEXT, website_id TEXT)",
            "CREATE TABLE tb_about_app (id INTEGER PRIMARY KEY, about_app_content TEXT, about_app_content_2 TEXT, website_id TEXT)",
            "CREATE TABLE tb_faqs (faq_id INTEGER PRIMARY KEY, question_name TEXT, question_answer TEXT, website_id TEXT, is_active INTEGER, order_index INTEGER)",
            "CREATE TABLE tb_news (news_id INTEGER PRIMARY KEY, headlines TEXT, story TEXT, newsDate TEXT, story_image TEXT, website_id TEXT, is_active INTEGER, order_index INTEGER)",
            "CREATE TABLE tb_alerts (alert_id INTEGER PRIMARY KEY, alert_title TEXT, alert_description TEXT, website_id TEXT, is_active INTEGER)",
            "CREATE TABLE tb_exhibitor (exhibitor_id INTEGER PRIMARY KEY, exhibitor_name TEXT, exhibitor_booth TEXT, featured_exhibitor TEXT, exhibitor_floor_plan TEXT, website_id TEXT, is_active INTEGER)",
            "CREATE TABLE tb_events (event_id INTEGER PRIMARY KEY, event_name TEXT, event_date TEXT, event_start_time TEXT, event_end_time TEXT, event_type INTEGER, event_date_items TEXT, website_id TEXT, is_active INTEGER, location TEXT, description TEXT, track TEXT, grouping TEXT, filter3 TEXT, parent_id INTEGER, event_sem TEXT, checkin_code TEXT)",
            "CREATE TABLE tb_speakers (speaker_id INTEGER PRIMARY KEY, speaker_name TEXT, speaker_last_name TEXT, speaker_company_name TEXT, speaker_title TEXT, speaker_image TEXT, featured_speaker TEXT, website_id TEXT, is_active INTEGER)",
            "CREATE TABLE tb_attendees (attendee_id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, company_name TEXT, title TEXT, image TEXT, message_notification INTEGER, website_id TEXT, is_active INTEGER)",
            "CREATE TABLE tb_user_exhibitor_notes (exhibitor_id INTEGER PRIMARY KEY, exhibitor_notes TEXT, user_id INTEGER)",
            "CREATE TABLE tb_user_event_notes (event_id INTEGER PRIMARY KEY, event_notes TEXT, user_id INTEGER)",
            "CREATE TABLE tb_user_speaker_notes (speaker_id INTEGER PRIMARY KEY, speaker_notes TEXT, user_id INTEGER)",
            "CREATE TABLE tb_user_attendee_notes (attendee_id INTEGER PRIMARY KEY, attendee_notes TEXT, user_id INTEGER)",
            "CREATE TABLE tb_sync_personal_events (event_id INTEGER PRIMARY KEY, event_name TEXT, notes TEXT, event_date TEXT, event_start_time TEXT, event_end_time TEXT, location TEXT, is_active INTEGER, is_status TEXT, website_id TEXT)",
            "CREATE TABLE tb_personal_events (local_event_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, event_name TEXT, notes TEXT, event_date TEXT, event_start_time TEXT, event_end_time TEXT, location TEXT, website_id TEXT)",
            // The relation tables end with their item column: the sync sends that column's name.
            "CREATE TABLE tb_destination (destination_id INTEGER PRIMARY KEY, destination_name TEXT, destination_address TEXT, destination_category TEXT, latitude TEXT, longitude TEXT, website_id TEXT, is_active INTEGER)",
            "CREATE TABLE tb_user_exhibitor_relation (user_id INTEGER, exhibitor_id INTEGER, UNIQUE (user_id, exhibitor_id))",
            "CREATE TABLE tb_user_event_relation (user_id INTEGER, event_id INTEGER, UNIQUE (user_id, event_id))",
            "CREATE TABLE tb_user_destination_relation (user_id INTEGER, destination_id INTEGER, UNIQUE (user_id, destination_id))",
            "CREATE TABLE tb_user_attendee_relation (user_id INTEGER, attendee_id INTEGER, UNIQUE (user_id, attendee_id))",
            "CREATE TABLE tb_user_speaker_relation (user_id INTEGER, speaker_id INTEGER, UNIQUE (user_id, speaker_id))",
            "CREATE TABLE tb_checkins (event_id INTEGER, checkin_time TEXT, checkout_time TEXT, is_synced INTEGER, user_id INTEGER)",
            "CREATE TABLE tb_leads (attendee_id INTEGER, lead_notes TEXT, user_id INTEGER)",
            "CREATE TABLE tb_rel_operations (table_name TEXT, column_name TEXT, value TEXT, operation TEXT, user_id TEXT)",
    };

    /**
     * The shared handler. It is only read and replaced inside the synchronized
     * getDatabaseInstence.
     */
    private static DatabaseHandler instance;

    /**
     * Always the application context, so no Activity is kept alive. getDatabaseInstence compares
     * it by reference.
     */
    private final Context context;

    /**
     * Null until open() runs. Methods that use it without calling open() throw a
     * NullPointerException if they run first.
     */
    private SQLiteDatabase mDatabase;

    /**
     * The item type that a map is opened for.
     */
    public enum CSVTYPE {
        EXHIBITOR
    }

    public DatabaseHandler(Context context) {
        // Passes the application context to the helper, matching the context stored below.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
    }

    /**
     * The application's shared handler.
     */
    public static synchronized DatabaseHandler getDatabaseInstence(Context context) {
        // Any Activity context of the same app maps to the same application context, so the
        // instance is reused; a new handler is made only when none exists or the application
        // context differs.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHandler(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if one statement fails, none of
        // the tables are kept.
        for (String table : SCHEMA) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Goes through the shared instance, so even a handler built directly with the constructor
        // works on the shared connection.
        mDatabase = getDatabaseInstence(context).getWritableDatabase();
    }

    /**
     * The shared connection stays open for the other handlers.
     */
    @Override
    public void close() {
    }

    /**
     * Pair with endTranscation, usually in a finally block. Without setTransactionSuccessful in
     * between, endTranscation rolls the changes back.
     */
    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTranscation() {
        mDatabase.endTransaction();
    }

    /**
     * The latest_date of the website's last pull, or "" before the first one.
     */
    public String getRecordTbCheckUpdate(String websiteId) {
        // Any failure, such as a failed open or a missing table, is logged and returns "", which
        // looks the same as a website with no row yet.
        try {
            open();
            Cursor cursor = mDatabase.rawQuery("select updated_date from tb_check_update where website_id = ?",
                    new String[]{websiteId});
            try {
                // website_id is the primary key, so there is at most one row and only the first
                // one needs reading.
                return cursor.moveToFirst() ? cursor.getString(0) : "";
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e("DatabaseHandler", e.getMessage());
            return "";
        }
    }

    /**
     * Needs open() first. CONFLICT_REPLACE on the website_id key keeps one row per website:
     * storing "d1" and then "d2" for website A leaves the single row A/"d2".
     */
    public void insertUpdateLatestUpdatedDate(String latestDate, String websiteId) {
        ContentValues values = new ContentValues();
        values.put("website_id", websiteId);
        values.put("updated_date", latestDate);
        mDatabase.insertWithOnConflict("tb_check_update", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The local tb_website_module_relation rows, or "" when there are none.
     */
    public Object getWebSiteModuleRelationData() throws JSONException {
        // Each row becomes a JSONObject keyed by column name, with every value read as text
        // (is_active 1 becomes "1"). A SQL NULL reads as null, and putting null into a JSONObject
        // removes that key.
        open();
        JSONArray rows = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("select * from tb_website_module_relation", null);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } finally {
            cursor.close();
        }
        // The return type is Object because the result is either the empty string or a JSONArray,
        // so callers have to check which one they got.
        return rows.length() == 0 ? "" : rows;
    }

    /**
     * The table's columns (PRAGMA table_info: one row per column, its name at index 1).
     */
    public Cursor getColumns(String table) {
        // Needs open() first, and the caller must close the cursor. A table that does not exist
        // gives an empty cursor.
        return mDatabase.rawQuery("PRAGMA table_info(" + table + ")", null);
    }

    public void deleteAllRecordsNormally(String table) {
        // A null where clause deletes every row in the table.
        mDatabase.delete(table, null, null);
    }

    public void deleteAllRecords(String table) {
        // Needs open() first and deletes every row in the table.
        mDatabase.delete(table, null, null);
    }

    /**
     * Inserts the rows, replacing rows with the same key. Values of columns the table does not
     * have are left out.
     */
    public void insertRecordsNormally(JsonArray rows, String table) {
        // Reads the table's real column names first, so JSON fields the table lacks are skipped
        // instead of making the insert fail.
        Set<String> columns = new HashSet<>();
        Cursor cursor = getColumns(table);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        for (JsonElement element : rows) {
            ContentValues values = new ContentValues();
            // Each element must be a JSON object; any other element throws a ClassCastException.
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                if (!columns.contains(entry.getKey())) {
                    continue;
                }
                if (entry.getValue().isJsonNull()) {
                    // A JSON null is stored as SQL NULL.
                    values.putNull(entry.getKey());
                } else {
                    // Numbers and booleans become text (5 becomes "5", true becomes "true"), and
                    // an INTEGER column stores "5" as the integer 5. A nested object or array
                    // throws here.
                    values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            // Replace removes the whole old row with the same primary key or UNIQUE pair, so
            // columns the new JSON leaves out become NULL. Tables with neither, such as tb_leads
            // or tb_checkins, just gain another row.
            mDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
