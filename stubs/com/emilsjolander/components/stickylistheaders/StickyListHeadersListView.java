/*
 * Wraps a section adapter so that each row view carries its section's header on top whenever the
 * row starts a new section.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the StickyListHeaders library's list (that package is served by no registry): a
 * ListView that shows each section's header above the first row of the section and reports taps
 * on a header. Headers are not pinned at the top while scrolling.
 */
public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    private OnHeaderClickListener onHeaderClickListener;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        // headers are never pinned here
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyListHeadersAdapter
                ? new SectionAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    /**
     * Puts the section header above the first row of each section.
     */
    private class SectionAdapter extends BaseAdapter {

        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            final long headerId = adapter.getHeaderId(position);
            if (position == 0 || adapter.getHeaderId(position - 1) != headerId) {
                final View header = adapter.getHeaderView(position, null, row);
                header.setOnClickListener(v -> {
                    if (onHeaderClickListener != null) {
                        // currentlySticky is always false in this stub, unlike the library, which
                        // passes true for a tap on the header pinned at the top.
                        onHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position,
                                headerId, false);
                    }
                });
                row.addView(header);
            }
            row.addView(adapter.getView(position, null, row));
            return row;
        }
    }
}
