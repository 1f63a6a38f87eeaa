/*
 * Sends one table name, and optionally an updated date, to the server on a background thread and
 * writes the returned rows into the local database. doInBackground works out a failure flag, and
 * onPostExecute inverts it, so the callback gets true on success and false on failure.
 * Cancellation passes null instead.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

/**
 * Downloads the rows of one table from the server and stores them in the local database.
 */

public class LoadDatabaseTableTask extends AsyncTask<String, Void, Boolean> {

	public Context context = null;
	public final String tag = getClass().getName();
	public ServiceInterface<Boolean> callback = null;

	public LoadDatabaseTableTask(Context context ,ServiceInterface<Boolean> callback){
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void onCancelled() {
		// Cancellation reports null, which the callback can tell apart from the true or false of a
		// finished run.
		callback.onComplete(null);
	}
	
	@Override
	public Boolean doInBackground(String... params) {
		// true when the server sent no result or the request failed
		boolean isFailed = false;
		DatabaseHandler databaseHandler = null;
		String updateResponse = "";
		// params[0] is the table name. When more than two arguments are given, params[2] is sent
		// as updated_date and the table is updated in place rather than emptied first.
		String tablename = params[0];
		try {
			databaseHandler = new DatabaseHandler(context);
			String url = context.getString(R.string.server_url)+context.getString(R.string.get_data_utf8_url);
			String token = ((TBApplication)context.getApplicationContext()).getUserToken();
			JSONObject jParams = new JSONObject();
			jParams.put("tablename", tablename);
			jParams.put("platform", "android");
			
			if (params.length > 2) {
				jParams.put("updated_date", params[2]);
			}
			
			updateResponse = HttpClientNew.POST1(url, jParams.toString(), token);
			
			// A missing "result" key or an unparseable response throws and lands in the catch, so
			// it counts as a failure just like an empty result.
			if (TextUtils.isEmpty(new JSONObject(updateResponse).getString("result"))) {
				isFailed = true;
			} else {
				databaseHandler.open();

				// without an updated date the table is reloaded in full
				if (params.length <= 2) {
					databaseHandler.deleteAllRecordsNormally(tablename);
				}
				
				// A result of "0" means no rows. On a full reload the table was already emptied
				// above, so it stays empty.
				if (!("0".equals(new JSONObject(updateResponse).getString("result")))) {
					Logger.d(tag, "Data Received: " + new JSONObject(updateResponse).getString("result"));
					JsonParser parser = new JsonParser();
					JsonArray dataArray = parser.parse(new JSONObject(updateResponse).getString("result"))
							.getAsJsonArray();
					databaseHandler.insertRecordsNormally(dataArray, tablename);
				}
			}
		} catch (Exception e) {
			// The exception message replaces the response so that the log line below shows it.
			updateResponse = e.getMessage();
			isFailed = true;
		} finally {
			// The handler is closed in finally so it is released on success, failure or exception
			// alike.
			if (databaseHandler != null)
				databaseHandler.close();
		}	
		
		Logger.d(tag, "Response: " + updateResponse);
		return isFailed;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// Inverts the failure flag. For example, isFailed true reaches the callback as false.
		callback.onComplete(!result);
	}
}
