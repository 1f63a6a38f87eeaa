package com.melmebex.about;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.melmebex.BaseFragment;
import com.melmebex.R;

/**
 * The About module: one swipeable page per active About entry (welcome letter, about us, about
 * the app). It asks for the phone permission when the app page's call action needs it. Its menu
 * opens the "about this app" page, plain or with its "powered by" part.
 */
public class AboutFragment extends BaseFragment {

    private static final int REQUEST_CALL_PHONE = 7;

    public interface OnAboutInteractionListener {
        void onPermissionRequest();
    }

    /**
     * Only asks: once granted, the user taps call again.
     */
    private final OnAboutInteractionListener mCallPermissionRequest = new OnAboutInteractionListener() {
        @Override
        public void onPermissionRequest() {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.about_pager);
        pager.setAdapter(new AboutPagerAdapter(new AboutDAOImpl(getActivity()).getContent(null), getActivity(), mCallPermissionRequest));
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.info_about_this_app, Menu.NONE, R.string.info_about_this_app);
        menu.add(Menu.NONE, R.id.info_powered_by, Menu.NONE, R.string.info_powered_by);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.info_about_this_app && item.getItemId() != R.id.info_powered_by) {
            return super.onOptionsItemSelected(item);
        }
        InfoAboutDetailFragment page = new InfoAboutDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("EXTRA_IS_POWERED_BY", item.getItemId() == R.id.info_powered_by);
        page.setArguments(arguments);
        getParentFragmentManager().beginTransaction().replace(getId(), page).addToBackStack(null).commit();
        return true;
    }
}
