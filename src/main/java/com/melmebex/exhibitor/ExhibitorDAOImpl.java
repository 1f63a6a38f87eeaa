/*
 * Reads active exhibitors from tb_exhibitor, each marked with whether the current user keeps it in
 * My Booths (tb_user_exhibitor_relation), and adds or removes that relation locally.
 */
package com.melmebex.exhibitor;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;

import java.sql.SQLException;
import java.util.ArrayList;

public class ExhibitorDAOImpl extends BaseDAOImpl<ExhibitorModel> {

	/**
	 * One table name shared by the query and by the add and remove calls.
	 */
	private static final String RELATION = "tb_user_exhibitor_relation";

	public ExhibitorDAOImpl(Context context) {
		super(context);
	}

	/**
	 * Active exhibitors whose name contains the filter's name (all of them when it is empty). The
	 * list sorts them itself.
	 */
	@Override
	public ArrayList<ExhibitorModel> getContent(ExhibitorModel filter) {
		ArrayList<ExhibitorModel> contents = new ArrayList<ExhibitorModel>();
		// Only this user's relation rows are counted toward the added flag.
		String userId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();
		// A null filter gives "%%", which matches every name; a filter name of " Acme " becomes
		// "%Acme%". SQLite's LIKE ignores ASCII case.
		String term = "%" + (filter == null ? "" : filter.getExhibitorName().trim()) + "%";
		Cursor cursor = null;
		try {
			open();
			// The subquery counts this user's relation rows for each exhibitor; UNIQUE(user_id,
			// exhibitor_id) keeps the count at 0 or 1. ifnull turns a NULL name into '', which
			// still matches "%%" and so appears in the unfiltered list.
			cursor = mDatabase.rawQuery("select e.*, (select count(*) from " + RELATION
					+ " r where r.exhibitor_id = e.exhibitor_id and r.user_id = ?) as added from tb_exhibitor e"
					+ " where e.is_active = 1 and ifnull(e.exhibitor_name, '') LIKE ?",
					new String[] { userId, term });
			while (cursor.moveToNext()) {
				ExhibitorModel model = new ExhibitorModel();
				model.setExhibitorId(cursor.getInt(cursor.getColumnIndex("exhibitor_id")));
				model.setExhibitorName(cursor.getString(cursor.getColumnIndex("exhibitor_name")));
				model.setExhibitorBooth(cursor.getString(cursor.getColumnIndex("exhibitor_booth")));
				model.setFeaturedExhibitor(cursor.getString(cursor.getColumnIndex("featured_exhibitor")));
				model.setExhibitorFloorPlan(cursor.getString(cursor.getColumnIndex("exhibitor_floor_plan")));
				model.setAddedToMyBooths(cursor.getInt(cursor.getColumnIndex("added")) > 0);
				contents.add(model);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs after the cursor is closed, whether or not the query succeeded.
			close();
		}
		return contents;
	}

	public void addExhibitorToMyBooths(ExhibitorModel model) {
		// The exhibitor id is passed on as a string.
		addRelation(RELATION, "exhibitor_id", model.getUserId(), String.valueOf(model.getExhibitorId()));
	}

	public void removeExhibitorFromMyBooths(ExhibitorModel model) {
		removeRelation(RELATION, "exhibitor_id", model.getUserId(), String.valueOf(model.getExhibitorId()));
	}
}
