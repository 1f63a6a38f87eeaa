package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for the StickyListHeaders library's adapter type (that package is served by no
 * registry): a list adapter whose rows belong to sections with a header view each.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Rows with the same id form one section.
     */
    long getHeaderId(int position);
}
