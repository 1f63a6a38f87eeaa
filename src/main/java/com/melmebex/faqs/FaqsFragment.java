/*
 * The FAQ list. It loads the active rows of tb_faqs through FaqsDAOImpl in a background task, on
 * first show and whenever FAQListActivity sets a new search string and calls loadData. Taps go
 * through FAQListAdapter to the hosting activity.
 */
package com.melmebex.faqs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.ListFragment;

import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;

import java.util.ArrayList;

public class FaqsFragment extends ListFragment {

	private FAQListAdapter mAdapter;
	private GetServiceImpl<FAQModel> mLoadFaqs;
	/**
	 * An empty string means no filter.
	 */
	private String searchString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new FAQListAdapter(getActivity(), new ArrayList<FAQModel>(),
				(OnFragmentInteractionListener) getActivity());
		setListAdapter(mAdapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * Replaces the rows with the FAQs that match the search string. A new filter is built each
	 * time, since the DAO rewrites the filter's question.
	 */
	public void loadData() {
		if (mLoadFaqs != null) {
			mLoadFaqs.cancel(true);
		}
		FAQModel filter = new FAQModel();
		filter.setQuestion(TextUtils.isEmpty(searchString) ? "" : searchString.trim());
		mLoadFaqs = new GetServiceImpl<FAQModel>(getActivity(), new ServiceInterface<ArrayList<FAQModel>>() {
			@Override
			public void onComplete(ArrayList<FAQModel> result) {
				if (!isAdded()) {
					return;
				}
				// The adapter's restore appends, so the old rows go first.
				mAdapter.clear();
				mAdapter.restore(result);
				if (getView() != null) {
					setEmptyText(getString(TextUtils.isEmpty(searchString) ? R.string.survey_not_available : R.string.search_no_results));
				}
			}
		}, new FaqsDAOImpl(getActivity()), filter);
		mLoadFaqs.execute();
	}
}
