/*
 * Hosts AttendeeListFragment as a child, hands it this fragment's arguments (an attendee id from a
 * notification is read there), and fills it from AttendeeDAOImpl through GetServiceImpl. Each
 * load clears the list first, so a search without hits does not leave the previous rows showing.
 * The matchmaking filter only toggles the activity's "Match" label.
 */
package com.melmebex.attendee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;

import java.util.ArrayList;

public class AttendeeFragment extends ListBaseFragment {
    private AttendeeListFragment listFragment;
    private AttendeeDAOImpl mAttendeeDAO;
    private GetServiceImpl<AttendeeModel> mLoadAttendees;
    private String searchString = "";
    private boolean isMatchmaking = false;

    public void loadData() {
        if (mLoadAttendees != null) {
            mLoadAttendees.cancel(true);
        }
        listFragment.clearListFragment();
        AttendeeModel filter = new AttendeeModel();
        filter.setFirstName(searchString.trim());
        mLoadAttendees = new GetServiceImpl<>(getActivity(), new ServiceInterface<ArrayList<AttendeeModel>>() {
            @Override
            public void onComplete(ArrayList<AttendeeModel> result) {
                if (result != null) {
                    listFragment.changeListItem(result, searchString);
                } else {
                    listFragment.showProgressOrMessage(false, getString(TextUtils.isEmpty(searchString)
                            ? R.string.data_not_available : R.string.search_no_results));
                }
            }
        }, mAttendeeDAO, filter);
        mLoadAttendees.execute();
    }

    @Override
    public void notifyDataSetChanged() {
        if (listFragment != null) {
            listFragment.notifyDataChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_people_list, container, false);
        mAttendeeDAO = new AttendeeDAOImpl(getActivity());
        listFragment = new AttendeeListFragment();
        listFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(R.id.list_container, listFragment, "list").commit();
        return rootView;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Turns the matchmaking filter on or off; the activity shows the state on its "Match" label.
     */
    public void showFilterView() {
        isMatchmaking = !isMatchmaking;
        ((AttendeeListActivity) getActivity()).enableMatchmacking(isMatchmaking);
    }
}
