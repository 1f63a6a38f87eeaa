/*
 * Fragment whose layout hosts an FAQDetailFragment, passing its own arguments through unchanged,
 * and which reports itself as part of the detail hierarchy.
 */
package com.melmebex.faqs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;

public class FAQDetailContainer extends ListBaseFragment implements
		DetailBaseFragmentInterface {

	private final String DETAIL = "detail";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_faqs_detail_container,
				container, false);
		Fragment detailFragment = new FAQDetailFragment();
		if (getArguments() != null)
			detailFragment.setArguments(getArguments());

		// Puts the detail fragment into detail_sub_container under the tag "detail", replacing
		// whatever was there; without arguments it is added with none.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container, detailFragment, DETAIL)
				.commit();

		return rootView;
	}

	@Override
	public void notifyDataSetChanged() {

	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}
}
