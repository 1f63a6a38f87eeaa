/*
 * Shows attendees in a sticky-header list and passes a selected attendee to the host activity as
 * an AttendeeDetailContainer. Items arrive through changeListItem or setmItems, possibly before
 * onCreateView, which builds the adapter around whatever list is stored. When the arguments carry
 * ATTENDEE_ID_NOTIFICATION, each changeListItem call tries to open that attendee's detail,
 * fetching a share id first when online. The key is removed after openDetailActivity runs, so
 * later list updates do not reopen the detail. A fetch that returns empty or "0" leaves the key in
 * place, and the next update tries again. The list's empty view is a ViewFlipper that switches
 * between a progress bar and a message text.
 */
package com.melmebex.attendee;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A list fragment showing attendees under sticky section headers. On tablets the selected attendee is highlighted.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener} interface.
 */
public class AttendeeListFragment extends Fragment implements StickyListHeadersListView.OnHeaderClickListener {
    /**
     * The fragment's list view, which is populated in code.
     */
    private StickyListHeadersListView mListView;
    /**
     * The Adapter which will be used to populate the ListView with Views.
     */
    private AttendeeListAdapter mAdapter;
    /**
     * The fragment's current callback object, which is notified of list item clicks.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * May be replaced with null by changeListItem or setmItems. onCreateView swaps a null list for
     * an empty one before building the adapter.
     */
    private ArrayList<AttendeeModel> mItems = new ArrayList();
    /**
     * Null until onCreateView runs, so every use checks for null first.
     */
    public ProgressDialog progressBar;

