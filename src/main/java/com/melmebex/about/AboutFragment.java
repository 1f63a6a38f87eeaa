package com.melmebex.about;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.melmebex.BaseFragment;
import com.melmebex.R;

/**
 * The About module: one swipeable page per active About entry (welcome letter, about us, about
 * the app). It asks for the phone permission when the app page's call action needs it.
 */
public class AboutFragment extends BaseFragment implements AboutFragment.OnAboutInteractionListener {

    private static final int REQUEST_CALL_PHONE = 7;

    public interface OnAboutInteractionListener {
        void onPermissionRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.about_pager);
        pager.setAdapter(new AboutPagerAdapter(new AboutDAOImpl(getActivity()).getContent(null), getActivity(), this));
        return rootView;
    }

    /**
     * Only asks: once granted, the user taps call again.
     */
    @Override
    public void onPermissionRequest() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
    }
}
