/*
 * Shows one speaker: photo, "Last, First", company and title. The speaker comes from the
 * "arg_detail" JSON argument, or else from the static speakerModel that the list sets before
 * opening it.
 */
package com.melmebex.speaker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.attendee.AttendeeDetailFragment;

public class SpeakerDetailFragment extends BaseFragment {

    public static SpeakerModel speakerModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person_detail, container, false);
        SpeakerModel model = speakerModel;
        if (getArguments() != null && getArguments().getString("arg_detail") != null) {
            model = new Gson().fromJson(getArguments().getString("arg_detail"), SpeakerModel.class);
        }
        if (model != null) {
            String name = TextUtils.isEmpty(model.getSpeakerLastName()) || TextUtils.isEmpty(model.getSpeakerName())
                    ? model.getSpeakerLastName() + model.getSpeakerName()
                    : model.getSpeakerLastName() + ", " + model.getSpeakerName();
            AttendeeDetailFragment.showDetail(rootView, model.getSpeakerImageURL(), name,
                    model.getSpeakerComapnyName(), model.getSpeakerTitle());
        }
        return rootView;
    }
}
