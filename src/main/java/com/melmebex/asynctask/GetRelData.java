package com.melmebex.asynctask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One relation change for insert.php / delete.php: the user's rows of a relation table whose
 * field holds the given value (one id, or ids joined by commas).
 */
public class GetRelData {

    private final String tablename;
    private final String userId;
    private final String field;
    private final String value;

    public GetRelData(String tablename, String userId, String field, String value) {
        this.tablename = tablename;
        this.userId = userId;
        this.field = field;
        this.value = value;
    }

    public String getTablename() {
        return tablename;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("tablename", tablename);
            json.put("user_id", userId);
            json.put("field", field);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
