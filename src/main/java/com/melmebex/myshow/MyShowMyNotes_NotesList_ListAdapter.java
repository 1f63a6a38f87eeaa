/*
 * Binds a list of NoteData to rows of a ListView, one row per note, showing the title, the notes
 * text and up to two time fields. getView reuses recycled rows through a ViewHolder kept as the
 * row's tag, so each bind must reset every view it may change. The adapter keeps the caller's list
 * object, so changes the caller makes show up after notifyDataSetChanged.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

public class MyShowMyNotes_NotesList_ListAdapter extends BaseAdapter {

	public Context context;
	private LayoutInflater inflater;
	/**
	 * Same reference the constructor receives, not a copy, so rows the caller adds later are seen
	 * here.
	 */
	public ArrayList<NoteData> myShowMyNotes_NotesList_ListItems;

	public MyShowMyNotes_NotesList_ListAdapter(Context context,
			ArrayList<NoteData> myShowMyNotes_NotesList_ListItems) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.myShowMyNotes_NotesList_ListItems = myShowMyNotes_NotesList_ListItems;

	}

	@Override
	public int getCount() {
		return myShowMyNotes_NotesList_ListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return myShowMyNotes_NotesList_ListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a note when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its four views looked up; a recycled row takes the
		// holder from its tag and skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.myshow_mynotes_noteslist_list_item, parent, false);

			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.txt_time2 = (TextView) convertView
					.findViewById(R.id.txt_time2);
			holder.txt_notes = (TextView) convertView
					.findViewById(R.id.txt_notes);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_name.setText(myShowMyNotes_NotesList_ListItems.get(position)
				.getTitle());
		// A null or empty scheduledAt hides both time views. Visibility is set in every branch
		// because a recycled row may still show times from another note.
		if (!TextUtils.isEmpty(myShowMyNotes_NotesList_ListItems.get(position)
				.getScheduledAt())) {
			if (myShowMyNotes_NotesList_ListItems.get(position)
					.getNotesModule() == MyNotesDAOImpl.NotesModule.SCHEDULE) {
				// Schedule notes join start and end with "~". "10:00~11:00" gives two parts, one
				// per field. "10:00", or "10:00~" (split drops the trailing empty part), gives one
				// part, so the raw string goes in the first field.
				String[] scheduledTimes = myShowMyNotes_NotesList_ListItems
						.get(position).getScheduledAt().split("~");
				if (scheduledTimes.length > 1) {
					holder.txt_time.setVisibility(View.VISIBLE);
					holder.txt_time.setText(scheduledTimes[0]);
					holder.txt_time2.setVisibility(View.VISIBLE);
					holder.txt_time2.setText(scheduledTimes[1]);
					
				} else {
					holder.txt_time.setVisibility(View.VISIBLE);
					holder.txt_time.setText(myShowMyNotes_NotesList_ListItems
							.get(position).getScheduledAt());
					holder.txt_time2.setVisibility(View.GONE);
				}
			} else {
					holder.txt_time.setVisibility(View.VISIBLE);
					holder.txt_time.setText(myShowMyNotes_NotesList_ListItems
							.get(position).getScheduledAt());
					holder.txt_time2.setVisibility(View.GONE);
			}

		} else {
			holder.txt_time.setVisibility(View.GONE);
			holder.txt_time2.setVisibility(View.GONE);

		}

		holder.txt_notes.setText(myShowMyNotes_NotesList_ListItems
				.get(position).getNotes());

		return convertView;
	}

	public class ViewHolder {
		public TextView txt_name;
		public TextView txt_time;
		public TextView txt_time2;
		public TextView txt_notes;
	}

}
