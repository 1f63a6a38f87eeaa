/*
 * Base of the My Show list screens: a list fragment that can be told to reload (setData). It also
 * holds the relation changes every My Show list makes: a saved item (booth, place, contact,
 * session) is a row of a tb_user_*_relation table; it is changed locally at once and online in the
 * background, and an online change that fails is queued for the next sync.
 */
package com.melmebex.myshow;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melmebex.ListBaseFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;

public abstract class MyShowBaseFragment extends ListBaseFragment {

	/**
	 * Reloads the list from the database.
	 */
	public abstract void setData();

	/**
	 * Saves (insert true) or removes the current user's relation to the item id in table, e.g.
	 * ("tb_user_destination_relation", "destination_id", "7").
	 */
	public static void changeRelation(final Context context, final String table, final String column, final String id,
			final boolean insert) {
		final String userId = ((TBApplication) context.getApplicationContext()).getUserId_2();
		SQLiteDatabase db = DatabaseHandler.getDatabaseInstence(context).getWritableDatabase();
		if (insert) {
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put(column, id);
			db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} else {
			db.delete(table, "user_id=? and " + column + "=?", new String[] { userId, id });
		}
		GetRelData relData = new GetRelData(table, userId, column, id);
		ServiceInterface<String> queueOnFailure = new ServiceInterface<String>() {
			@Override
			public void onComplete(String response) {
				// Only "1" (and "2" for an insert) reached the server.
				if (TextUtils.isEmpty(response) || "0".equals(response)) {
					new BaseDAOImpl<Object>(context).insertOperation(table, column, id, insert ? "insert" : "delete", userId);
				}
			}
		};
		if (insert) {
			new SyncInsertMyShowOnline(context, relData, queueOnFailure).execute();
		} else {
			new SyncDeleteMyShowOnline(context, relData, queueOnFailure).execute();
		}
	}
}
