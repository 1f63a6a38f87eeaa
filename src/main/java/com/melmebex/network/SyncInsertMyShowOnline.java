/*
 * Sends one MyShow relation addition to insert.php in the background and passes the callback "1"
 * or "2" when the server answers so for that relation's table, and "0" otherwise. Both "1" and "2"
 * count as non-failures. Any other result shows a long toast about syncing later, only the first
 * time, before the callback runs.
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

public class SyncInsertMyShowOnline extends AsyncTask<String, Void, String> {
    public Context context;
    public GetRelData relData;
    public String tag = getClass().getSimpleName();
    public JSONArray requestArray;
    public ServiceInterface<String> callback;

    public SyncInsertMyShowOnline(Context context, GetRelData relData, ServiceInterface<String> callback) {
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
            response = HttpClientNew.POST1(context.getString(R.string.server_url) + "insert.php?",
                    requestArray.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
            // The result object is keyed by table name. A missing key, bad JSON or network failure
            // throws and leaves the result at "0".
            String insertReponse = new JSONObject(response).getJSONObject("result").getString(
                    relData.getTablename());
            Logger.d(tag, "insert Response: " + insertReponse);
            // Only an exact "1" or "2" passes through, and any other answer, such as "3", becomes
            // "0".
            if (!TextUtils.isEmpty(insertReponse) && ("1").equals(insertReponse)) {
                result = "1";
            } else if (!TextUtils.isEmpty(insertReponse) && ("2").equals(insertReponse)) {
                result = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(String postResult) {
        super.onPostExecute(postResult);
        // The toast comes before the callback here. The preference defaults to true, which limits
        // the toast to the first failure.
        if (TBUtils.getPreferences("is_first_myshow_sync_fail", Boolean.TRUE, context)
                && postResult != null && !"1".equals(postResult) && !"2".equals(postResult)) {
            TBToast.makeToast(
                    context,
                    "You do not have an internet connection. To save your MyShow selections and notes, tap the Sync icon on the main screen when the red badge appears.", Toast.LENGTH_LONG).show();
            TBUtils.addPreferences("is_first_myshow_sync_fail", false, context);
        }
        callback.onComplete(postResult);
    }
}
