/*
 * Shows one exhibitor: name, booth and floor plan. The exhibitor comes from the "arg_detail" JSON
 * argument, or else from the static exhibitorModel, which My Booths also sets before its map-it
 * screen.
 */
package com.melmebex.exhibitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.attendee.AttendeeDetailFragment;

public class ExhibitorDetailFragment extends BaseFragment {

	public static ExhibitorModel exhibitorModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_person_detail, container, false);
		ExhibitorModel model = exhibitorModel;
		if (getArguments() != null && getArguments().getString("arg_detail") != null) {
			model = new Gson().fromJson(getArguments().getString("arg_detail"), ExhibitorModel.class);
		}
		if (model != null) {
			AttendeeDetailFragment.showDetail(rootView, null, model.getExhibitorName(),
					getString(R.string.exhibitor_booth, model.getExhibitorBooth()), model.getExhibitorFloorPlan());
		}
		return rootView;
	}
}
