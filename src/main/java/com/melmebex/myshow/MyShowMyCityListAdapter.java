/*
 * Rows of My City under sticky category headers: each saved place's name and address. A tap hands
 * the place, as a fragment's arguments, to the host, which opens the place screen. In edit mode a
 * place can be removed: locally at once, online in the background, queued when that fails; the
 * edit listener then hears whether editing is still worth offering.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.topspot.DestinationContentModel;

import java.util.ArrayList;

/**
 * One instance is the click listener for every row and every delete button; each view's tag tells
 * it which place was clicked.
 */
public class MyShowMyCityListAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener {

	private final Context context;
	/**
	 * The caller's list, changed in place by restore, clear and delete.
	 */
	private final ArrayList<DestinationContentModel> places;
	private final OnFragmentInteractionListener listener;
	private final MyShowEditListener editListener;
	private boolean isEdit;

	public MyShowMyCityListAdapter(Context context, ArrayList<DestinationContentModel> places, OnFragmentInteractionListener listener,
			MyShowEditListener editListener) {
		this.context = context;
		this.places = places;
		this.listener = listener;
		this.editListener = editListener;
	}

	/**
	 * Replaces the rows rather than appending to them.
	 */
	public void restore(ArrayList<DestinationContentModel> newPlaces) {
		places.clear();
		places.addAll(newPlaces);
		notifyDataSetChanged();
	}

	public void clear() {
		places.clear();
		notifyDataSetChanged();
	}

	/**
	 * getView reads this flag on every bind to show or hide the delete buttons.
	 */
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	/**
	 * Phones highlight no row, so there is nothing to clear.
	 */
	public void resetSelection() {
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The destination id is used, so a place keeps its id across reloads.
		return places.get(position).getDestinationId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myshow_mybooths_list_item, parent, false);
			convertView.findViewById(R.id.btn_event_mapit).setVisibility(View.GONE);
			// Listeners are attached only when a row is inflated. Because the place comes from the
			// tag at click time, recycled rows act on whatever place they show now.
			convertView.setOnClickListener(this);
			convertView.findViewById(R.id.imageButtonDelete).setOnClickListener(this);
		}
		DestinationContentModel place = places.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(place.getName());
		((TextView) convertView.findViewById(R.id.txt_number)).setText(place.getAddress());
		// Both tags are set again on each bind so they follow the recycled row.
		convertView.setTag(place);
		convertView.findViewById(R.id.imageButtonDelete).setTag(place);
		convertView.findViewById(R.id.imageButtonDelete).setVisibility(isEdit ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myshow_list_header, parent, false);
		}
		((TextView) convertView).setText(places.get(position).getCategory());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Adjacent rows with equal ids share one sticky header, e.g. two "Food" places get the
		// same hash. A null category gets 0.
		String category = places.get(position).getCategory();
		return category == null ? 0 : category.hashCode();
	}

	@Override
	public void onClick(View v) {
		DestinationContentModel place = (DestinationContentModel) v.getTag();
		if (v.getId() == R.id.imageButtonDelete) {
			// insert false removes the relation locally at once and online in the background,
			// queueing the delete if that fails.
			MyShowBaseFragment.changeRelation(context, "tb_user_destination_relation", "destination_id",
					String.valueOf(place.getDestinationId()), false);
			// The place is taken out of the list by equals and the list redrawn without it. When
			// the last place goes, showEdit(false) tells the editor there is nothing left to edit.
			places.remove(place);
			notifyDataSetChanged();
			if (editListener != null) {
				editListener.showEdit(!places.isEmpty());
			}
		} else if (listener != null) {
			Bundle args = new Bundle();
			args.putString("place_name", place.getName());
			args.putString("place_address", place.getAddress());
			// The location is latitude, comma, space, longitude, e.g. "52.1" and "4.3" give "52.1,
			// 4.3".
			args.putString("place_location", place.getLatitude() + ", " + place.getLongitude());
			// The place travels only as arguments on a plain BaseFragment that the host opens.
			BaseFragment placeFragment = new BaseFragment();
			placeFragment.setArguments(args);
			listener.onFragmentInteraction(placeFragment);
		}
	}
}
