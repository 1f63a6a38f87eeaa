/*
 * Shows places in a sticky-header list through an adapter that onCreateView creates with an empty
 * list. The container pushes data in with changeListItem or clearListFragment. The list's empty
 * view is a ViewFlipper that switches between a no-items text and a progress bar. Edit mode is
 * passed to the adapter. Methods check mAdapter or mListView for null, so calls made before the
 * view exists do nothing.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.topspot.DestinationContentModel;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p />
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener} interface.
 */
public class MyShowMyCityListFragment extends BaseFragment implements MyShowEditListener {

    /**
     * The fragment's ListView.
     */
    private StickyListHeadersListView mListView;

    /**
     * The Adapter which will be used to populate the ListView with Views.
     */
    private MyShowMyCityListAdapter mAdapter;
    /**
     * Handed to the adapter in onCreateView, so it must be set before the view is created.
     */
    private MyShowEditListener editListener;
    private OnFragmentInteractionListener mListener ;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation changes).
     */
    public MyShowMyCityListFragment() {
    }

    /**
     * First switches the empty view to the no-results message. The adapter is filled and the empty
     * view hidden only for a non-empty list, so an empty input leaves the message visible.
     */
    public void changeListItem(ArrayList<DestinationContentModel> places) {
		if (mAdapter != null) {
			showProgressOrMessage(false, getString(R.string.no_results_myshow));
			if (places != null && !places.isEmpty()) {
				mAdapter.restore(places);
				hideProgressOrMessage();
			}
		}

	}

    public void clearListFragment() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

    public MyShowEditListener getEditListener() {
		return editListener;
	}

    public void hideProgressOrMessage() {
		if (mListView != null) {
			// Relies on the empty view set in onCreateView being a ViewFlipper.
			ViewFlipper viewFlipper = (ViewFlipper) mListView.getEmptyView();
			viewFlipper.setVisibility(View.GONE);
		}

	}

    @Override
    public void isEdit(boolean isEdit) {
		if (mAdapter != null) {
			mAdapter.isEdit(isEdit);
		}

	}
	
    
    public void notifyDataChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// The host activity must implement this listener; otherwise attaching fails with a
        	// ClassCastException.
        	mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = (StickyListHeadersListView)view.findViewById(R.id.list);
        // Set the adapter
        ArrayList<DestinationContentModel> destinationItems = new ArrayList<>();
        
        // The adapter receives the activity's interaction listener and the edit listener set by
        // the container.
        mAdapter = new MyShowMyCityListAdapter(getActivity(), destinationItems, mListener, getEditListener());
        // The android.R.id.empty view is shown while the adapter is empty and is the flipper used
        // by the progress and message methods.
        mListView.setEmptyView((view.findViewById(android.R.id.empty)));
        mListView.setAdapter(mAdapter);
        // Count the visit of the My City module
        try {
			// A click count is recorded each time the view is created; an SQLException is only
			// printed.
			new ClickCountDAOImpl(getActivity()).insertClickCount(68, 0, "MyCity");
		} catch (SQLException e) {
			e.printStackTrace();
		}

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the adapter still holds the reference it was given.
        mListener = null;
    }

    @Override
    public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

    public void resetSelection() {
		if (mAdapter != null) {
			mAdapter.resetSelection();
		}

	}

    public void setEditListener(MyShowEditListener editListener) {
		this.editListener = editListener;
	}

    @Override
    public void showEdit(boolean toShowEdit) {
    }

	/**
	 * flag true shows the progress bar, false shows the text. For example, flag true while
	 * noitems_text is current calls showNext to reach the progress bar. A null or empty message
	 * keeps the existing text.
	 */
	public void showProgressOrMessage(boolean flag, CharSequence message) {
		if (mListView != null) {
			ViewFlipper viewFlipper = (ViewFlipper) mListView.getEmptyView();
			viewFlipper.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(message)) {
				((TextView) viewFlipper.findViewById(R.id.noitems_text)).setText(message);
			}
			if (flag && viewFlipper.getCurrentView() == viewFlipper.findViewById(R.id.noitems_text)) {
				viewFlipper.showNext();
			} else if (!flag && viewFlipper.getCurrentView() == viewFlipper.findViewById(R.id.progress_bar)) {
				viewFlipper.showNext();
			}
		}
	}

    @Override
	public void toggleEdit() {
	}
}
