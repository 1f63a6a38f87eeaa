/*
 * Reads attendees from tb_attendees and keeps the current user's contacts in
 * tb_user_attendee_relation. Contact changes are made locally and recorded for the next sync.
 */
package com.melmebex.attendee;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.commonImpl.BaseDAOImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

public class AttendeeDAOImpl extends BaseDAOImpl<AttendeeModel> {

	private static final String RELATION = "tb_user_attendee_relation";

	public AttendeeDAOImpl(Context context) {
		super(context);
	}

	/**
	 * Whether the attendee gets message notifications; true when the attendee is unknown.
	 */
	public boolean getAttendeesMessageSetting(String attendeeId) {
		try {
			open();
			Cursor cursor = mDatabase.rawQuery("select message_notification from tb_attendees where attendee_id = ?",
					new String[]{attendeeId});
			try {
				return !cursor.moveToFirst() || cursor.isNull(0) || cursor.getInt(0) != 0;
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		} finally {
			close();
		}
	}

	/**
	 * The attendees the query selects, in its order.
	 */
	private ArrayList<AttendeeModel> query(String sql, String... args) {
		ArrayList<AttendeeModel> contents = new ArrayList<>();
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				AttendeeModel model = new AttendeeModel();
				model.setAttendeeId(cursor.getInt(cursor.getColumnIndex("attendee_id")));
				model.setFirstName(cursor.getString(cursor.getColumnIndex("first_name")));
				model.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
				model.setCompanyName(cursor.getString(cursor.getColumnIndex("company_name")));
				model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				model.setImageURL(cursor.getString(cursor.getColumnIndex("image")));
				contents.add(model);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return contents;
	}

	/**
	 * Active attendees whose first name, last name or company contains the filter's first name
	 * (all of them when it is empty), ordered by last name and then first name, the order of the
	 * list's letter sections.
	 */
	@Override
	public ArrayList<AttendeeModel> getContent(AttendeeModel filter) {
		String term = "%" + (filter == null ? "" : filter.getFirstName().trim()) + "%";
		return query("select * from tb_attendees where is_active = 1 and (ifnull(first_name, '')"
				+ " || ' ' || ifnull(last_name, '') || ' ' || ifnull(company_name, '')) LIKE ?"
				+ " order by upper(last_name), upper(first_name)", term);
	}

	/**
	 * The attendee with this id, or null when there is none.
	 */
	public AttendeeModel getAttendeesDetails(String attendeeId) {
		ArrayList<AttendeeModel> found = query("select * from tb_attendees where attendee_id = ?", attendeeId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The ids of the attendees in this user's contacts.
	 */
	public HashSet<Integer> getMyContactIds(String userId) {
		HashSet<Integer> ids = new HashSet<>();
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select attendee_id from " + RELATION + " where user_id = ?", new String[]{userId});
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return ids;
	}

	public void addAttendeeToMyContacts(int attendeeId, String userId) {
		addRelation(RELATION, "attendee_id", userId, String.valueOf(attendeeId));
		insertOperation(RELATION, "attendee_id", String.valueOf(attendeeId), "insert", userId);
	}

	public void removeAttendeeFromMyContacts(int attendeeId, String userId) {
		removeRelation(RELATION, "attendee_id", userId, String.valueOf(attendeeId));
		insertOperation(RELATION, "attendee_id", String.valueOf(attendeeId), "delete", userId);
	}
}
