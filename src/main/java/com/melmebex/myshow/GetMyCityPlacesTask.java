/*
 * Loads the user's My City places (tb_user_destination_relation joined with tb_destination) in
 * the background and hands them to the callback: an empty list when none is saved, null when the
 * read failed. Nothing is handed on once the task is cancelled.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

public class GetMyCityPlacesTask extends AsyncTask<Void, Void, ArrayList<DestinationContentModel>> {

	private final ServiceInterface<ArrayList<DestinationContentModel>> callback;
	private final Context context;

	public GetMyCityPlacesTask(ServiceInterface<ArrayList<DestinationContentModel>> callback, Context context) {
		this.callback = callback;
		this.context = context.getApplicationContext();
	}

	@Override
	protected ArrayList<DestinationContentModel> doInBackground(Void... params) {
		try {
			return getPlaces(context, true);
		} catch (Exception e) {
			Logger.e(getClass().getName(), e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<DestinationContentModel> result) {
		callback.onComplete(result);
	}

	/**
	 * The active places the user saved (saved true) or has not saved yet, by category and name.
	 */
	static ArrayList<DestinationContentModel> getPlaces(Context context, boolean saved) {
		ArrayList<DestinationContentModel> places = new ArrayList<DestinationContentModel>();
		String userId = ((TBApplication) context.getApplicationContext()).getUserId_2();
		Cursor cursor = DatabaseHandler.getDatabaseInstence(context).getReadableDatabase().rawQuery(
				"select destination_id, destination_name, destination_address, destination_category, latitude, longitude"
						+ " from tb_destination where is_active = 1 and destination_id " + (saved ? "in" : "not in")
						+ " (select destination_id from tb_user_destination_relation where user_id = ?)"
						+ " order by destination_category, destination_name", new String[] { userId });
		try {
			while (cursor.moveToNext()) {
				places.add(new DestinationContentModel(cursor.getInt(0), Uri.decode(cursor.getString(1)),
						Uri.decode(cursor.getString(2)), Uri.decode(cursor.getString(3)), cursor.getString(4), cursor.getString(5)));
			}
		} finally {
			cursor.close();
		}
		return places;
	}
}
