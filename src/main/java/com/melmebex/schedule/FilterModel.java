/*
 * One tab of the schedule filter dialog: its filter type (2 track, 3 grouping, 4 filter3), its
 * title, and the list view its page shows once built.
 */
package com.melmebex.schedule;

import android.widget.ListView;

public class FilterModel {

	public int mFilterType;
	public String mTitle;
	private ListView mListView;

	public FilterModel(int filterType, String title) {
		this.mFilterType = filterType;
		this.mTitle = title;
	}

	public ListView getmListView() {
		return mListView;
	}

	public void setmListView(ListView listView) {
		this.mListView = listView;
	}
}
