/*
 * My Schedule rows grouped by month: one group per month of the rows, in their order. The list is
 * the fragment's and is refilled in place after the adapter is made, so the groups are worked out
 * again on every notifyDataSetChanged. In edit mode a saved session (not a personal event) can be
 * removed: locally at once, online in the background, queued for the next sync when that fails.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Builds a two-level list over the shared event list. Groups are the distinct month strings, in
 * the order each month first appears. Children are that month's rows, in list order, found again
 * by scanning the list on each lookup. The grouping is rebuilt by the constructor and by every
 * notifyDataSetChanged, which edit toggling, selection reset and deletion all call. A child row
 * shows the decoded name, a date and time line from when, a delete button bound to that row and,
 * on tablets, an activated state for the row whose id equals currentEventId.
 */
public class MyShowMyScheduleSixListAdapter extends BaseExpandableListAdapter implements MyShowEditListener, View.OnClickListener {

	private final Context context;
	private final ArrayList<ScheduleCloneModel> events;
	private final ArrayList<String> months = new ArrayList<String>();
	private final MyShowEditListener editListener;
	private boolean isEdit;
	/**
	 * -1 stands for no selection; on tablets each row's event id is compared with this value.
	 */
	private int currentEventId = -1;

	/**
	 * scheduleType is the list's event type; rows carry their own, so it is not kept.
	 */
	public MyShowMyScheduleSixListAdapter(Context context, ArrayList<ScheduleCloneModel> events, MyShowEditListener editListener,
			int scheduleType) {
		this.context = context;
		this.events = events;
		this.editListener = editListener;
		groupByMonth();
	}

	private void groupByMonth() {
		// Rows of one month join its group even when they are not next to each other: months May,
		// June, May give the groups May (2 rows) and June (1 row).
		months.clear();
		for (ScheduleCloneModel event : events) {
			if (!months.contains(event.getMonth())) {
				months.add(event.getMonth());
			}
		}
	}

	private ArrayList<ScheduleCloneModel> eventsOf(int groupPosition) {
		// Scans the whole list on every call, so child counts and positions follow the list's
		// current order with no cached index.
		ArrayList<ScheduleCloneModel> inMonth = new ArrayList<ScheduleCloneModel>();
		for (ScheduleCloneModel event : events) {
			if (event.getMonth().equals(months.get(groupPosition))) {
				inMonth.add(event);
			}
		}
		return inMonth;
	}

	@Override
	public void notifyDataSetChanged() {
		// Regrouping must come before the base notification because the fragment refills the list
		// in place; without it the group count and names would still describe the old rows.
		groupByMonth();
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return months.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return eventsOf(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return months.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return eventsOf(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions and change whenever rows are removed or regrouped, so they are
		// not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myshow_list_header, parent, false);
		}
		((TextView) convertView).setText(months.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myshow_mybooths_list_item, parent, false);
			// Hidden only when the view is inflated; a recycled row keeps it gone.
			convertView.findViewById(R.id.btn_event_mapit).setVisibility(View.GONE);
		}
		ScheduleCloneModel event = (ScheduleCloneModel) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(Uri.decode(event.getName()));
		((TextView) convertView.findViewById(R.id.txt_number)).setText(when(event.getEventDate(), event.getStartTime(), event.getEndTime()));
		View delete = convertView.findViewById(R.id.imageButtonDelete);
		// Personal events never get a delete button, even in edit mode; the tag carries the row
		// itself to onClick.
		delete.setVisibility(isEdit && !event.isPersonalSchedule() ? View.VISIBLE : View.GONE);
		delete.setTag(event);
		delete.setOnClickListener(this);
		if (TBUtils.isTablet(context)) {
			// Marks as activated only the row whose event id equals currentEventId.
			TBUtils.setActivatedCompat(context, convertView, Integer.valueOf(currentEventId).equals(event.getEventId()));
		}
		return convertView;
	}

	/**
	 * "2026-05-05  09:30 - 10:15" from a date and two times (seconds and URL-encoding dropped).
	 */
	static String when(String date, String start, String end) {
		// Two spaces follow the date. An empty start drops both times, so an end time on its own
		// is never shown; an empty date with start "14:00" and no end gives "14:00".
		String text = TextUtils.isEmpty(date) ? "" : Uri.decode(date) + "  ";
		if (!TextUtils.isEmpty(start)) {
			text += time(start) + (TextUtils.isEmpty(end) ? "" : " - " + time(end));
		}
		return text;
	}

	private static String time(String time) {
		time = Uri.decode(time);
		// Only a three-part time loses its last part: "09:30:00" becomes "09:30", while "09:30" is
		// kept as is.
		return time.split(":").length == 3 ? time.substring(0, time.lastIndexOf(':')) : time;
	}

	@Override
	public void onClick(View v) {
		ScheduleCloneModel event = (ScheduleCloneModel) v.getTag();
		// The relation is removed first, then the same object is taken out of the shared list. The
		// adapter regroups, and the edit action is hidden once the last row is gone.
		MyShowBaseFragment.changeRelation(context, "tb_user_event_relation", "event_id", event.getEventId().toString(), false);
		events.remove(event);
		notifyDataSetChanged();
		showEdit(!events.isEmpty());
	}

	public void setcurrenteventId(int currentEventId) {
		// Does not refresh the list, so the highlight changes only at the next notification.
		this.currentEventId = currentEventId;
	}

	public void resetSelection() {
		currentEventId = -1;
		notifyDataSetChanged();
	}

	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// Redraws at once so delete buttons appear or vanish.
		notifyDataSetChanged();
	}

	@Override
	public void toggleEdit() {
		isEdit(!isEdit);
	}

	@Override
	public void showEdit(boolean toShow) {
		// With no listener, edit visibility is not reported anywhere.
		if (editListener != null) {
			editListener.showEdit(toShow);
		}
	}
}
