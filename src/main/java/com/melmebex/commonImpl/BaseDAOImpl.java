package com.melmebex.commonImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Base of the data access classes: the shared database and the content query of one model type.
 */
public class BaseDAOImpl<T> {

    protected Context mContext;

    protected SQLiteDatabase mDatabase;

    public BaseDAOImpl(Context context) {
        mContext = context;
    }

    public void open() throws SQLException {
        mDatabase = DatabaseHandler.getDatabaseInstence(mContext).getWritableDatabase();
    }

    /**
     * The connection is shared by the whole app and stays open.
     */
    public void close() {
    }

    /**
     * The rows that match the filter; subclasses with content override it.
     */
    public ArrayList<T> getContent(T filter) {
        return null;
    }

    /**
     * Saves the user's relation to an item in a tb_user_*_relation table (once). A pending change of
     * the item is dropped, here and in removeRelation: this later change replaces it, online or
     * queued.
     */
    public void addRelation(String table, String column, String userId, String id) {
        try {
            open();
            new RelDatabaseHandler(mContext).removeOperation(table, column, id);
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put(column, id);
            mDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    public void removeRelation(String table, String column, String userId, String id) {
        try {
            open();
            new RelDatabaseHandler(mContext).removeOperation(table, column, id);
            mDatabase.delete(table, "user_id = ? and " + column + " = ?", new String[]{userId, id});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Keeps a relation change ("insert" or "delete") that did not reach the server for the next
     * sync.
     */
    public void insertOperation(String table, String column, String id, String operation, String userId) {
        new RelDatabaseHandler(mContext).addOperation(table, column, id, operation, userId);
    }
}
