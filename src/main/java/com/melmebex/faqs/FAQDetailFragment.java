/*
 * Shows one FAQ: the question and its answer, both HTML. The item is the static faqmodel that
 * FAQListAdapter sets on a tap, or else the JSON under "arg_detail".
 */
package com.melmebex.faqs;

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

public class FAQDetailFragment extends BaseFragment {

	public static FAQModel faqmodel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_faq_detail, container, false);
		FAQModel faq = faqmodel;
		if (faq == null && getArguments() != null) {
			faq = new Gson().fromJson(getArguments().getString("arg_detail"), FAQModel.class);
		}
		if (faq != null) {
			((TextView) rootView.findViewById(R.id.txt_faq_question)).setText(Html.fromHtml(faq.getQuestion()));
			TextView answer = (TextView) rootView.findViewById(R.id.txt_faq_answer);
			answer.setText(Html.fromHtml(faq.getAnswer() == null ? "" : faq.getAnswer()));
			answer.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return rootView;
	}
}
