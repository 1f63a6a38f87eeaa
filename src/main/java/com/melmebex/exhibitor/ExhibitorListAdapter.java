/*
 * Shows exhibitors with their booths under two sticky headers, featured exhibitors and the rest.
 * ExhibitorListFragment sorts getItems() in place (featured first, in both sort modes), so the
 * headers are worked out per row on each call. A row tap opens the exhibitor through the fragment
 * listener; the row's checkbox adds the booth to My Booths or removes it.
 */
package com.melmebex.exhibitor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ExhibitorListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * The caller's list itself, not a copy, so clear() and the fragment's in-place sorting act on
	 * the same list.
	 */
	private ArrayList<ExhibitorModel> mItems;
	private final Context mContext;
	private final LayoutInflater inflater;
	private final OnFragmentInteractionListener mListener;
	/**
	 * When false, getView hides each row's My Booths checkbox.
	 */
	private boolean isMyShowEnable = true;
	/**
	 * Exhibitor id drawn as activated on tablets; -1 means none.
	 */
	private int selectedExhibitorId = -1;

	public ExhibitorListAdapter(Context context, ArrayList<ExhibitorModel> items, OnFragmentInteractionListener listener) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		mItems = items;
		mListener = listener;
	}

	/**
	 * Rows and checkboxes share this listener; each view's tag holds the position it was last
	 * bound to in getView.
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Recycled views are tagged again on each getView call, so the tag always points at
			// the row they currently show.
			ExhibitorModel model = mItems.get((Integer) v.getTag());
			if (v instanceof CheckBox) {
				ExhibitorDAOImpl dao = new ExhibitorDAOImpl(mContext);
				model.setUserId(((TBApplication) mContext.getApplicationContext()).getUserId_2());
				// The model's flag is flipped before saving, so the next getView shows the
				// checkbox in its new state.
				boolean add = !model.isAddedToMyBooths();
				model.setAddedToMyBooths(add);
				if (add) {
					dao.addExhibitorToMyBooths(model);
					TBToast.makeToast(mContext, mContext.getString(R.string.added_to_mybooth), "Added", Toast.LENGTH_SHORT).show();
				} else {
					dao.removeExhibitorFromMyBooths(model);
					TBToast.makeToast(mContext, mContext.getString(R.string.removed_from_mybooth), "Removed", Toast.LENGTH_SHORT).show();
				}
				// Besides the local relation change, the same change is recorded as an "insert" or
				// "delete" operation for the exhibitor id.
				dao.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", model.getExhibitorId().toString(), add ? "insert" : "delete", model.getUserId());
			} else if (mListener != null) {
				// Keeps the id, not the position, so the tablet highlight stays on the same
				// exhibitor after sorting.
				selectedExhibitorId = model.getExhibitorId();
				notifyDataSetChanged();
				ExhibitorDetailFragment detail = new ExhibitorDetailFragment();
				Bundle arguments = new Bundle();
				// Sets both the static model and the JSON argument; the detail screen uses the
				// argument whenever it is present.
				ExhibitorDetailFragment.exhibitorModel = model;
				arguments.putString("arg_detail", new Gson().toJson(model));
				detail.setArguments(arguments);
				mListener.onFragmentInteraction(detail);
			}
		}
	};

	private boolean isFeatured(int position) {
		// A row counts as featured only for exactly "1"; null or any other value puts it under all
		// exhibitors.
		return "1".equals(mItems.get(position).getFeaturedExhibitor());
	}

	@Override
	public long getHeaderId(int position) {
		// Consecutive rows with the same id share one sticky header, so the flags [1,1,0] give a
		// header before row 0 and another before row 2. This is why the fragment keeps featured
		// rows first.
		return isFeatured(position) ? 1 : 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_list_header)).setText(
				isFeatured(position) ? R.string.featured_exhibitors : R.string.all_exhibitors);
		return convertView;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever the list is sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.speaker_list_item, parent, false);
			// Hidden only when the view is inflated; recycled views keep them hidden.
			convertView.findViewById(R.id.profile_image).setVisibility(View.GONE);
			convertView.findViewById(R.id.txt_designation).setVisibility(View.GONE);
		}
		ExhibitorModel model = mItems.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(Uri.decode(model.getExhibitorName()));
		((TextView) convertView.findViewById(R.id.txt_cmpny_name)).setText(
				mContext.getString(R.string.exhibitor_booth, Uri.decode(model.getExhibitorBooth())));
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_add_toschedule);
		checkBox.setVisibility(isMyShowEnable ? View.VISIBLE : View.GONE);
		checkBox.setChecked(model.isAddedToMyBooths());
		// The click listener reads this position to find the model.
		checkBox.setTag(position);
		checkBox.setOnClickListener(mClickListener);
		if (TBUtils.isTablet(mContext)) {
			// The activated highlight is applied only on tablets.
			TBUtils.setActivatedCompat(mContext, convertView, model.getExhibitorId() == selectedExhibitorId);
		}
		convertView.setTag(position);
		convertView.setOnClickListener(mClickListener);
		return convertView;
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * The list that is shown; sorting it in place reorders the rows.
	 */
	public ArrayList<ExhibitorModel> getItems() {
		return mItems;
	}

	/**
	 * The first position of the section that itemPosition belongs to.
	 */
	public int getSectionStart(int itemPosition) {
		// Walks back while the previous row has the same header id. With the flags [1,1,0,0],
		// position 3 gives 2 and position 1 gives 0.
		long headerId = getHeaderId(itemPosition);
		int start = itemPosition;
		while (start > 0 && getHeaderId(start - 1) == headerId) {
			start--;
		}
		return start;
	}

	public void resetSelection() {
		// -1 matches no exhibitor, and the notify redraws the rows without a highlight.
		selectedExhibitorId = -1;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the rows; the list is already filtered by searchStr.
	 */
	public void restore(ArrayList<ExhibitorModel> items, String searchStr) {
		// Swaps in the new list itself, so later sorting and clearing act on it.
		mItems = items;
		notifyDataSetChanged();
	}

	public void setMyShowEnable(boolean isMyShowEnable) {
		// Takes effect on the next getView; this method does not redraw the rows.
		this.isMyShowEnable = isMyShowEnable;
	}
}
