/*
 * Fragment whose layout hosts an AttendeeDetailFragment with this fragment's arguments, and which
 * reports itself as part of the detail hierarchy. On phones AttendeeListActivity only reads its
 * "arg_detail" argument and opens AttendeeDetailActivity.
 */
package com.melmebex.attendee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;

public class AttendeeDetailContainer extends ListBaseFragment implements DetailBaseFragmentInterface {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_people_detail_container, container, false);
        Fragment detailFragment = new AttendeeDetailFragment();
        detailFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, detailFragment, "detail").commit();
        return rootView;
    }

    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        return true;
    }
}
