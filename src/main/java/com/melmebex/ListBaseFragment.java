package com.melmebex;

/**
 * A fragment that shows a list (or the detail of a list's item) and can be told to refresh.
 */
public abstract class ListBaseFragment extends BaseFragment {

    public abstract void notifyDataSetChanged();

    /**
     * Clears the highlighted row; lists without a highlight do nothing.
     */
    public void resetSelection() {
    }
}
