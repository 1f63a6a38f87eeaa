/*
 * Shows the current user's notes for one notes module as a list, with a back button and title bar
 * only on tablets. onCreateView builds an empty list and its adapter and keeps the activity as
 * context. onActivityCreated, which the fragment lifecycle calls afterwards, reads the user and
 * website ids, passes that same list to MyNotesDAOImpl.getNotes and tells the adapter to redraw.
 * The module comes from the "NotesModule" argument and the title from Intent.EXTRA_TITLE.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyNotes_NotesList_ListFragment extends BaseFragment
		implements View.OnClickListener, DetailBaseFragmentInterface {
	public ListView listView;
	public boolean isTablet;
	public Context context;
	public TextView textNotesTitle;
	public Button btn_export_header;
	public MyShowMyNotes_NotesList_ListAdapter mlAdapter;
	public ArrayList<NoteData> myShowMyNotesList;
	public boolean toExport = false;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public String TAG = this.getClass().getName();

	public String websiteId = "";
	public int userId = -1;

	/**
	 * Needs the context set in onCreateView. A failed website id lookup leaves "". A user id that
	 * is not a number (parseInt also throws NumberFormatException for null) leaves -1, which
	 * reaches the DAO as the string "-1".
	 */
	public void init() {
		try {
			websiteId = ((TBApplication) context.getApplicationContext())
					.getmWebsiteId();
		} catch (Exception e) {
			websiteId = "";
			e.printStackTrace();
		}

		try {
			userId = Integer
					.parseInt(((TBApplication) context.getApplicationContext())
							.getUserId_2());
		} catch (NumberFormatException e) {
			userId = -1;
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Without a "NotesModule" argument no notes are loaded, and the list keeps showing its
		// empty view.
		if (getArguments().getSerializable("NotesModule") != null) {
			
			init();
			
			MyNotesDAOImpl notesDAOImpl = new MyNotesDAOImpl(getActivity());
			notesDAOImpl.getNotes(myShowMyNotesList,
					(MyNotesDAOImpl.NotesModule) getArguments().getSerializable("NotesModule"), 
					String.valueOf(userId), websiteId);
			mlAdapter.notifyDataSetChanged();
		}

		// textNotesTitle is only looked up on tablets, so on phones the title argument is ignored.
		if (textNotesTitle != null) {
			if (getArguments().getString(Intent.EXTRA_TITLE) != null) {
				textNotesTitle.setText(getArguments().getString(
						Intent.EXTRA_TITLE));
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button is only wired on tablets. It passes null to the host activity, which
			// must implement OnFragmentInteractionListener or this cast throws.
			OnFragmentInteractionListener fragmentInteractionListener = (OnFragmentInteractionListener) getActivity();
			fragmentInteractionListener.onFragmentInteraction(null);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView;

		rootView = inflater.inflate(R.layout.myshow_mynotes_noteslist_layout,
				container, false);

		context = getActivity();
		isTablet = TBUtils.isTablet(context);

		listView = (ListView) rootView.findViewById(R.id.list);
		// The list shows the R.id.empty view whenever the adapter has no rows.
		listView.setEmptyView(rootView.findViewById(R.id.empty));

		if (isTablet) {

			rootView.findViewById(R.id.btn_back).setOnClickListener(this);

			// title bar
			textNotesTitle = (TextView) rootView
					.findViewById(R.id.textNotesTitle);

		}

		myShowMyNotesList = new ArrayList<NoteData>();
		mlAdapter = new MyShowMyNotes_NotesList_ListAdapter(getActivity(),
				myShowMyNotesList);

		listView.setAdapter(mlAdapter);

		return rootView;
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}
}
