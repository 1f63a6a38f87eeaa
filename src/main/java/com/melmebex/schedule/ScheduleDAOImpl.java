/*
 * Reads schedule sessions from tb_events and keeps the user's part of them: My Schedule entries
 * (tb_user_event_relation), check-ins (tb_checkins) and personal events (tb_personal_events,
 * tb_sync_personal_events). Every method opens the shared database, always closes in finally, and
 * catches its own errors, so callers need no try block.
 */
package com.melmebex.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class ScheduleDAOImpl extends BaseDAOImpl<ScheduleModel> {

	protected final String TAG = getClass().getName();

	/**
	 * Computed columns added to a tb_events select: whether the user saved the event, and how many
	 * sessions name it as their parent. The user id is its one argument.
	 */
	private static final String EVENT_COLUMNS = "e.*, (select count(*) from tb_user_event_relation r"
			+ " where r.event_id=e.event_id and r.user_id=?) as is_added, (select count(*) from tb_events c"
			+ " where c.parent_id=e.event_id) as child_count";

	public ScheduleDAOImpl(Context context) {
		super(context);
	}

	/**
	 * The signed-in user's id, "0" when signed out (as ScheduleSixListAdapter stores it).
	 */
	private String currentUserId() {
		String userId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();
		return TextUtils.isEmpty(userId) ? "0" : userId;
	}

	/**
	 * The model a row is read into; the clone DAOs return a ScheduleCloneModel.
	 */
	protected ScheduleModel newModel() {
		return new ScheduleModel();
	}

	/**
	 * A column of the row under the cursor, "" when it is missing or null.
	 */
	protected static String text(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
	}

	/**
	 * Maps the row under the cursor. Times may arrive with %3A for the colons and are decoded.
	 */
	protected ScheduleModel fromCursor(Cursor cursor) {
		ScheduleModel model = newModel();
		model.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
		model.setName(text(cursor, "event_name"));
		model.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
		model.setEventDate(text(cursor, "event_date").replace('/', '-'));
		model.setStartTime(Uri.decode(text(cursor, "event_start_time")));
		model.setEndTime(Uri.decode(text(cursor, "event_end_time")));
		model.setLocation(text(cursor, "location"));
		model.setDescription(text(cursor, "description"));
		model.setTrack(text(cursor, "track"));
		model.setGrouping(text(cursor, "grouping"));
		model.setFilter3(text(cursor, "filter3"));
		model.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
		int added = cursor.getColumnIndex("is_added");
		model.setAddedToMyshow(added >= 0 && cursor.getInt(added) > 0);
		int children = cursor.getColumnIndex("child_count");
		model.setParent(children >= 0 && cursor.getInt(children) > 0);
		return model;
	}

	/**
	 * Adds "and e.column in (...)" for a filter value of the dialog. null (tab never touched), ""
	 * (everything unchecked) and "All" leave the column unfiltered; "A|B" keeps rows with A or B.
	 */
	private static boolean addFilter(StringBuilder sql, ArrayList<String> args, String column, String value) {
		if (TextUtils.isEmpty(value) || ScheduleFilterDialog.ALL.equalsIgnoreCase(value))
			return false;
		String[] values = value.split("\\|");
		sql.append(" and e.").append(column).append(" in (");
		for (int i = 0; i < values.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
			args.add(values[i].trim());
		}
		sql.append(")");
		return true;
	}

	/**
	 * The first column of the query's first row as an int; 0 when there is none or on error.
	 */
	private int queryInt(String sql, String... args) {
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery(sql, args);
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} catch (Exception e) {
			Logger.e(TAG, sql + ": " + e.getMessage());
			return 0;
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
	}

	/**
	 * The tb_events rows a query selects, as models; empty on error.
	 */
	protected ArrayList<ScheduleModel> queryEvents(String sql, String... args) {
		ArrayList<ScheduleModel> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			Logger.e(TAG, sql + ": " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return list;
	}

	/**
	 * Sessions of the filter's event type, ordered by date and time. The filter's name is the
	 * search text (matched anywhere in the name), and its track, grouping and filter3 are the
	 * dialog's choices. Without search or filter only the children of the filter's parent id are
	 * listed (0 = top level); with one, matching sessions of every level are.
	 */
	@Override
	public ArrayList<ScheduleModel> getContent(ScheduleModel filter) {
		ArrayList<String> args = new ArrayList<>(Arrays.asList(currentUserId(), String.valueOf(filter.getEventType())));
		StringBuilder sql = new StringBuilder("select " + EVENT_COLUMNS + " from tb_events e where e.event_type=?");
		boolean narrowed = false;
		if (!TextUtils.isEmpty(filter.getName())) {
			sql.append(" and e.event_name like ?");
			args.add("%" + filter.getName().trim() + "%");
			narrowed = true;
		}
		narrowed |= addFilter(sql, args, "track", filter.getTrack());
		narrowed |= addFilter(sql, args, "grouping", filter.getGrouping());
		narrowed |= addFilter(sql, args, "filter3", filter.getFilter3());
		if (!narrowed) {
			sql.append(" and ifnull(e.parent_id,0)=cast(? as integer)");
			args.add(String.valueOf(filter.getParentId()));
		}
		sql.append(" order by e.event_date, e.event_start_time, e.event_name");
		return queryEvents(sql.toString(), args.toArray(new String[0]));
	}


	/**
	 * The distinct non-empty values of one filter kind for an event type, sorted: 2 track,
	 * 3 grouping, 4 filter3. Kind 5 gives the event dates (yyyy-MM-dd) of every type, since
	 * My Schedule asks for them with type 1 whatever list it shows. Null on error.
	 */
	public ArrayList<String> getFilterValues(int kind, String eventType) {
		String column = kind == 2 ? "track" : kind == 3 ? "grouping" : kind == 4 ? "filter3" : "replace(event_date,'/','-')";
		ArrayList<String> values = new ArrayList<>();
		Cursor cursor = null;
		try {
			open();
			String sql = "select distinct " + column + " as value from tb_events where ifnull(" + column + ",'')<>''";
			cursor = kind == 5 ? mDatabase.rawQuery(sql + " order by value", null)
					: mDatabase.rawQuery(sql + " and event_type=? order by value", new String[]{eventType});
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		} catch (Exception e) {
			Logger.e(TAG, "getFilterValues: " + e.getMessage());
			values = null;
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return values;
	}

	/**
	 * The event's type (1 schedule, 2 poster, 3-6 the clone schedules), 0 when it is not found.
	 */
	public int getEventType(String eventId) {
		return eventId == null ? 0 : queryInt("select event_type from tb_events where event_id=?", eventId);
	}


	/**
	 * One session with its My Schedule state, or null when the id is unknown.
	 */
	public ScheduleModel getScheduleDetail(int eventId) {
		ArrayList<ScheduleModel> rows = queryEvents("select " + EVENT_COLUMNS + " from tb_events e where e.event_id=?",
				currentUserId(), String.valueOf(eventId));
		return rows.isEmpty() ? null : rows.get(0);
	}


	/**
	 * Saves the event in My Schedule for model.getUserId() (once).
	 */
	public void addToMySchedule(ScheduleModel model) {
		addRelation("tb_user_event_relation", "event_id", String.valueOf(model.getUserId()),
				String.valueOf(model.getEventId()));
	}

	public void removeFromMySchedule(ScheduleModel model) {
		removeRelation("tb_user_event_relation", "event_id", String.valueOf(model.getUserId()),
				String.valueOf(model.getEventId()));
	}

	/**
	 * The sessions the user has checked in to, latest check-in first.
	 */
	public ArrayList<ScheduleModel> getSchedulesInMyCheckins() {
		return queryEvents("select e.* from tb_events e join tb_checkins c on c.event_id=e.event_id"
				+ " where c.user_id=? group by e.event_id order by max(c.checkin_time) desc", currentUserId());
	}


	/**
	 * The event the user is checked in to and not yet out of, 0 when none.
	 */
	public int getOpenCheckin() {
		return queryInt("select event_id from tb_checkins where user_id=? and ifnull(checkout_time,'')=''"
				+ " order by checkin_time desc limit 1", currentUserId());
	}


	/**
	 * The event whose check-in code this is, 0 when none.
	 */
	public int getEventIdByCode(String code) {
		return queryInt("select event_id from tb_events where checkin_code=?", code.trim());
	}


	/**
	 * Records a check-in, unsynced. Returns the row id, -1 on failure.
	 */
	public long checkIn(int eventId, String dateTime) {
		try {
			open();
			ContentValues values = new ContentValues();
			values.put("event_id", eventId);
			values.put("checkin_time", dateTime);
			values.put("checkout_time", "");
			values.put("is_synced", 0);
			values.put("user_id", currentUserId());
			return mDatabase.insert("tb_checkins", null, values);
		} catch (Exception e) {
			Logger.e(TAG, "checkIn: " + e.getMessage());
			return -1;
		} finally {
			close();
		}
	}

	/**
	 * Closes the user's open check-in of the event at dateTime; status is stored as its sync flag
	 * ("0" = to be synced). Returns the rows closed (0 when none was open), -1 on failure.
	 */
	public long forcedCheckOut(String status, String eventId, String dateTime) {
		try {
			open();
			ContentValues values = new ContentValues();
			values.put("checkout_time", dateTime);
			values.put("is_synced", status);
			return mDatabase.update("tb_checkins", values, "event_id=? and user_id=? and ifnull(checkout_time,'')=''",
					new String[]{eventId, currentUserId()});
		} catch (Exception e) {
			Logger.e(TAG, "forcedCheckOut: " + e.getMessage());
			return -1;
		} finally {
			close();
		}
	}

	/**
	 * Saves a personal event: with a server id it edits that tb_sync_personal_events row (marked
	 * 'U' for the next sync), with a local id that tb_personal_events row, otherwise it adds a new
	 * tb_personal_events row for this website.
	 */
	public void updateCustomSchedule(String eventId, String title, String date, String startTime, String endTime,
			String location, String notes, String localEventId) {
		try {
			open();
			ContentValues values = new ContentValues();
			values.put("event_name", title);
			values.put("event_date", date);
			values.put("event_start_time", startTime);
			values.put("event_end_time", endTime);
			values.put("location", location);
			values.put("notes", notes);
			if (!TextUtils.isEmpty(eventId) && !"0".equals(eventId)) {
				values.put("is_status", "U");
				mDatabase.update("tb_sync_personal_events", values, "event_id=?", new String[]{eventId});
			} else if (!TextUtils.isEmpty(localEventId) && !"0".equals(localEventId)) {
				mDatabase.update("tb_personal_events", values, "local_event_id=?", new String[]{localEventId});
			} else {
				values.put("event_id", 0);
				values.put("website_id", ((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
				mDatabase.insert("tb_personal_events", null, values);
			}
		} catch (Exception e) {
			Logger.e(TAG, "updateCustomSchedule: " + e.getMessage());
		} finally {
			close();
		}
	}
}
