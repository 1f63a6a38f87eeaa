package com.melmebex.attendee;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.commonImpl.BaseDAOImpl;

public class AttendeeDAOImpl extends BaseDAOImpl<AttendeeModel> {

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
}
