/*
 * Hosts the speaker list and the SpeakerListAdapter in a StickyListHeadersListView whose empty
 * view is a ViewFlipper that switches between a progress bar and a message. The adapter and list
 * view exist only after onCreateView, so changeListItem, clearListFragment and the other public
 * methods do nothing to the display before then. Speaker data is pushed in from outside through
 * changeListItem, and clicks are passed on to the attached activity as the adapter's fragment
 * listener. Creating the view also records one listing click count.
 */
package com.melmebex.speaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.TBConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnFragmentInteractionListener}
 * interface.
 */
public class SpeakerListFragment extends Fragment implements StickyListHeadersListView.OnHeaderClickListener {
    private ArrayList<SpeakerModel> mItems = new ArrayList<>();
    private StickyListHeadersListView mListView;
    private SpeakerListAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Chooses which click-count entry onCreateView records, so setSpeakerType has to be called
     * before the view is created to change it.
     */
    private Integer speakerType = TYPE_SPEAKERS;
    public static final int TYPE_SPEAKERS = 1;


    /**
     * Before onCreateView the list is only stored, and onCreateView then hands it to the adapter.
     * An empty or null list empties the adapter and shows the "data not available" message.
     */
    public void changeListItem(ArrayList<SpeakerModel> mItem) {
        mItems = mItem;
        if (mAdapter != null) {
            if (mItems == null || mItems.isEmpty()) {
                mAdapter.clear();
                showProgressOrMessage(false, getString(R.string.data_not_available));
            } else {
                mAdapter.restore(mItems);
            }
        }
    }

    public void clearListFragment() {
        if (mAdapter != null)
            mAdapter.clear();
    }

    public Integer getSpeakerType() {
        return speakerType;
    }


    /**
     * Hide the empty view (progress bar or message)
     */
    public void hideProgressOrMessage() {
        // getEmptyView is cast to ViewFlipper, which matches the android.R.id.empty view that
        // onCreateView sets on newer SDKs.
        if (mListView != null) {
            ViewFlipper empty = (ViewFlipper) mListView.getEmptyView();
            empty.setVisibility(View.GONE);
        }
    }

    public void notifyDataChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The listener is handed to the adapter in onCreateView, so the host activity must
            // already be attached and castable at that point.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressLint("NewApi") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        // Set OnHeaderClickListener so we can be notified on header clicks
        mListView = (StickyListHeadersListView) rootView.findViewById(R.id.list);
        mListView.setOnHeaderClickListener(this);

        if (mItems == null) {
            mItems = new ArrayList<SpeakerModel>();
        }
        mAdapter = new SpeakerListAdapter(getActivity(), mItems, mListener, false);
        // The add-to-contacts checkboxes are hidden only when the MyContacts config exists and is
        // marked inactive with 0.
        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyContacts() != null && TBConfiguration.getInstence(getActivity()).getAppConfig().getMyContacts().getIs_active() == 0) {
            mAdapter.setMyShowEnable(false);
        }


        // On SDK 11 and below headers are not sticky and no empty view is set, and both progress
        // methods read that empty view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mListView.setFastScrollEnabled(true);
            mListView.setFastScrollAlwaysVisible(true);
            mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
        } else {
            mListView.setAreHeadersSticky(false);
        }


        mListView.setAdapter(mAdapter);
        try {
            // Logs one listing view under a counter chosen by speakerType; an SQLException is
            // printed and view creation goes on.
            if (getSpeakerType() == SpeakerListFragment.TYPE_SPEAKERS) {
                new ClickCountDAOImpl(getActivity()).insertClickCount(13, 0, "Speakers-Listing");
            } else {
                new ClickCountDAOImpl(getActivity()).insertClickCount(124, 0, "Speakerclone-Listing");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @SuppressLint("NewApi") @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume makes changes made elsewhere, such as checkbox state, show up in the
        // rows.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void resetSelection() {
        if (mAdapter != null)
            mAdapter.resetSelection();
    }

    public void setSpeakerType(Integer speakerType) {
        this.speakerType = speakerType;
    }

    public void setmItems(ArrayList<SpeakerModel> mItems) {
        // Only replaces the field: the adapter is not told, and onCreateView later hands the list
        // to a new adapter.
        this.mItems = mItems;
    }

    /**
     * Show a progress bar or message in the empty view
     */
    public void showProgressOrMessage(boolean showProgress, CharSequence message) {
        if (mListView != null) {
            ViewFlipper empty = (ViewFlipper) mListView.getEmptyView();
            empty.setVisibility(View.VISIBLE);
            // An empty message keeps whatever text the message view already shows.
            if (!TextUtils.isEmpty(message)) {
                TextView msgTxt = (TextView) empty.findViewById(R.id.noitems_text);
                msgTxt.setText(message);
            }
            // Advances the flipper only when its current child differs from the requested one; for
            // example, asking for progress while the message text is showing calls showNext once.
            if ((showProgress && empty.getCurrentView() == empty.findViewById(R.id.noitems_text)) || (!showProgress && empty.getCurrentView() == empty.findViewById(R.id.progress_bar))) {
                empty.showNext();
            }
        }
    }
}
