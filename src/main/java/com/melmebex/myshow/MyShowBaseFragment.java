/*
 * Base of the My Show list screens: a list fragment that can be told to reload (setData). It also
 * holds the relation changes every My Show list makes: a saved item (booth, place, contact,
 * session) is a row of a tb_user_*_relation table; it is changed locally at once and online in the
 * background, and an online change that fails is queued for the next sync.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.text.TextUtils;

import com.melmebex.ListBaseFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.BaseDAOImpl;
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
		final BaseDAOImpl<Object> dao = new BaseDAOImpl<>(context);
		if (insert) {
			dao.addRelation(table, column, userId, id);
		} else {
			dao.removeRelation(table, column, userId, id);
		}
		GetRelData relData = new GetRelData(table, userId, column, id);
		ServiceInterface<String> queueOnFailure = new ServiceInterface<String>() {
			@Override
			public void onComplete(String response) {
				// Only "1" (and "2" for an insert) reached the server.
				if (TextUtils.isEmpty(response) || "0".equals(response)) {
					dao.insertOperation(table, column, id, insert ? "insert" : "delete", userId);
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
