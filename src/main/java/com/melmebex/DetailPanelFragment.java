/*
 * Wraps a fragment supplied by a subclass under a top bar with a title, a back icon and an
 * optional right button. onCreateView builds the child through onCreateFragment, hands it this
 * fragment's arguments, and places it in the sub-container through the child fragment manager. The
 * same arguments set the title through Intent.EXTRA_TITLE and control the back icon through
 * "can_back". A click on back pops the back stack, and a click on the right button goes to
 * onRightTopButtonClick.
 */
package com.melmebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

/**
 * to show navigation bar above subfragment
 */
public abstract class DetailPanelFragment extends BaseFragment implements View.OnClickListener {

	public View mRootView;

	private Fragment baseFragment;

	private Button mRightButton;

	private TextView mTitleView;

	public abstract Fragment onCreateFragment();

	/**
	 * Does nothing until onCreateView has set mRootView.
	 */
	public void hideHelpButton() {
		if (mRootView != null) {
			mRootView.findViewById(R.id.navigation_icon).setVisibility(View.GONE);
			mRootView.findViewById(R.id.icon_divider).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
			// Pops immediately, so the transaction has already run when this returns.
			case R.id.detail_back_icn:
				getFragmentManager().popBackStackImmediate();
				break;
			case R.id.detail_right_button:
				onRightTopButtonClick();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_detail_top_container, container, false);

		mRightButton = (Button) mRootView.findViewById(R.id.detail_right_button);
		mTitleView = (TextView) mRootView.findViewById(R.id.txt_detail_view_title);

		baseFragment = onCreateFragment();

		Bundle bundle = getArguments();

		if (bundle != null) {
			baseFragment.setArguments(bundle);
		}

		// getArguments() here returns the same bundle that was read above.
		if (bundle != null && bundle.containsKey(Intent.EXTRA_TITLE)) {
			setTitle(getArguments().getString(Intent.EXTRA_TITLE));
		}

		// The sub-container lies in this fragment's own layout, so the child manager holds the
		// fragment, replacing whatever is in detail_sub_container under the tag "schedule_detail".
		getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, baseFragment, "schedule_detail").commit();

		// A can_back value of false hides the back icon and its divider, and a missing key leaves
		// back enabled.
		if (bundle != null && bundle.containsKey("can_back")) {
			ViewFlipper mNavigationBack = (ViewFlipper) mRootView.findViewById(R.id.navigation_icon);
			boolean canBack = bundle.getBoolean("can_back");
			if (canBack) {
				// Only the flipper's currently shown child gets the listener, and onClick pops
				// only if that child's id is detail_back_icn.
				mNavigationBack.getCurrentView().setOnClickListener(this);
			} else {
				mNavigationBack.setVisibility(View.GONE);
				mRootView.findViewById(R.id.icon_divider).setVisibility(View.GONE);
			}
		} else {
			ViewFlipper mNavigationBack = (ViewFlipper) mRootView.findViewById(R.id.navigation_icon);
			mNavigationBack.getCurrentView().setOnClickListener(this);
		}

		return mRootView;
	}

	public abstract void onRightTopButtonClick();

	/**
	 * mTitleView exists only after onCreateView, so calling this earlier fails.
	 */
	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	/**
	 * Shows the right button with the given text and routes its clicks to onRightTopButtonClick.
	 * The button is returned so the caller can adjust it further.
	 */
	public Button setUpRightButton(String text) {
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setText(text);
		mRightButton.setOnClickListener(this);

		return mRightButton;
	}

}
