/*
 * Decodes one alert from its JSON argument with Gson and renders its title and description as HTML
 * text.
 */
package com.melmebex.alert;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;

/**
 * Shows one alert, given as JSON under "arg_detail": its title and its text, both HTML.
 */
public class AlertsDetailFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_alerts_detail, container, false);
		// The arguments must hold the JSON under arg_detail; the alert is decoded again each time
		// the view is created.
		AlertsModel alert = new Gson().fromJson(getArguments().getString("arg_detail"), AlertsModel.class);
		((TextView) rootView.findViewById(R.id.txt_alert_detail_title)).setText(Html.fromHtml(alert.getAlertTitle()));
		TextView description = (TextView) rootView.findViewById(R.id.txt_alert_detail_description);
		// A missing description becomes an empty string, so an alert with only a title shows blank
		// text below it.
		description.setText(Html.fromHtml(alert.getAlertDescription() == null ? "" : alert.getAlertDescription()));
		// Lets links in the description HTML be tapped and opened.
		description.setMovementMethod(LinkMovementMethod.getInstance());
		return rootView;
	}
}
