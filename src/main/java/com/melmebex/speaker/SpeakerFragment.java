/*
 * Hosts SpeakerListFragment as a child and fills it from SpeakerDAOImpl through GetServiceImpl.
 * Each load clears the list first, so a search without hits does not leave the previous rows
 * showing.
 */
package com.melmebex.speaker;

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

/**
 * Created in onCreateView, so it is null until then; loadData uses it without a check and so may
 * run only after onCreateView, which onActivityCreated guarantees by following it.
 */
public class SpeakerFragment extends ListBaseFragment {
    private SpeakerListFragment listFragment;
    private SpeakerDAOImpl mSpeakerDAO;
    /**
     * Holds only the latest request; loadData cancels the one still held before it replaces it.
     */
    private GetServiceImpl<SpeakerModel> mLoadSpeakers;
    /**
     * Must not be null, because loadData calls trim on it; setSearchString only stores it, so a
     * new search takes effect at the next loadData.
     */
    private String searchString = "";

    public void loadData() {
        if (mLoadSpeakers != null) {
            mLoadSpeakers.cancel(true);
        }
        listFragment.clearListFragment();
        SpeakerModel filter = new SpeakerModel();
        // Only the name is set on the filter, and the other fields keep their defaults; an empty
        // search gives a filter name of "".
        filter.setSpeakerName(searchString.trim());
        mLoadSpeakers = new GetServiceImpl<>(getActivity(), new ServiceInterface<ArrayList<SpeakerModel>>() {
            @Override
            public void onComplete(ArrayList<SpeakerModel> result) {
                if (result != null) {
                    listFragment.changeListItem(result);
                } else {
                    // The message is chosen on the untrimmed text: "" gives data_not_available,
                    // while "  " gives search_no_results even though its filter name trimmed to
                    // "".
                    listFragment.showProgressOrMessage(false, getString(TextUtils.isEmpty(searchString)
                            ? R.string.data_not_available : R.string.search_no_results));
                }
            }
        }, mSpeakerDAO, filter);
        mLoadSpeakers.execute();
    }

    @Override
    public void notifyDataSetChanged() {
        // Skips the call while listFragment is still null, that is before onCreateView has run.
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
        mSpeakerDAO = new SpeakerDAOImpl(getActivity());
        listFragment = new SpeakerListFragment();
        // Tagged "list"; replace removes any fragment already in list_container before adding this
        // one.
        getChildFragmentManager().beginTransaction().replace(R.id.list_container, listFragment, "list").commit();
        return rootView;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
