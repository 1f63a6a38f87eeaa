/*
 * Rows of My Check-ins: each checked-in session's name and when it takes place. The list is the
 * caller's, refilled in place. On tablets the session open beside the list is highlighted.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Wraps the caller's list itself, so rows change only when the caller refills it and calls
 * notifyDataSetChanged.
 */
public class MyShowMyCheckinsListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<ScheduleModel> checkins;
	/**
	 * Null means no session is highlighted.
	 */
	private Integer currentCheckinId;

	public MyShowMyCheckinsListAdapter(Context context, ArrayList<ScheduleModel> checkins) {
		this.context = context;
		this.checkins = checkins;
	}

	@Override
	public int getCount() {
		return checkins.size();
	}

	@Override
	public Object getItem(int position) {
		return checkins.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the event id, so ids shift when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The booth row layout is reused here. Its map and delete buttons are hidden once,
			// when the row is inflated, because recycled rows keep that state.
			convertView = LayoutInflater.from(context).inflate(R.layout.myshow_mybooths_list_item, parent, false);
			convertView.findViewById(R.id.btn_event_mapit).setVisibility(View.GONE);
			convertView.findViewById(R.id.imageButtonDelete).setVisibility(View.GONE);
		}
		ScheduleModel event = checkins.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(Uri.decode(event.getName()));
		((TextView) convertView.findViewById(R.id.txt_number)).setText(MyShowMyScheduleSixListAdapter.when(event.getEventDate(),
				event.getStartTime(), event.getEndTime()));
		if (TBUtils.isTablet(context)) {
			// A row is highlighted only when its event id equals currentCheckinId. A null on
			// either side never matches, so after resetSelection no row is highlighted.
			TBUtils.setActivatedCompat(context, convertView, event.getEventId() != null && event.getEventId().equals(currentCheckinId));
		}
		return convertView;
	}

	/**
	 * This does not redraw the list, so a new highlight shows on the next notifyDataSetChanged.
	 * resetSelection redraws at once.
	 */
	public void setcurrentcheckinId(Integer currentCheckinId) {
		this.currentCheckinId = currentCheckinId;
	}

	public void resetSelection() {
		currentCheckinId = null;
		notifyDataSetChanged();
	}
}
