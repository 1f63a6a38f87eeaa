/*
 * Stand-in for the city guide's map fragment (a maps SDK view, not rebuilt here). Instead of
 * drawing markers it lists the places it would mark, one line each with its coordinates, and
 * shows a spinner while places load. mMap is the "map": null until the view exists.
 */
package com.melmebex.topspot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TopSpotMapFragment extends Fragment {

	public TextView mMap;
	private ProgressBar progress;
	private ArrayList<DestinationContentModel> places = new ArrayList<DestinationContentModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		progress = new ProgressBar(getActivity());
		progress.setVisibility(View.GONE);
		mMap = new TextView(getActivity());
		mMap.setPadding(24, 24, 24, 24);
		layout.addView(progress);
		layout.addView(mMap);
		showPlaces();
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMap = null;
		progress = null;
	}

	/** The places to mark once the map is ready. */
	public void setDestinationContent(ArrayList<DestinationContentModel> places) {
		this.places = places;
	}

	public void displayPlaces(ArrayList<DestinationContentModel> places) {
		this.places = places;
		showProgressIndicator(false);
		showPlaces();
	}

	public void clearMap() {
		places = new ArrayList<DestinationContentModel>();
		showPlaces();
	}

	public void showProgressIndicator(boolean show) {
		if (progress != null) {
			progress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void showPlaces() {
		if (mMap == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (DestinationContentModel place : places) {
			text.append(place.getName()).append(" (").append(place.getLatitude()).append(", ").append(place.getLongitude())
					.append(")\n");
		}
		mMap.setText(text);
	}
}
