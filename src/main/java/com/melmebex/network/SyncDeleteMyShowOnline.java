/*
 * Sends one MyShow relation removal to delete.php in the background. The callback receives "1"
 * when the server answers "1" for that relation's table, and "0" otherwise. onPostExecute runs the
 * callback first, then on the first failure only shows a long toast about syncing later and sets a
 * preference so the toast does not return.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDeleteMyShowOnline extends AsyncTask<String, Void, String> {
    public Context context;
    public GetRelData relData;
    public String tag = getClass().getSimpleName();
    public JSONArray requestArray;
    public ServiceInterface<String> callback;

    public SyncDeleteMyShowOnline(Context context, GetRelData relData, ServiceInterface<String> callback) {
        super();
        this.context = context;
        this.relData = relData;
        requestArray = new JSONArray();
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        String result = "0";
        String response = null;
        // An AsyncTask instance executes only once, so the array holds just this one entry.
        requestArray.put(relData.toJson());
        try {
            response = HttpClientNew.POST1(context.getString(R.string.server_url) + "delete.php?",
                    requestArray.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
            // The result object is keyed by table name. A missing key, bad JSON or network failure
            // throws and leaves the result at "0".
            String deleteReponse = new JSONObject(response).getJSONObject("result").getString(
                    relData.getTablename());
            Logger.d(tag, "Delete Response: " + deleteReponse);
            if (!TextUtils.isEmpty(deleteReponse) && ("1").equals(deleteReponse)) {
                result = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(String postResult) {
        callback.onComplete(postResult);
        // The preference defaults to true, so the toast appears on the first failure and never
        // again once it is set to false below.
        if (TBUtils.getPreferences("is_first_myshow_sync_fail", Boolean.TRUE, context)
                && postResult != null && !"1".equals(postResult)) {
            TBToast.makeToast(context,
                    "You do not have an internet connection. To save your MyShow selections and notes, tap the Sync icon on the main screen when the red badge appears.", Toast.LENGTH_LONG).show();
            TBUtils.addPreferences("is_first_myshow_sync_fail", false, context);
        }
        super.onPostExecute(postResult);
    }
}
