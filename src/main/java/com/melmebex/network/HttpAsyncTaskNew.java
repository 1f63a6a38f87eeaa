package com.melmebex.network;

import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;

import org.json.JSONObject;

/**
 * Posts params {url, body, token} in the background and hands the response's "result" string to
 * the callback on the UI thread; on an error the callback gets null and the error text.
 */
public class HttpAsyncTaskNew extends AsyncTask<String, Void, String> {

    private final ServiceInterfaceNew<String> callback;
    private String url;
    private String errorMsg;

    public HttpAsyncTaskNew(ServiceInterfaceNew<String> callback) {
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... params) {
        url = params[0];
        try {
            return new JSONObject(HttpClientNew.POST1(url, params[1], params[2])).getString("result");
        } catch (Exception e) {
            errorMsg = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        callback.onComplete(result, url, errorMsg);
    }
}