    /**
     * Fetches the share id before a notification-opened detail is shown. Only a non-empty result
     * other than "0" is stored and opens the detail; every answer closes the progress dialog.
     */
    private void getSharedData() {
        String url = getActivity().getString(R.string.server_url) + getActivity().getString(R.string.get_shared_id);
        HttpAsyncTaskNew task = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

            @Override
            public void onComplete(String result, String url, String oErrorMsg) {
                // The dialog closes for every answer, including errors and "0".
                if (progressBar != null) {
                    progressBar.dismiss();
                }
                if (!TextUtils.isEmpty(result) && !"0".equals(result)) {
                    TBUtils.addPreferences("key_share", result, getActivity());
                    openDetailActivity(getArguments().getString("ATTENDEE_ID_NOTIFICATION"));
                    getArguments().remove("ATTENDEE_ID_NOTIFICATION");

                }
            }
        });
        // Positional request for HttpAsyncTaskNew: the URL, an empty second field and the user
        // token from TBApplication.
        String[] request = new String[3];
        request[0] = url;
        request[1] = "";
        request[2] = ((TBApplication) getActivity().getApplicationContext()).getUserToken();

        task.execute(request);
    }

    private void openDetailActivity(String id) {
        // The attendee is loaded from the local DAO by id. When no model is found or no listener
        // is attached, nothing opens.
        AttendeeModel attendeeModel = new AttendeeDAOImpl(getActivity()).getAttendeesDetails(id);
        if (mListener != null && attendeeModel != null) {
            final AttendeeDetailContainer detail = new AttendeeDetailContainer();
            Bundle arguments = new Bundle();
            // The model is published in AttendeeDetailFragment's static field as well as
            // serialized under "arg_detail".
            AttendeeDetailFragment.attendeeModel = attendeeModel;
            arguments.putString("arg_detail", new Gson().toJson(attendeeModel));
            detail.setArguments(arguments);
            // On tablets the row is highlighted first, and the detail is delivered 200 ms later.
            // Phones receive it at once.
            if (TBUtils.isTablet(getActivity())) {

                int itemId = attendeeModel.getAttendeeId();
                mAdapter.setSelectedAttendeeDetail(itemId);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The listener is checked again because onDetach can
                                            // null it during the delay.
                                            if (mListener != null) {
                                                mListener.onFragmentInteraction(detail);
                                            }
                                        }
                                    }
                        , 200);
            } else {
                mListener.onFragmentInteraction(detail);
            }

        }

    }

    /**
     * A null or empty list empties the adapter and shows the no-data message. Before the view
     * exists, the items are only stored, and onCreateView hands them to the adapter.
     */
    public void changeListItem(ArrayList<AttendeeModel> mItems, String text) {
        this.mItems = mItems;
        if (mAdapter != null) {
            // The text is handed to the adapter's restore along with the items.
            if(mItems != null && !mItems.isEmpty())
                mAdapter.restore(this.mItems, text);
            else {
                mAdapter.clear();
                showProgressOrMessage(false, getString(R.string.data_not_available));
            }
        }

        // With a network connection the detail waits for the share id callback; offline it opens
        // at once. Before the view exists there is no progress dialog to show.
        if (getArguments() != null && getArguments().containsKey("ATTENDEE_ID_NOTIFICATION")) {
            if (TBUtils.isNetworkAvailable(getActivity())) {
                if (progressBar != null) {
                    progressBar.show();
                }

                // In this branch the key is removed only in the callback, and only after a valid
                // share id.
                getSharedData();

            } else {
                openDetailActivity(getArguments().getString("ATTENDEE_ID_NOTIFICATION"));
                getArguments().remove("ATTENDEE_ID_NOTIFICATION");
            }
        }
    }

    public void clearListFragment() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    /**
     * Requires onCreateView to have set a ViewFlipper as the list's empty view, otherwise the cast
     * fails.
     */
    public void hideProgressOrMessage() {

        if (mListView != null) {
            ViewFlipper flipper = ((ViewFlipper) mListView.getEmptyView());
            flipper.setVisibility(View.GONE);
        }
    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here with a message naming it.
            mListener = (OnFragmentInteractionListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TBWebsiteModel.FeatureInfo featureInfo = TBConfiguration.getInstence(getActivity()).getAppConfig().getOpeningSliders();
        // The list tip is shown at most once. This needs the opening sliders to be inactive ("0"),
        // no stored attendee id, an active my-profile module and the preference still unset. The
        // preference is written before the dialog shows, so a later visit skips it.
        if (featureInfo != null && "0".equals(featureInfo.getIs_active()) && TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getAttendeeId())
                && TBConfiguration.getInstence(getActivity()).getMyProfileModuleInfo() != null
                && TBConfiguration.getInstence(getActivity()).getMyProfileModuleInfo().getIs_active() != 0
                && !TBUtils.getPreferences("isAttendeeListFirstTime", false, getActivity().getApplicationContext())) {
            TBUtils.addPreferences("isAttendeeListFirstTime", true, getActivity().getApplicationContext());
            TBDialog.show(getActivity(), TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getAttendeeListTip().getValue());

        }
        // The later setCancelable(false) overrides the earlier true, so the back key cannot
        // dismiss the dialog.
        progressBar = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.list);
        // Above Honeycomb the headers are clickable and fast scroll stays visible. Older versions
        // drop sticky headers instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {

            mListView.setOnHeaderClickListener(this);
            mListView.setFastScrollEnabled(true);
            mListView.setFastScrollAlwaysVisible(true);
        } else {
            mListView.setAreHeadersSticky(false);
        }
        // Keeps any list passed to changeListItem or setmItems before the view was created.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        mAdapter = new AttendeeListAdapter(getActivity(), mItems, this.mListener,false);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        // The adapter's "my" option follows the my-contacts feature being active (is_active equal
        // to 1).
        mAdapter.setMyShowEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyContacts().getIs_active() == 1);
        mListView.setAdapter(mAdapter);
        try {
            // A click-count row is recorded each time the view is created. A database failure is
            // only printed and does not stop the view from being returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(7, 0, "Attendee-Listing");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that delayed detail callbacks and openDetailActivity skip delivery once the
        // host is gone.
        mListener = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

        // Adapter positions exclude list header views, so their count is added to the section
        // start. The negative top padding aligns the section's first row at the top edge.
        mListView.smoothScrollToPositionFromTop(mAdapter.getSectionStart(itemPosition) + mListView.getHeaderViewsCount(),
                -mListView.getPaddingTop());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.getUserProfiles(); /* Recheck for any new contacts added to user profile */
            mAdapter.notifyDataSetChanged();
        }
    }

    public void resetSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }

    public void scrollToTop() {
        if (mListView != null) {
            mListView.setSelectionFromTop(0, 0);
        }
    }

    /**
     * Only stores the list. An adapter that already exists keeps its old items, so this takes
     * effect only before onCreateView.
     */
    public void setmItems(ArrayList<AttendeeModel> mItems) {
        this.mItems = mItems;
    }

    /**
     * The message text is set even while loading, so it is ready when the flipper switches to it.
     */
    public void showProgressOrMessage(boolean loadingData, CharSequence reasonMessage) {
        if (mListView != null) {
            ViewFlipper flipper = ((ViewFlipper) mListView.getEmptyView());
            flipper.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(reasonMessage)) {
                ((TextView) flipper.findViewById(R.id.noitems_text)).setText(reasonMessage);
            }
            // The flipper advances only when its current child does not match the requested state.
            // For example, loadingData false with the progress bar showing moves it to the
            // message.
            if (loadingData && flipper.getCurrentView() == flipper.findViewById(R.id.noitems_text) || !loadingData
                    && flipper.getCurrentView() == flipper.findViewById(R.id.progress_bar)) {
                flipper.showNext();
            }
        }
    }
}
