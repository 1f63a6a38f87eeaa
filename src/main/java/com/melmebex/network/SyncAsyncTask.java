/*
 * Runs a two-way sync in the background behind a non-cancellable progress dialog, then reports to
 * the callback. doInBackground first pushes local data in a fixed order: messages when messaging
 * is enabled, MyShow notes, check-ins, leads and personal events, relation changes and click
 * counts. It then fetches the share id and submits surveys, raising progress through 10, 25, 50
 * and 75, and last pulls changed tables with syncTablesFromServer. Only that final pull sets
 * syncSucceeded, which onPostExecute reads to pass either the sync-completed string or null. With
 * syncOnly set, every upload step is skipped and the dialog shows a spinner instead of a bar.
 */
package com.melmebex.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.gson.JsonArray;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.GetClickCount;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.CheckForMessageUpdate;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.myshow.MyShowCheckinsSyncUtilTask;
import com.melmebex.myshow.MyShowLeadsSyncUtilTask;
import com.melmebex.myshow.MyShowSyncUtilTask;
import com.melmebex.surveys.SubmitSurveyTask;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask which pushes local changes to the server and pulls the updated
 * table data into the local database.
 */
public class SyncAsyncTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Field names expected inside each table object of the server's tables array. updated_date is
     * also the key under which buildPostData sends the stored last sync date.
     */
    public final String dataKey = "data";
    public final String tableNameKey = "tableName";
    public final String updatedDateKey = "updated_date";
    /**
     * Key in the server's result object whose value is saved as the website's new last update
     * date.
     */
    public final String latestDateKey = "latest_date";
    public Context context;
    public String tag = getClass().getSimpleName();
    /**
     * Created in onPreExecute and set back to null in onPostExecute, so progress updates check it
     * before use.
     */
    public ProgressDialog progressDialog;
    public ServiceInterface<String> callback;
    /**
     * Written on the background thread and read in onPostExecute. It stays false unless
     * syncTablesFromServer returns true.
     */
    public boolean syncSucceeded = false;
    /**
     * When true, doInBackground only pulls tables, and onPreExecute leaves the dialog without a
     * horizontal bar.
     */
    public boolean syncOnly = false;
    /**
     * Read once at construction. It keys the stored last update date both when the request is
     * built and when the new date is saved.
     */
    public String websiteId;

    public SyncAsyncTask(Context context, ServiceInterface<String> callback) {
        this.context = context;
        this.callback = callback;
        websiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
    }

    public SyncAsyncTask(Context context, ServiceInterface<String> callback, boolean syncOnly) {
        this.context = context;
        this.callback = callback;
        websiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
        this.syncOnly = syncOnly;
    }

    //Create Sync POST Data
    public final JSONObject buildPostData() {
        // Builds the request body for the table pull from the last update date stored for this
        // website, city, app type, website-module relation data and platform. It returns null if
        // any put fails, and syncTablesFromServer then skips the request and returns false.
        JSONObject postData = new JSONObject();
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        String lastUpdatedDate = databaseHandler.getRecordTbCheckUpdate(websiteId);
        try {
            // A null date from the database becomes an empty string, so updated_date is always
            // present before it is passed through TBUtils.encodingData.
            lastUpdatedDate = TextUtils.isEmpty(lastUpdatedDate) ? "" : lastUpdatedDate;
            postData.put(updatedDateKey, TBUtils.encodingData(lastUpdatedDate));
            postData.put("city_id", String.valueOf(TBConfiguration.getInstence(context).getCityId()));
            postData.put("compress", "1");
            postData.put("event_type", String.valueOf(TBConfiguration.getInstence(context).getCurrAppTypeId()));
            postData.put("tb_website_module_relation", databaseHandler.getWebSiteModuleRelationData());
            postData.put("platform", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return postData;
    }

    /**
     * Asks the server for the share id. The id is stored under the key_share preference only when
     * error is "0" and result is neither empty nor "0". Any exception is printed and swallowed, so
     * the rest of the sync continues.
     */
    public final void fetchSharedId() {
        String url, response = "";
        JSONObject jObject;
        try {
            url = context.getString(R.string.server_url) + context.getString(R.string.get_shared_id);
            String token = ((TBApplication) context.getApplicationContext()).getUserToken();
            response = HttpClientNew.POST1(url, "", token);
            Logger.d(tag, "Share Response" + response);
            jObject = new JSONObject(response);
            if (jObject.getString("error").equals("0")
                    && !TextUtils.isEmpty(new JSONObject(response).getString("result"))
                    && !("0".equals(new JSONObject(response).getString("result")))) {
                TBUtils.addPreferences("key_share", new JSONObject(response).getString("result"), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the locally recorded relation inserts and deletes for five relation tables in at
     * most two requests, one to insert.php and one to delete.php. Each request carries one entry
     * per table that has changes of that kind. The method returns true once the responses are
     * processed and false on any exception.
     */
    public final boolean pushRelationChanges() {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        RelDatabaseHandler relDatabaseHandler = new RelDatabaseHandler(context);
        ArrayList<String> tableList = new ArrayList<String>();
        tableList.add("tb_user_exhibitor_relation");
        tableList.add("tb_user_event_relation");
        tableList.add("tb_user_destination_relation");
        tableList.add("tb_user_attendee_relation");
        tableList.add("tb_user_speaker_relation");

        try {
            databaseHandler.open();
            JSONArray insertData = new JSONArray();
            JSONArray deleteData = new JSONArray();
            for (String tablename : tableList) {
                GetRelData updateRelData;
                Cursor cursor = databaseHandler.getColumns(tablename);
                // getColumns lists the table's columns, so the last row's column 1 is the name of the
                // related id column (such as exhibitor_id), under which the changes are recorded.
                cursor.moveToLast();
                String idColumn = cursor.getString(1);
                cursor.close();
                // An empty string means the table has no pending inserts, so no entry is added for
                // it. The same holds for deletes below.
                String relinsertData = relDatabaseHandler.getInsertedRecords(tablename, idColumn);

                if (!("").equals(relinsertData)) {
                    updateRelData = new GetRelData(tablename, ((TBApplication) context.getApplicationContext())
                            .getUserId_2(), idColumn, relinsertData);
                    insertData.put(updateRelData.toJson());
                }

                String relDeleteData = relDatabaseHandler.getDeletedRecords(tablename, idColumn);
                if (!("").equals(relDeleteData)) {
                    updateRelData = new GetRelData(tablename, ((TBApplication) context.getApplicationContext())
                            .getUserId_2(), idColumn, relDeleteData);
                    deleteData.put(updateRelData.toJson());
                }
            }

            JSONObject insertResult = null;
            JSONObject deleteResult = null;
            if (insertData.length() > 0) {
                String insertResponse = HttpClientNew.POST1(((TBApplication) context.getApplicationContext())
                        .getString(R.string.server_url)
                        + "insert.php?", insertData.toString(), ((TBApplication) context.getApplicationContext())
                        .getUserToken());
                Logger.d(tag, "insert Response: " + insertResponse);

                // The response's result is itself a JSON string holding an object keyed by table
                // name, hence the second parse.
                insertResult = new JSONObject(new JSONObject(insertResponse).getString("result"));
            }

            if (deleteData.length() > 0) {
                String deleteResponse = HttpClientNew.POST1(((TBApplication) context.getApplicationContext())
                        .getString(R.string.server_url) + "delete.php?", deleteData.toString(),
                        ((TBApplication) context.getApplicationContext()).getUserToken());
                Logger.d(tag, "Delete Response: " + deleteResponse);

                deleteResult = new JSONObject(new JSONObject(deleteResponse).getString("result"));
            }

            // getString throws when a sent response has no key for a table. That ends this loop
            // and returns false, so that table and every later one keep their pending changes.
            for (String tablename : tableList) {
                // A table's local changes are cleared when each request that was sent answered "1"
                // for it; a kind of change that was not sent does not hold them back.
                if ((insertResult == null || ("1").equals(insertResult.getString(tablename)))
                        && (deleteResult == null || ("1").equals(deleteResult.getString(tablename)))) {
                    relDatabaseHandler.deleteAllRecords(tablename);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseHandler.close();
        }
        return false;
    }

    /**
     * Pulls changed tables from the server and writes them into the local database inside one
     * transaction. It returns true only when the whole response was read and written without an
     * exception, and false when post data is missing, the request fails or any parse or write
     * throws.
     */
    public final boolean syncTablesFromServer() {
        long totalTime = 0;
        JsonParser jsonParser = null;
        String tableName = null;
        boolean isSuccess;
        String updated_date = null;
        JsonArray rootArray = null;
        JSONObject postData = buildPostData();
        JsonToken token = null;

        if (postData != null) {
            String response;
            try {
                String url = context.getString(R.string.server_url) + context.getString(R.string.getData);
                String userToken = ((TBApplication) context.getApplicationContext()).getUserToken();
                response = HttpClientNew.POST1(url, postData.toString(), userToken);

                JsonFactory jsonF = new JsonFactory();
                // The tables array arrives as a string inside result, so it is extracted first and
                // then streamed with Jackson token by token rather than parsed whole.
                jsonParser = jsonF.createJsonParser(new JSONObject(response).getJSONObject("result")
                        .getString("tables"));

                com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
                DatabaseHandler db = DatabaseHandler.getDatabaseInstence(context);
                db.open();

                // The new latest date is written after beginTransaction, so it belongs to the same
                // transaction as the table rows and is marked successful only together with them.
                db.beginTransaction();
                db.insertUpdateLatestUpdatedDate(new JSONObject(response).getJSONObject("result")
                        .getString(latestDateKey), websiteId);
                try {
                    // Each table arrives as an object with tableName, updated_date and data
                    // fields. These are collected as their field names appear and acted on at the
                    // object's END_OBJECT. Other tokens, such as the opening START_ARRAY, match no
                    // branch and are passed over.
                    while (true) {
                        token = jsonParser.nextToken();
                        if (token == JsonToken.END_ARRAY) {
                            break;
                        }
                        String currentName = jsonParser.getCurrentName();
                        if (token != null && token.equals(JsonToken.START_OBJECT)) {
                            // Reset the collected table values
                            rootArray = null;
                            tableName = null;
                            updated_date = null;
                        } else if (token != null && token.equals(JsonToken.END_OBJECT)) {
                            // A table is written only when all three fields were seen, and an
                            // object missing any of them is logged and ignored. For example,
                            // {"tableName":"t","updated_date":"","data":"0"} empties t and then
                            // inserts zero rows.
                            if (rootArray != null && tableName != null && updated_date != null) {

                                // Delete whole data if we get an empty updated date.
                                if (TextUtils.isEmpty(updated_date)) {
                                    db.deleteAllRecordsNormally(tableName);
                                    Log.e(this.tag, "Table Deleted: " + tableName);
                                }
                                //Execute DB Operation
                                long currentTimeInsertion = System.currentTimeMillis();
                                Log.e(this.tag, "Add some operation for " + tableName + " " + rootArray.size()
                                        + " data");
                                db.insertRecordsNormally(rootArray, tableName);
                                currentTimeInsertion = System.currentTimeMillis() - currentTimeInsertion;
                                totalTime += currentTimeInsertion;
                                Logger.d(tag, "Total time in sync db write per file .. " + currentTimeInsertion
                                        + " ms");

                                rootArray = null;
                                tableName = null;
                                updated_date = null;
                            } else {
                                Log.e(this.tag, "Some thing wrong here");
                            }
                            Log.e(this.tag, "Token " + currentName);
                            // Consumes the token after the object, either the next object's
                            // START_OBJECT or the array's END_ARRAY. The fields were already
                            // cleared above, and after the last object the following read returns
                            // null and ends the loop.
                            jsonParser.nextToken();
                        } else if (token != null && token == JsonToken.FIELD_NAME) {
                            // Moves onto the field's value, while currentName still holds the
                            // field name read before the move.
                            jsonParser.nextToken();
                            if (currentName.equals(dataKey)) {
                                // The server returns "0" instead of an array if no data was found for that table.
                                if ("0".equals(jsonParser.getText())) {
                                    rootArray = new JsonArray();
                                } else {
                                    try {
                                        // The data is expected as text holding a JSON array. If it
                                        // does not parse or is not an array, an empty array is
                                        // used, so the table is still processed and still emptied
                                        // when its updated date is empty.
                                        rootArray = parser.parse(jsonParser.getText()).getAsJsonArray();
                                    } catch (Exception e) {
                                        rootArray = new JsonArray();
                                    }
                                }
                            } else if (currentName.equals(tableNameKey)) {
                                tableName = jsonParser.getText();
                            } else if (currentName.equals(updatedDateKey)) {
                                updated_date = jsonParser.getText();
                            }
                        } else if (token == null) {
                            // end of input
                            break;
                        }
                    }
                    // Reached only when the loop ended without an exception, so the transaction is
                    // marked successful just then.
                    db.setTransactionSuccessful();
                    db.endTranscation();
                    isSuccess = true;
                    Logger.d("Time", "Total time in sync db write (Whole) " + (totalTime / 1000) + " sec");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Ends the transaction without setTransactionSuccessful, so this run's rows
                    // and latest date are not marked for commit, and the method reports failure.
                    db.endTranscation();
                    isSuccess = false;
                } finally {
                    db.close();
                }

                jsonParser.close();
                if (token == null) {
                    Log.e(this.tag, "Something worong here tokn = 0 ");
                }
                return isSuccess;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(tag, "Empty post data");
        }
        // Reached when post data is null or when the request, response parsing or database setup
        // throws.
        return false;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context); // have to initialize dialog first before using it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating..");
        Drawable drawable = context.getResources().getDrawable(R.drawable.sync_progress);
        // Only the full sync publishes progress, so only it gets a horizontal 0 to 100 bar. A
        // sync-only run keeps the default spinner style.
        if (!syncOnly) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setProgressDrawable(drawable);
        }
        progressDialog.show();
    }

    /**
     * Uploads all stored click counts as countDetail and deletes the local tb_clickCounts rows
     * only when the server's result is "1", so counts that fail to upload remain for the next
     * sync. If building the payload throws, the request is still sent with whatever was added
     * before the failure.
     */
    public void syncClickCounts() {
        JSONObject jObject = new JSONObject();
        JSONArray jArray = null;

        ClickCountDAOImpl clickDAO = new ClickCountDAOImpl(context);
        try {
            ArrayList<GetClickCount> list = clickDAO.getClickCountsData();
            jArray = new JSONArray();
            for (GetClickCount getClickCount : list) {
                jArray.put(getClickCount.encode());
            }
            jObject.put("countDetail", jArray);
            jObject.put("platform", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = null;
        try {
            String sync_url = context.getString(R.string.server_url) + context.getString(R.string.app_analytics);
            String token = ((TBApplication) context.getApplicationContext()).getUserToken();
            String postResponse = HttpClientNew.POST1(sync_url, jObject.toString(), token);
            Log.d("Server Response", postResponse);
            JSONObject resultJson = new JSONObject(postResponse);
            result = resultJson.getString("result");
            if ("1".equalsIgnoreCase(result)) {
                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                try {
                    databaseHandler.open();
                    databaseHandler.deleteAllRecords("tb_clickCounts");
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    databaseHandler.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer doInBackground(String... arg0) {
        // A sync-only run goes straight to the table pull and publishes no progress, which matches
        // the spinner dialog set up in onPreExecute.
        if (syncOnly) {
            syncSucceeded = syncTablesFromServer();
            return null;
        }

        long totalTime = System.currentTimeMillis();
        long currentTimeInsertion = totalTime;
        if (TBConfiguration.getInstence(context).isMessagingEnabled()) {
            CheckForMessageUpdate checkForMessageUpdate = new CheckForMessageUpdate(context);
            checkForMessageUpdate.sendBroadcastAfterMessagesUpdate(checkForMessageUpdate.fetchMessagesInBackground());
        }
        MyShowSyncUtilTask myShowSyncTask = new MyShowSyncUtilTask(context);
        myShowSyncTask.syncUtilForNotes();
        publishProgress(10);

        MyShowCheckinsSyncUtilTask checkinsSyncTask = new MyShowCheckinsSyncUtilTask(context);
        checkinsSyncTask.syncUtilForCheckins();

        MyShowLeadsSyncUtilTask leadSyncTask = new MyShowLeadsSyncUtilTask(context);
        leadSyncTask.syncUtilForLeads();

        myShowSyncTask.syncUtilForPersonalEvents();
        publishProgress(25);
        currentTimeInsertion = System.currentTimeMillis() - currentTimeInsertion;

        long currentTime = System.currentTimeMillis();
        pushRelationChanges();
        syncClickCounts();
        publishProgress(50);
        currentTime = System.currentTimeMillis() - currentTime;

        long getSharedData = System.currentTimeMillis();
        fetchSharedId();
        SubmitSurveyTask surveyTask = new SubmitSurveyTask(context, null);
        surveyTask.submitSurveys();

        publishProgress(75);
        getSharedData = System.currentTimeMillis() - getSharedData;

        long createPostData = System.currentTimeMillis();
        syncSucceeded = false;
        createPostData = System.currentTimeMillis() - createPostData;

        long getResponseWritingTofile = System.currentTimeMillis();
        // Only this result decides what onPostExecute reports. The upload steps above do not
        // affect it.
        syncSucceeded = syncTablesFromServer();

        // The flag is cleared whether or not the pull succeeded.
        TBUtils.addPreferences("PersonalEventChanged", false, context);
        getResponseWritingTofile = System.currentTimeMillis() - getResponseWritingTofile;
        totalTime = System.currentTimeMillis() - totalTime;


        // Durations are divided by 1000 with integer division, so for example 1999 ms logs as 1
        // sec.
        Logger.d(tag, "Total time in sync notes .. " + (currentTimeInsertion / 1000) + " sec");
        Logger.d(tag, "Total time in sync insertUserDataToServer.. " + (currentTime / 1000) + " sec");
        Logger.d(tag, "Total time in sync getSharedData.. " + (getSharedData / 1000) + " sec");
        Logger.d(tag, "Total time in sync createPostData.. " + (createPostData / 1000) + " sec");
        Logger.d(tag, "Total time in sync getting response and writing to file.. "
                + (getResponseWritingTofile / 1000) + " sec");
        Logger.d(tag, "Total time in sync.. " + (totalTime / 1000) + " sec");

        //Refresh messaging Setting
        AttendeeDAOImpl dao = new AttendeeDAOImpl(context);
        // Re-reads the current attendee's message setting after the table pull and stores it in
        // preferences.
        TBUtils.addPreferences("settingMessageNotification",
                dao.getAttendeesMessageSetting(((TBApplication) context.getApplicationContext())
                        .getAttendeeId()), context);
        publishProgress(100);
        // Both return paths give null; the outcome travels in syncSucceeded instead.
        return null;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The dialog is filled to 100, dismissed and cleared so that later progress updates find
        // no dialog.
        if (progressDialog != null) {
            progressDialog.setProgress(100);
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A successful pull hands the callback the sync-completed text, and any failure hands it
        // null.
        if (syncSucceeded) {
            callback.onComplete(context.getResources().getString(R.string.sync_completed));
        } else {
            callback.onComplete(null);
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Skips the update when no dialog exists, before onPreExecute or after onPostExecute.
        if (progressDialog != null) {
            progressDialog.setProgress(progress[0]);
        }
    }
}
