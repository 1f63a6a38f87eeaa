/*
 * Reads the user's saved notes on exhibitors, events, speakers and attendees from the local
 * database. Each row becomes a NoteData holding an id, a display title, the note text, a subtitle
 * and the module. Both getNotes methods open the database, run a query chosen by module, call
 * getNoteTitle on the same open connection for each row, and close the cursor and database in
 * finally. Schedule lists also take in personal-event notes through getPersonalEventFromSyncTable
 * and getNotesForPersonalEvent, which never open or close the database themselves. Errors are
 * printed and swallowed, so callers get partial lists, null or empty strings instead of
 * exceptions.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyNotesDAOImpl extends BaseDAOImpl<NoteData> {
	/**
	 * Selects the notes table, the join and the title lookup. The schedule values split tb_events
	 * by event_type: SCHEDULE covers types '1' and '2', and SCHEDULECLONE, SCHEDULESUBCLONE,
	 * SCHEDULEFIVE and SCHEDULESIX cover '3', '4', '5' and '6' in that order.
	 */
	public enum NotesModule{
		EXHIBITOR,SCHEDULE,SPEAKER,ATTENDEE,SCHEDULECLONE,SCHEDULESUBCLONE,SCHEDULEFIVE,SCHEDULESIX
	}
	/**
	 * The runtime class name, used as the Logger tag for the row-count debug lines.
	 */
	private final String TAG = this.getClass().getName();

	public MyNotesDAOImpl(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Clears the caller's list and refills it, so the returned list is the same object that was
	 * passed in. userId is not used by any query here.
	 */
	public ArrayList<NoteData> getNotes(ArrayList<NoteData> noteList,NotesModule module,String userId,String sYncWebSiteId){
		// The list is emptied first, so a failure part way through leaves only the rows added
		// before it.
		noteList.clear();
		Cursor cursor = null;
		try {
			open();
			switch (module) {
			case EXHIBITOR:
				// Inner join, so a note whose exhibitor row is gone is dropped; column 2 is the
				// booth, which becomes the subtitle.
				cursor =  mDatabase.rawQuery(
						"select a.exhibitor_id,a.exhibitor_notes,b.exhibitor_booth from tb_user_exhibitor_notes a, tb_exhibitor b where a.exhibitor_id = b.exhibitor_id order by b.exhibitor_name;", null);
				break;
			case SCHEDULE:
				// This is a left join, but the WHERE test on s.event_type fails for NULL, so notes
				// without a matching event are still excluded. Columns 2 to 4 feed formatDate.
				cursor = mDatabase.rawQuery("select e.event_id,e.event_notes,s.event_date,s.event_start_time,s.event_end_time,s.event_type from tb_user_event_notes as e left join tb_events as s on e.event_id = s.event_id where (s.event_type = '1' or s.event_type = '2') order by s.event_date, s.event_start_time,s.event_end_time;", null);
				break;
			case SCHEDULECLONE:
				// Column 2 here is event_date_items, which becomes the subtitle as stored without
				// formatting. The next three queries differ only in the event_type value.
				cursor = mDatabase.rawQuery("select e.event_id,e.event_notes,s.event_date_items,s.event_date,s.event_start_time,s.event_end_time,s.event_type from tb_user_event_notes as e left join tb_events as s on e.event_id = s.event_id where (s.event_type = '3') order by s.event_date, s.event_start_time,s.event_end_time;", null);
				break;
			case SCHEDULESUBCLONE:
				cursor = mDatabase.rawQuery("select e.event_id,e.event_notes,s.event_date_items,s.event_date,s.event_start_time,s.event_end_time,s.event_type from tb_user_event_notes as e left join tb_events as s on e.event_id = s.event_id where (s.event_type = '4') order by s.event_date, s.event_start_time,s.event_end_time;", null);
				break;
			case SCHEDULEFIVE:
				cursor = mDatabase.rawQuery("select e.event_id,e.event_notes,s.event_date_items,s.event_date,s.event_start_time,s.event_end_time,s.event_type from tb_user_event_notes as e left join tb_events as s on e.event_id = s.event_id where (s.event_type = '5') order by s.event_date, s.event_start_time,s.event_end_time;", null);
				break;
			case SCHEDULESIX:
				cursor = mDatabase.rawQuery("select e.event_id,e.event_notes,s.event_date_items,s.event_date,s.event_start_time,s.event_end_time,s.event_type from tb_user_event_notes as e left join tb_events as s on e.event_id = s.event_id where (s.event_type = '6') order by s.event_date, s.event_start_time,s.event_end_time;", null);
				break;	
			case SPEAKER:
				cursor = mDatabase.rawQuery(
						"select a.speaker_id,a.speaker_notes,b.speaker_company_name from tb_user_speaker_notes a, tb_speakers b where a.speaker_id = b.speaker_id order by b.speaker_name;", null);
				break;
			case ATTENDEE:
				cursor = mDatabase.rawQuery(
						"select a.attendee_id,a.attendee_notes,b.company_name from tb_user_attendee_notes a, tb_attendees b where a.attendee_id = b.attendee_id order by b.first_name", null);
				break;	
			}
			// Personal-event notes go into the list before the cursor rows, so they appear first.
			// They are added only when a sync website id is given.
			switch (module) {
			case SCHEDULE:
				if(!TextUtils.isEmpty(sYncWebSiteId)){
					noteList.addAll(getPersonalEventFromSyncTable(sYncWebSiteId));
				}
			break;

			default:
			break;
			}
			// Each module's branch skips rows whose note text in column 1 is null or empty, so the
			// list holds only notes with content.
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					switch (module) {
					case EXHIBITOR:
						if(!TextUtils.isEmpty(cursor.getString(1))){
							// The leading space on the booth keeps the subtitle layout the same as
							// in the single-note lookup below.
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),  " "+cursor.getString(2),module));
						}
						break;
					case SCHEDULE:
						if(!TextUtils.isEmpty(cursor.getString(1))){
							// The subtitle is built from date, start and end time, e.g. end and
							// start values "09%3A00%3A00" and "10%3A30%3A00" give "... 09:00 AM -
							// 10:30 AM".
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1), formatDate(cursor.getString(2),cursor.getString(3),cursor.getString(4)),module));
						}
						break;
					case SCHEDULECLONE:
					    if(!TextUtils.isEmpty(cursor.getString(1))){
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),cursor.getString(2),module));
						}
					break;
					case SCHEDULESUBCLONE:
						if(!TextUtils.isEmpty(cursor.getString(1))){
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),cursor.getString(2),module));
						}
					break;
					case SCHEDULEFIVE:
						if(!TextUtils.isEmpty(cursor.getString(1))){
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),cursor.getString(2),module));
						}
				    break;
					case SCHEDULESIX:
						if(!TextUtils.isEmpty(cursor.getString(1))){
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),cursor.getString(2),module));
						}
		            break;
					case SPEAKER:
						if(!TextUtils.isEmpty(cursor.getString(1))){
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1), cursor.getString(2),module));
						}
						break;
					case ATTENDEE:
						if(!TextUtils.isEmpty(cursor.getString(1))){
							noteList.add(new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1), cursor.getString(2),module));
						}
						break;	
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// A query or parse error is only printed. The list is still returned with whatever was
			// added before the failure.
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			// Closing here also ends the connection that getNoteTitle and the personal-event
			// helpers used during the loop.
			close();
		}
		return noteList;
	}
	
	/**
	 * Looks up one note by id for a module and returns the first row only, or null when nothing
	 * matches or the query fails. SCHEDULESUBCLONE, SCHEDULEFIVE and SCHEDULESIX have no case in
	 * either switch. For them the cursor stays null and the result is null. The id is quoted into
	 * the SQL as text.
	 */
	public NoteData getNotes(NotesModule module,String websiteId, int id) {
		NoteData myNoteData = null;
		Cursor cursor = null;
		try {
			open();

			switch (module) {
			case EXHIBITOR:
				cursor = mDatabase
						.rawQuery(
								"select a.exhibitor_id,a.exhibitor_notes,b.exhibitor_booth from tb_user_exhibitor_notes a, tb_exhibitor b where  a.exhibitor_id = b.exhibitor_id and a.exhibitor_id = '"
										+ id + "' order by b.exhibitor_name;",
								null);
				break;
			case SCHEDULE:
				cursor = mDatabase
						.rawQuery(
								"select a.event_id,a.event_notes,b.event_date,b.event_start_time,b.event_end_time,b.event_type from tb_user_event_notes a, tb_events b where  a.event_id = b.event_id and a.event_id = '"
										+ id + "' order by b.event_date, b.event_start_time,b.event_end_time;",
								null);
				break;
			case SCHEDULECLONE:
				// One query covers event types '3' through '6'. Unlike the list method, it formats
				// columns 2 to 4 as date and times through formatDate instead of using
				// event_date_items.
				cursor = mDatabase.rawQuery("select a.event_id,a.event_notes,b.event_date,b.event_start_time,b.event_end_time,b.event_type from tb_user_event_notes as a left join tb_events as b on a.event_id = b.event_id where (b.event_type = '3' or b.event_type = '4' or b.event_type = '5' or b.event_type = '6') and a.event_id = '"+ id + "' order by b.event_date, b.event_start_time,b.event_end_time;", null);
			break;

			case SPEAKER:
				cursor = mDatabase
						.rawQuery(
								"select a.speaker_id,a.speaker_notes,b.speaker_company_name from tb_user_speaker_notes a, tb_speakers b where  a.speaker_id = b.speaker_id  and a.speaker_id =  '"
										+ id + "' order by b.speaker_name;", null);
				break;
			case ATTENDEE:
				String query = "select a.attendee_id,a.attendee_notes,b.company_name from tb_user_attendee_notes a, tb_attendees b where a.attendee_id = b.attendee_id and a.attendee_id =  '"
										+ id + "' order by b.first_name";
				cursor = mDatabase
						.rawQuery(query, null);
				break;			
			}
			// Rows with empty notes are not filtered here, so a NoteData with empty text can be
			// returned.
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + cursor.getCount());
				if (cursor.moveToFirst()) {
					switch (module) {
					case EXHIBITOR:
						myNoteData = new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),  " "+cursor.getString(2),module);
						break;
					case SCHEDULE:
						myNoteData = new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),formatDate(cursor.getString(2),cursor.getString(3),cursor.getString(4)),module);
						break;
					case SCHEDULECLONE:
					     myNoteData = new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1),formatDate(cursor.getString(2),cursor.getString(3),cursor.getString(4)),module);
						break;
					case SPEAKER:
						myNoteData = new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1), cursor.getString(2),module);
						break;
					case ATTENDEE:
						myNoteData = new NoteData(cursor.getString(0), getNoteTitle(module, cursor.getString(0)), cursor.getString(1), cursor.getString(2),module);
						break;	
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// The isClosed check stops the close from running twice on a cursor that is already
			// closed.
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			close();
		}
		return myNoteData;
	}
	
	
	
	/**
	 * Turns a date such as "yyyy-MM-dd" and two "HH:mm:ss" times, possibly with ":" encoded as
	 * "%3A", into "EEEE, MMM. dd hh:mm aa - hh:mm aa". For example, start "13%3A05%3A00" decodes
	 * to "13:05:00" and prints as "01:05 PM". Any failure, including a null argument or a value
	 * that does not parse, leaves the result as an empty string through the outer catch.
	 */
	@SuppressWarnings("static-access")
	private String formatDate(String dateStr,String stTime,String endTime)
	{
		String formattedDate = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			try {
				// Dashes become slashes so that "yyyy-MM-dd" values match the "yyyy/MM/dd"
				// pattern.
				Date stDate = dateFormat.parse(dateStr.replace("-", "/"));
				
				Date stTm = timeFormat.parse(stTime.replace("%3A", ":"));
				Date edTm = timeFormat.parse(endTime.replace("%3A", ":"));
				
				SimpleDateFormat newDateFormat = new SimpleDateFormat("EEEE, MMM. dd");
				SimpleDateFormat newTimeFormat = new SimpleDateFormat("hh:mm aa");
				formattedDate = newDateFormat.format(stDate)+" "+newTimeFormat.format(stTm)+" - "+newTimeFormat.format(edTm);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}
	/**
	 * A date-only variant: it returns just the weekday, abbreviated month and day, or an empty
	 * string on any failure.
	 */
	private String formatDate(String dateStr)
	{
		String formattedDate = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
			try {
				Date stDate = dateFormat.parse(dateStr.replace("-", "/"));
				
				SimpleDateFormat newDateFormat = new SimpleDateFormat("EEEE, MMM. dd");
				SimpleDateFormat newTimeFormat = new SimpleDateFormat("hh:mm aa");
				formattedDate = newDateFormat.format(stDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}
	/**
	 * Builds the display title for one item from its own table. Speakers and attendees join first
	 * and last name with a space, and other modules use the single name column. It returns an
	 * empty string when there is no row. It uses mDatabase without calling open() or close(), so
	 * the connection must already be open, as it is inside getNotes. The id is appended to the SQL
	 * unquoted.
	 */
	private String getNoteTitle(NotesModule module, String id) {
		String title = "";
		Cursor cursor = null;
		try {
			switch (module) {
			case EXHIBITOR:
				cursor = mDatabase.rawQuery("select exhibitor_name from tb_exhibitor where exhibitor_id="
						+ id, null);
				break;
			case SCHEDULE:
				cursor = mDatabase.rawQuery("select event_name from tb_events where event_id=" + id, null);
				break;
			case SCHEDULECLONE:
				cursor = mDatabase.rawQuery("select event_name from tb_events where event_id=" + id, null);
			break;
			case SCHEDULESUBCLONE:
				cursor = mDatabase.rawQuery("select event_name from tb_events where event_id=" + id, null);
			break;
			case SCHEDULEFIVE:
				cursor = mDatabase.rawQuery("select event_name from tb_events where event_id=" + id, null);
			break;
			case SCHEDULESIX:
				cursor = mDatabase.rawQuery("select event_name from tb_events where event_id=" + id, null);
			break;
			case SPEAKER:
				cursor = mDatabase.rawQuery("select speaker_name,speaker_last_name from tb_speakers where speaker_id=" + id, null);
				break;
			case ATTENDEE:
				cursor = mDatabase.rawQuery("select first_name,last_name from tb_attendees where attendee_id=" + id, null);
				break;	
			}
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				title = cursor.getString(0);
				if (module == NotesModule.SPEAKER || module == NotesModule.ATTENDEE) {
					title = title + " " + cursor.getString(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Only the cursor is closed here; the database stays open for the caller.
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.toString();
			}
		}
		return title;
	}
	/**
	 * Collects notes from active, non-deleted synced personal events for a website, then appends
	 * the notes from tb_personal_events. Both are tagged SCHEDULE. It does not open the database,
	 * so it only works while the connection is open, as it is when getNotes calls it.
	 */
	public ArrayList<NoteData> getPersonalEventFromSyncTable(String sYncWebSiteId) {
		ArrayList<NoteData> noteList = new ArrayList<NoteData>();
		Cursor cursor = null;
		try {
			// The website id is bound as a parameter. Rows with an empty notes column are excluded
			// in SQL, and the loop below also skips "0".
			cursor =  mDatabase.rawQuery("SELECT * FROM tb_sync_personal_events WHERE notes<>'' AND is_active = '1' AND is_status != 'D' AND website_id= ?;", new String[]{String.valueOf(sYncWebSiteId)});
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Uri.decode turns "%3A" back into ":". "09%3A30%3A00" becomes "09:30:00",
					// which splits into hour 9 and minute 30. A value without ":" or an empty
					// value keeps 00:00.
					String startTimeS = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					int startHour = 0;
					int startMin = 0;
					if(!TextUtils.isEmpty(startTimeS) && startTimeS.contains(":") && startTimeS.split(":").length > 1){
						startHour = Integer.valueOf(startTimeS.split(":")[0]);
						startMin = Integer.valueOf(startTimeS.split(":")[1]);
					}else if(!TextUtils.isEmpty(startTimeS) && startTimeS.contains(":") && startTimeS.split(":").length > 2){
						startMin = Integer.valueOf(startTimeS.split(":")[1]);
						startHour = 0;
					}
					Calendar cal = Calendar.getInstance();
					// The year, month and day of 0 are placeholders. Only the hour and minute
					// reach the "h:mmaa" output, e.g. 14 and 5 give "2:05PM".
					cal.set(0, 0, 0, startHour, startMin);
					CharSequence startText = DateFormat.format("h:mmaa", cal.getTime());
				    
					String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					// an end time that can't be parsed falls back to the start time
					int endHour = startHour;
					int endMin = startMin;
					if(!TextUtils.isEmpty(endTime) && endTime.contains(":") && endTime.split(":").length > 1){
						endHour = Integer.valueOf(endTime.split(":")[0]);
						endMin = Integer.valueOf(endTime.split(":")[1]);
					}else if(!TextUtils.isEmpty(endTime) && endTime.contains(":") && endTime.split(":").length > 2){
						endMin = Integer.valueOf(endTime.split(":")[1]);
					}
					Calendar endCal = Calendar.getInstance();
					endCal.set(0, 0, 0, endHour, endMin);
					CharSequence endText = DateFormat.format("h:mmaa", endCal.getTime());
	
					// The date pattern must match "yyyy/MM/dd" after the dash swap. A row that
					// fails to parse throws to the outer catch, and that stops the loop with the
					// rows already added.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
					Date stDate = dateFormat.parse(cursor.getString(cursor.getColumnIndex("event_date")).replace("-", "/"));
					SimpleDateFormat newDateFormat = new SimpleDateFormat("EEEE, MMM. dd");
					String formattedDate = newDateFormat.format(stDate);
					
					// Note the two spaces between the date and the times, unlike the single space
					// that formatDate writes.
					String timeCombined = formattedDate+"  "+Uri.decode(startText.toString())+" - "+Uri.decode(endText.toString()); 
					
					String eventNotes = cursor.getString(cursor.getColumnIndex("notes"));
					if(!TextUtils.isEmpty(eventNotes) && !"0".equals(eventNotes)){
						noteList.add(new NoteData(cursor.getString(cursor.getColumnIndex("event_id")), cursor.getString(cursor.getColumnIndex("event_name")), cursor.getString(cursor.getColumnIndex("notes")), timeCombined,NotesModule.SCHEDULE));
					}
					cursor.moveToNext();
				}
				
			}
			// This runs inside the try, so an exception in the loop above also skips the
			// tb_personal_events notes.
			noteList.addAll(getNotesForPersonalEvent(sYncWebSiteId));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return noteList;
	}
	/**
	 * Same row conversion as the sync-table method, but against tb_personal_events with no
	 * is_active or is_status filter. It only recognises "H:mm"-style times split on ":". A failed
	 * date parse or number conversion ends the loop and returns the rows collected so far.
	 */
	private ArrayList<NoteData> getNotesForPersonalEvent(String sYncWebSiteId) {
		ArrayList<NoteData> noteList = new ArrayList<NoteData>();
		Cursor cursor = null;
		try {
			cursor =  mDatabase.rawQuery("select * from tb_personal_events where notes<>'' and website_id=?;", new String[]{String.valueOf(sYncWebSiteId)});
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String startTimeS = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					int startHour = 0;
					int startMin = 0;
					if(!TextUtils.isEmpty(startTimeS) && startTimeS.contains(":") && startTimeS.split(":").length > 1){
						startHour = Integer.valueOf(startTimeS.split(":")[0]);
						startMin = Integer.valueOf(startTimeS.split(":")[1]);
					}
					Calendar cal = Calendar.getInstance();
					cal.set(0, 0, 0, startHour, startMin);
					CharSequence startText = DateFormat.format("h:mmaa", cal.getTime());
				    
					String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					// an end time that can't be parsed falls back to the start time
					int endHour = startHour;
					int endMin = startMin;
					if(!TextUtils.isEmpty(endTime) && endTime.contains(":") && endTime.split(":").length > 1){
						endHour = Integer.valueOf(endTime.split(":")[0]);
						endMin = Integer.valueOf(endTime.split(":")[1]);
					}
					Calendar endCal = Calendar.getInstance();
					endCal.set(0, 0, 0, endHour, endMin);
					CharSequence endText = DateFormat.format("h:mmaa", endCal.getTime());
	
					// The date column is expected as "yyyy-MM-dd" or "yyyy/MM/dd". It is printed
					// as weekday, abbreviated month with a period, and a two-digit day.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
					Date stDate = dateFormat.parse(cursor.getString(cursor.getColumnIndex("event_date")).replace("-", "/"));
					SimpleDateFormat newDateFormat = new SimpleDateFormat("EEEE, MMM. dd");
					String formattedDate = newDateFormat.format(stDate);
					
					String timeCombined = formattedDate+"  "+Uri.decode(startText.toString())+" - "+Uri.decode(endText.toString()); 
					Logger.d(TAG, "event_id in personal table is ::::::::"+cursor.getString(cursor.getColumnIndex("event_id")));
					String eventNotes = cursor.getString(cursor.getColumnIndex("notes"));
					// The note text "0" is treated as no note and skipped, in addition to null or
					// empty values.
					if(!TextUtils.isEmpty(eventNotes) && !"0".equals(eventNotes)){
						noteList.add(new NoteData(cursor.getString(cursor.getColumnIndex("event_id")), cursor.getString(cursor.getColumnIndex("event_name")), cursor.getString(cursor.getColumnIndex("notes")), timeCombined,NotesModule.SCHEDULE));
					}
					cursor.moveToNext();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return noteList;
	}
}
