/*
 * Shows exhibitors in a list with sticky section headers, fed by an ExhibitorListAdapter that
 * holds the displayed rows. The host pushes data in through changeListItem, which hands the list
 * and search text to the adapter and then reorders the adapter's list in place with sortData.
 * Sorting always keeps featured exhibitors ahead of the rest and orders each group by booth or by
 * name, starting from a mode read from the app configuration when the view is created. An
 * empty-view flipper switches between a progress bar and a message while no rows are shown, and
 * the host activity must implement OnFragmentInteractionListener.
 */
package com.melmebex.exhibitor;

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
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExhibitorListFragment extends Fragment implements
		StickyListHeadersListView.OnHeaderClickListener {

	private String TAG = getClass().getName();

	/**
	 * ListView object for list rendering.
	 */
	private StickyListHeadersListView mListView;
	/**
	 * Adapter object to provide list items and render it also on the basis of
	 * data.
	 */
	private ExhibitorListAdapter mAdapter;
	/**
	 * Listener object to communicate with activity in which it is attached
	 */
	private OnFragmentInteractionListener mListener;

	/**
	 * Current sort mode; sortData(null) reuses it, so a mode picked once stays in force across
	 * later data loads.
	 */
	private SORTBY currSORT = SORTBY.BOOTH;

	/**
	 * Compared with TYPE_EXHIBITORS to choose the configuration keys and click-count label; any
	 * other value takes the clone branches.
	 */
	private Integer exhibitorType = TYPE_EXHIBITORS;

	private ArrayList<ExhibitorModel> mItems = new ArrayList<ExhibitorModel>();

	public static final int TYPE_EXHIBITORS = 1;

	public enum SORTBY {
		BOOTH, NAME;
	}

	private Comparator<ExhibitorModel> featuredComparator = new Comparator<ExhibitorModel>() {

		@Override
		public int compare(ExhibitorModel lhs, ExhibitorModel rhs) {
			// Compares the featured flag as text in descending order, so "1" comes before "0" and
			// featured exhibitors lead the list.
			return rhs.getFeaturedExhibitor().compareTo(
					lhs.getFeaturedExhibitor());
		}
	};

	private Comparator<ExhibitorModel> boothComparator = new Comparator<ExhibitorModel>() {

		@Override
		public int compare(ExhibitorModel lhs, ExhibitorModel rhs) {
			String rhsBooth = rhs.getExhibitorBooth();
			String lhsBooth = lhs.getExhibitorBooth();
			// Empty or "-" booths sort after real ones: an empty right side puts the left one
			// first, and an empty left side puts it last; two empty sides are equal.
			if (TextUtils.isEmpty(rhsBooth) || "-".equals(rhsBooth)) {
				return TextUtils.isEmpty(lhsBooth) || "-".equals(lhsBooth) ? 0 : -1;
			} else if (TextUtils.isEmpty(lhsBooth) || "-".equals(lhsBooth)) {
				return 1;
			}
			try {
				// Only the first space-separated token counts, so "12 A" compares as "12".
				if (lhsBooth.contains(" ")) {
					String[] arrSpit = lhsBooth.split(" ");
					lhsBooth = arrSpit[0].trim();
				}
				if (rhsBooth.contains(" ")) {
					String[] arrSpit = rhsBooth.split(" ");
					rhsBooth = arrSpit[0].trim();
				}
				// Numeric comparison keeps "23" ahead of "101", which text order would reverse;
				// Integer.decode also reads hex prefixes and a leading zero as octal, and anything
				// it rejects falls to the text comparison below, using the trimmed tokens.
				int lhsNumber = Integer.decode(lhsBooth);
				int rhsNumber = Integer.decode(rhsBooth);
				return Integer.valueOf(lhsNumber).compareTo(rhsNumber);
			} catch (Exception e) {
				Logger.d(TAG, e.toString());
			}
			// non-numeric booths fall back to text ordering
			return (lhsBooth.compareToIgnoreCase(rhsBooth));
		}
	};
	private Comparator<ExhibitorModel> nameComparator = new Comparator<ExhibitorModel>() {

		@Override
		public int compare(ExhibitorModel lhs, ExhibitorModel rhs) {
			// Case-insensitive, so "apex" and "Apex" sort together.
			return lhs.getExhibitorName().compareToIgnoreCase(
					rhs.getExhibitorName());
		}
	};

	/**
	 * constructor for list fragment
	 */
	public ExhibitorListFragment() {
	}

	public void changeListItem(ArrayList<ExhibitorModel> mItems,
			String searchStr) {
		// Once the view exists, the empty view is flipped from progress to the not-available
		// message before rows are handed over; a null or empty list empties the adapter and stops
		// there, leaving that message showing.
		this.mItems = mItems;
		if (mAdapter != null) {
			showProgressOrMessage(false,
					getString(R.string.data_not_available));
			if (mItems == null || mItems.isEmpty()) {
				mAdapter.clear();
				return;
			}
			mAdapter.restore(this.mItems, searchStr);
			// Null keeps currSORT, so the mode last chosen survives a reload.
			sortData(null);
		}

	}

	public void clearListFragment() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	public Integer getExhibitorType() {
		return exhibitorType;
	}

	public ExhibitorListAdapter getmAdapter() {
		return mAdapter;
	}

	/**
	 * Hide progress bar
	 */
	public void hideProgressOrMessage() {
		// Hides the whole flipper, whichever child is showing.
		if (mListView != null) {
			((ViewFlipper) mListView.getEmptyView()).setVisibility(View.GONE);
		}
	}

	public void notifyDataChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The cast fails unless the host activity implements the listener; the rethrow names
			// the offending context.
			mListener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);
		mListView = (StickyListHeadersListView) rootView.findViewById(R.id.list);
		// Header taps are handled only above Honeycomb; older versions get non-sticky headers and
		// no click handling.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			mListView.setOnHeaderClickListener(ExhibitorListFragment.this);
		} else {
			mListView.setAreHeadersSticky(false);
		}
		// The new adapter is backed by any list given to changeListItem or setmItems before the
		// view was created (sorted below), or else by a fresh empty one.
		if (mItems == null) {
			mItems = new ArrayList<ExhibitorModel>();
		}

		mAdapter = new ExhibitorListAdapter(getActivity(), mItems, mListener);
		// Booth order is the default; name order is chosen only when name sorting is active and
		// booth sorting is inactive, read from the exhibitor keys or the clone keys depending on
		// the type.
		if (getExhibitorType() == TYPE_EXHIBITORS) {
			if (TBConfiguration.getInstence(getActivity()
					.getApplicationContext()).getAppConfig()
					.getExhibitors_SortByName().getIs_active() == 1
					&& TBConfiguration.getInstence(
							getActivity().getApplicationContext())
							.getAppConfig().getExhibitors_SortByBooth()
							.getIs_active() == 0) {
				currSORT = SORTBY.NAME;
			}
		} else {
			if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitorClone_SortByName().getIs_active() == 1
					&& TBConfiguration
							.getInstence(
									getActivity().getApplicationContext())
							.getAppConfig().getExhibitorClone_SortByBooth()
							.getIs_active() == 0) {
				currSORT = SORTBY.NAME;
			}
		}
		sortData(null);

		// With MyBooths inactive, the adapter's my-show setting is turned off.
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyBooths().getIs_active() == 0) {
			mAdapter.setMyShowEnable(false);
		}

		// showProgressOrMessage and hideProgressOrMessage cast this empty view to a ViewFlipper,
		// so the layout's android.R.id.empty must be one.
		mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
		mListView.setAdapter(mAdapter);

		try {
			// Records a listing visit through the click counter, with a separate key and label per
			// list type; a database failure is only printed and the view is still returned.
			if (getExhibitorType() == TYPE_EXHIBITORS) {
				new ClickCountDAOImpl(getActivity()).insertClickCount(
						9, 0,
						"Exhibitor-Listing");

			} else {
				new ClickCountDAOImpl(getActivity()).insertClickCount(
						125, 0,
						"ExhibitorClone-Listing");

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the detached activity is no longer referenced.
		mListener = null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		// Scrolls so the tapped section's first row sits at the top; header views are added
		// because adapter positions exclude them, and the negative top padding cancels the list's
		// padding.
		mListView.smoothScrollToPositionFromTop(
				mAdapter.getSectionStart(itemPosition)
						+ mListView.getHeaderViewsCount(),
				-mListView.getPaddingTop());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void restSelection() {
		if (mAdapter != null) {
			mAdapter.resetSelection();
		}
	}

	public void scrollToTop() {
		if (mListView != null) {
			mListView.setSelectionFromTop(0, 0);
		}
	}

	public void setExhibitorType(Integer exhibitorType) {
		this.exhibitorType = exhibitorType;
	}

	public void setmItems(ArrayList<ExhibitorModel> mItems) {
		this.mItems = mItems;
	}

	/**
	 * @param isLoading
	 *            if true progress will be shown else progress will be stopped
	 * @param noItemText
	 *            text to be displayed when no data(0 Count) is received or
	 *            Error is thrown from server.
	 */
	public void showProgressOrMessage(boolean isLoading, CharSequence noItemText) {
		if (mListView != null) {
			// The flipper is expected to hold the message text and the progress bar; showNext
			// moves to the other child only when the current one doesn't match the request, e.g.
			// loading while the text shows flips to the bar, and a repeated identical call does
			// nothing.
			ViewFlipper flipper = (ViewFlipper) mListView.getEmptyView();
			flipper.setVisibility(View.VISIBLE);
			// Empty text keeps the previous message.
			if (!TextUtils.isEmpty(noItemText)) {
				TextView emptyText = ((TextView) flipper
						.findViewById(R.id.noitems_text));
				emptyText.setText(noItemText);
			}
			if ((isLoading && (flipper.getCurrentView() == flipper
					.findViewById(R.id.noitems_text)))
					|| (!isLoading && (flipper.getCurrentView() == flipper
							.findViewById(R.id.progress_bar)))) {
				flipper.showNext();
			}
		}
	}

	public void sortData(SORTBY sortbyType) {

		// Sorts the list returned by the adapter in place and then notifies the adapter.
		ArrayList<ExhibitorModel> dataset = mAdapter.getItems();

		if (sortbyType != null) {
			currSORT = sortbyType;
		}
		if (currSORT == SORTBY.BOOTH) {
			// First pass puts featured rows ("1" before "0") at the front.
			Collections.sort(dataset, featuredComparator);

			int startingPoint = 0;

			// startingPoint becomes the index of the first non-featured row, e.g. flags
			// [1,1,1,0,0] give 3, so rows 0 to 2 and 3 to 4 are sorted separately; if no row has
			// "0" it stays 0 and the whole list is sorted as one group.
			for (int i = 0; i < dataset.size(); i++) {
				if ("0".equals(dataset.get(i).getFeaturedExhibitor())) {
					startingPoint = i;
					break;
				}
			}
			Logger.d(TAG, "Divider: " + startingPoint);

			// Each group is sorted only within its own range, so featured exhibitors stay ahead
			// whatever their booth.
			Collections.sort(dataset.subList(0, startingPoint), boothComparator);
			Collections.sort(dataset.subList(startingPoint, dataset.size()),
					boothComparator);
			mAdapter.notifyDataSetChanged();
		} else {

			// Same split as the booth branch, but each group is ordered by name.
			Collections.sort(dataset, featuredComparator);

			int startingPoint = 0;

			for (int i = 0; i < dataset.size(); i++) {
				if ("0".equals(dataset.get(i).getFeaturedExhibitor())) {
					startingPoint = i;
					break;
				}
			}
			Logger.d(TAG, "Divider: " + startingPoint);

			Collections.sort(dataset.subList(0, startingPoint), nameComparator);
			Collections.sort(dataset.subList(startingPoint, dataset.size()),
					nameComparator);
			mAdapter.notifyDataSetChanged();
		}
	}
}
