/*
 * Rows of a sticky-header filter page: one checkable row per FilterItem, under a header with the
 * first letter of its name.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.melmebex.R;

import java.util.ArrayList;

/**
 * Shows a filter page's FilterItem list as checkable rows with sticky letter headers. The checked
 * state lives in the FilterItem objects, which the caller also holds. So a toggle survives view
 * recycling and can be read back from the caller's list. Each row's header id is the upper-cased
 * first character of its name.
 */
public class FilterSectionListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final Context mContext;
	private final ArrayList<FilterItem> mItems;

	public FilterSectionListAdapter(Context context, ArrayList<FilterItem> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_list_filter_schedule_multiple_choice, parent, false);
		final FilterItem item = mItems.get(position);
		final CheckedTextView row = (CheckedTextView) convertView;
		row.setText(item.getItemName());
		// The state is set again from the item on every bind because a recycled row may have shown
		// another item.
		row.setChecked(item.isItemChecked());
		// A new listener replaces the old one on each bind, so a recycled view toggles only the
		// item it now shows.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setItemChecked(!item.isItemChecked());
				row.setChecked(item.isItemChecked());
			}
		});
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// Id 0, from an empty or null name, shows a blank header.
		header.setText(String.valueOf(getHeaderId(position) == 0 ? ' ' : (char) getHeaderId(position)));
		return header;
	}

	@Override
	public long getHeaderId(int position) {
		String name = mItems.get(position).getItemName();
		// For example "track b" gives 'T', code 84, and names starting with "t" or "T" get the
		// same header id.
		return name == null || name.isEmpty() ? 0 : Character.toUpperCase(name.charAt(0));
	}
}
