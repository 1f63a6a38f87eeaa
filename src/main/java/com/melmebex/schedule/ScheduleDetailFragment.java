/*
 * A session's detail: name, date, time, location, track and description, with a box that adds it
 * to My Schedule or removes it (not shown when opened from My Show). The session comes from the
 * arg_detail JSON, else from the static scheduleModel that My Show sets.
 */
package com.melmebex.schedule;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;

public class ScheduleDetailFragment extends BaseFragment {

	public static ScheduleModel scheduleModel;

	protected ScheduleModel mModel;

	/**
	 * Sets the text of a view of root and hides the view when the text is empty.
	 */
	protected static void showText(View root, int id, CharSequence text) {
		TextView view = (TextView) root.findViewById(id);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		view.setText(text);
	}

	/**
	 * "start - end", or the start alone when there is no end.
	 */
	protected static String timeOf(ScheduleModel model) {
		if (TextUtils.isEmpty(model.getStartTime()))
			return "";
		return TextUtils.isEmpty(model.getEndTime()) ? model.getStartTime() : model.getStartTime() + " - " + model.getEndTime();
	}

	protected ScheduleModel readModel(String json) {
		return json != null ? new Gson().fromJson(json, ScheduleModel.class) : scheduleModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_schedule_detail, container, false);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		mModel = readModel(args.getString("arg_detail"));
		if (mModel != null)
			showDetail(root, !args.getBoolean("if_source_is_myshow"));
		return root;
	}

	protected void showDetail(View root, boolean canAdd) {
		showText(root, R.id.txt_detail_name, Html.fromHtml(Uri.decode(mModel.getName())));
		showText(root, R.id.txt_detail_date, mModel.getEventDate());
		showText(root, R.id.txt_detail_time, timeOf(mModel));
		showText(root, R.id.txt_detail_location, mModel.getLocation());
		showText(root, R.id.txt_detail_track, mModel.getTrack());
		showText(root, R.id.txt_detail_description, Html.fromHtml(mModel.getDescription() == null ? "" : mModel.getDescription()));
		final CheckBox addBox = (CheckBox) root.findViewById(R.id.check_detail_add);
		addBox.setVisibility(canAdd ? View.VISIBLE : View.GONE);
		addBox.setChecked(mModel.isAddedToMyshow());
		addBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScheduleFragment.updateMySchedule(getActivity(), mModel, addBox.isChecked());
			}
		});
	}
}
