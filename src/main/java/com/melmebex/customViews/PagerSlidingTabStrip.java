/*
 * A row of tabs for a ViewPager, one per page title; tapping a tab shows its page and the tab of
 * the shown page is highlighted. Scrolls sideways when the titles do not fit.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds one TextView per page. select and setTextSize cast every child to TextView, so only
     * tabs built by setViewPager belong in it.
     */
    private final LinearLayout tabsContainer;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the tabs are narrower than the strip, this stretches the container to the full
        // width, so the weight-1 tabs can share the spare space.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first.
     */
    public void setViewPager(final ViewPager pager) {
        // Clears the old tabs so that a second call rebuilds the row instead of appending to it.
        tabsContainer.removeAllViews();
        // Turns 12dp into pixels for the screen density; at density 2.0 this gives 24px of padding
        // on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The anonymous listener captures this final copy, because the loop variable i keeps
            // changing.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Each tab is as wide as its text, and weight 1 splits any leftover width equally;
            // when the total is wider than the screen, the strip scrolls instead.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the page that is already shown, because onPageSelected only fires on later
        // page changes.
        select(pager.getCurrentItem());
    }

    /**
     * Text size of the tabs built by setViewPager, in sp.
     */
    public void setTextSize(int textSize) {
        // Only resizes tabs that exist now; tabs built by a later setViewPager call get new
        // TextViews at the default size.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * The tab at position gets the main_color background and white text, and every other tab gets
     * a transparent background and text_color. An out-of-range position leaves no tab highlighted.
     */
    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? ContextCompat.getColor(getContext(), R.color.main_color) : Color.TRANSPARENT);
            tab.setTextColor(i == position ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.text_color));
        }
    }
}
