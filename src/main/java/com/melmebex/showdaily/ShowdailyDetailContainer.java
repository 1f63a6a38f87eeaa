/*
 * Holds a ShowdailyDetailFragment inside a layout that contains the full-screen buttons. The
 * container passes on its own arguments and hands both ImageButtons to the child before committing
 * it. The child needs those buttons when it builds its view on tablets.
 */
package com.melmebex.showdaily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;

public class ShowdailyDetailContainer extends ListBaseFragment implements DetailBaseFragmentInterface {

    private final String DETAIL ="detail";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shhowdaily_detail_container, container,
                false);
        ShowdailyDetailFragment showdailyDetailFragment = new ShowdailyDetailFragment();
        // Arguments are copied only when present. Without them, the child can get its item only
        // from the static newsmodel.
        if (getArguments() != null){
            showdailyDetailFragment.setArguments(getArguments());
        }
        // The button bar is made visible here; the child decides which of its two buttons shows.
        rootView.findViewById(R.id.relLayoutFullScreenBtnContainer).setVisibility(
                View.VISIBLE);
        showdailyDetailFragment.setImgBtnFullScreen ((ImageButton) rootView.findViewById(R.id.imgBtnFullScreen));
        showdailyDetailFragment.setImgBtnFullScreenClose((ImageButton) rootView.findViewById(R.id.imgBtnFullScreenClose));
        // Replaces whatever sits in detail_sub_container and tags it "detail". This happens after
        // the buttons are set so the child sees them in onCreateView, and at once, so a child
        // restored after a rotation (which has no buttons) is gone before it builds its view.
        getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, showdailyDetailFragment, DETAIL).commitNow();

        return rootView;
    }

    /**
     * Intentionally empty, since the detail view has no list to refresh.
     */
    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        // Always true, marking this fragment as part of a detail hierarchy.
        return true;
    }
}
