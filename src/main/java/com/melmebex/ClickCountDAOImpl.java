/*
 * Keeps per-feature click counters in the tb_clickCounts table, keyed by website id, type id and
 * feature id. insertClickCount opens the database and reads the current count through
 * getClickCounts. It then either increments the matching row or inserts a new row with count 1,
 * and closes the database. getClickCountsData reads every row into GetClickCount objects inside
 * its own open and close pair.
 */
package com.melmebex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ClickCountDAOImpl extends BaseDAOImpl<GetClickCount> {

	private Context mContext;

	public ClickCountDAOImpl(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Uses mDatabase without opening it, so the caller must already have called open(). Returns 0
	 * when no row matches or the query throws.
	 */
	public int getClickCounts(String WebsiteId, int typeId, int featureId) {
		int counts = 0;
		Cursor c = null;
		try {
			String getClickCounts = "select counts from tb_clickCounts where website_id = '" + WebsiteId
					+ "' and type_id = " + typeId + " and feature_id =" + featureId;
			Log.d("ClickCount", "Query:" + getClickCounts);
			c = mDatabase.rawQuery(getClickCounts, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				counts = c.getInt(0);
				Log.d("ClickCount", "Count:" + counts);
			} else {
				Log.d("ClickCount", "Curser null or 0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return counts;
	}

	public ArrayList<GetClickCount> getClickCountsData() {
		ArrayList<GetClickCount> getClickCountList = new ArrayList<GetClickCount>();
		Cursor cursor = null;
		try {
			// The finally block always closes the cursor and the database, even after an error.
			open();
			String selectQuery = "select * from tb_clickCounts";
			cursor = mDatabase.rawQuery(selectQuery, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Columns are read by position, 1 through 6, so this depends on the table's
					// column order; column 0 is skipped.
					GetClickCount clickCount = new GetClickCount(cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
							cursor.getInt(4), cursor.getString(5),cursor.getString(6));
					getClickCountList.add(clickCount);
					cursor.moveToNext();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}

		return getClickCountList;
	}

	public void insertClickCount(int typeId, int featureId, String displayName) throws java.sql.SQLException {
		try {
			TBApplication mTBApplication = (TBApplication) mContext.getApplicationContext();
			String platform = "Android";

			String websiteId = mTBApplication.getmWebsiteId();
			open();

			if (TBUtils.isTablet(mContext)) {
				platform = "Android Tablet";
			}

			// A failed lookup also returns 0, which sends this call down the insert branch.
			int clickCounts = getClickCounts(websiteId, typeId, featureId);

			if(clickCounts>0){

				// Example: a stored count of 3 is written back as 4.
				clickCounts++;

				ContentValues values = new ContentValues();
				values.put("counts", (clickCounts));

				// The placeholders run in website, feature, type order, matching the order of the
				// argument array.
				mDatabase.update("tb_clickCounts", values, "website_id=? and feature_id=? and type_id = ?", new String[]{websiteId, String.valueOf(featureId),
						String.valueOf(typeId)});

			}else{

				// clickCounts is 0 here, so a new row starts at 1. The platform column records
				// whether the device is a phone or a tablet.
				mDatabase.execSQL("insert into tb_clickCounts (website_id, type_id, counts, feature_id, display_name, platform) values (?, ?, ?, ?, ?, ?)",
						new Object[]{websiteId, typeId, clickCounts + 1, featureId, displayName, platform});

			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

}
