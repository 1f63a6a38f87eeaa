/*
 * Keeps one count record in immutable fields and encodes it as a JSON object with one key per
 * field, each key spelled like its field.
 */
package com.melmebex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The visit count of one screen or item (a tb_clickCounts row), as uploaded to the server.
 */
public class GetClickCount {

	private final String website_id;
	private final int type_id;
	private final int counts;
	private final int feature_id;
	private final String display_name;
	private final String platform;

	public GetClickCount(String website_id, int type_id, int counts, int feature_id, String display_name,
						 String platform) {
		this.website_id = website_id;
		this.type_id = type_id;
		this.counts = counts;
		this.feature_id = feature_id;
		this.display_name = display_name;
		this.platform = platform;
	}

	/**
	 * Builds a new object on each call; org.json drops a key whose String value is null instead of
	 * storing it.
	 */
	public JSONObject encode() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("website_id", website_id);
		json.put("type_id", type_id);
		json.put("counts", counts);
		json.put("feature_id", feature_id);
		json.put("display_name", display_name);
		json.put("platform", platform);
		return json;
	}
}
