package com.melmebex.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The relation changes (My Show adds and removes) that could not reach the server yet; the sync
 * sends them later.
 */
public class RelDatabaseHandler {

    private final SQLiteDatabase mDatabase;

    public RelDatabaseHandler(Context context) {
        mDatabase = DatabaseHandler.getDatabaseInstence(context).getWritableDatabase();
    }

    /**
     * Records a change; it replaces an earlier pending change of the same item.
     */
    public void addOperation(String table, String column, String value, String operation, String userId) {
        removeOperation(table, column, value);
        ContentValues values = new ContentValues();
        values.put("table_name", table);
        values.put("column_name", column);
        values.put("value", value);
        values.put("operation", operation);
        values.put("user_id", userId);
        mDatabase.insert("tb_rel_operations", null, values);
    }

    /**
     * Drops the pending change of an item, if any.
     */
    public void removeOperation(String table, String column, String value) {
        mDatabase.delete("tb_rel_operations", "table_name = ? and column_name = ? and value = ?",
                new String[]{table, column, value});
    }

    public String getInsertedRecords(String table, String column) {
        return getRecords(table, column, "insert");
    }

    public String getDeletedRecords(String table, String column) {
        return getRecords(table, column, "delete");
    }

    /**
     * The pending ids joined by commas, "" when there are none.
     */
    private String getRecords(String table, String column, String operation) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("select value from tb_rel_operations where table_name = ? and "
                + "column_name = ? and operation = ?", new String[]{table, column, operation});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return TextUtils.join(",", ids);
    }

    public void deleteAllRecords(String table) {
        mDatabase.delete("tb_rel_operations", "table_name = ?", new String[]{table});
    }
}
