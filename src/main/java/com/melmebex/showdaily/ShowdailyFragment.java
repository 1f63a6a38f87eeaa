/*
 * Hosts ShowdailyListFragment as a child and fills it by running a GetServiceImpl task. The task
 * receives ShowdailyDAOImpl and a filter built from searchString. onCreateView must run before
 * loadData, because it creates the DAO and the list fragment. onActivityCreated then starts the
 * first, unfiltered load. Search text arrives either from the tablet-only EditText or from the
 * activity's SearchView through setSearchString followed by loadData.
 */
package com.melmebex.showdaily;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ShowdailyFragment extends ListBaseFragment implements View.OnClickListener {
    /**
     * Tag under which the list fragment is committed in the child fragment manager.
     */
    private String LIST = "list";
    private ShowdailyListFragment listFragment;
    private EditText searchView;
    private View mRootView;
    private OnFragmentInteractionListener mListener;
    private ShowdailyDAOImpl mshowdailyDAO;
    /**
     * The current load task, kept so that starting a new load can cancel it.
     */
    private GetServiceImpl<ShowdailyModel> mLoadNews;
    /**
     * An empty string means "no filter", and loadData then requests every active item.
     */
    private String searchString = "";

    public ShowdailyFragment() {
        // Required empty public constructor
    }

    /**
     * Clears the search and reloads the full list. It also hides the tablet cancel button, shows
     * the banner again and closes the keyboard.
     */
    private void cancelSearch() {
        setSearchString("");
        searchView.setText(searchString);
        loadData();
        searchView.clearFocus();
        if (TBUtils.isTablet(getActivity())) {
            mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
        }
        // The banner container may be absent from the activity layout, so it is looked up and
        // checked before use.
        if (getActivity().findViewById(R.id.banner_ads_container) != null)
            getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /**
     * The list fragment is always committed. The search box and cancel button exist only in the
     * tablet layout, so they are wired only there.
     */
    private void setUpViews() {
        listFragment = new ShowdailyListFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.list_container, listFragment, LIST);
        fragmentTransaction.commit();
        if (TBUtils.isTablet(getActivity())) {
            searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);
            mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
            if (searchView != null) {
                searchView.setHint(R.string.search_news_hint);
                searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus shows the cancel button and notifies the host with null.
                        // ShowdailyListActivity ignores a null fragment, so no detail screen
                        // opens.
                        if (hasFocus) {
                            mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
                            if (mListener != null) {
                                mListener.onFragmentInteraction(null);
                            }
                        }
                    }
                });
                searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Any editor action, such as pressing enter, runs the search with the
                        // current text. Returning true consumes the event.
                        setSearchString(searchView.getText().toString());
                        loadData();
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        return true;
                    }
                });
                mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
            }
        }
    }

    public void loadData() {
        if (mLoadNews != null) {
            // Any earlier load is cancelled and the list cleared before the new request starts.
            mLoadNews.cancel(true);
        }
        listFragment.clearListFragment();
        ShowdailyModel filter = new ShowdailyModel();
        // The trimmed term goes into both question and answer, so the DAO can match it in either
        // headline or story. An empty term is sent as empty strings, which the DAO treats as no
        // filter.
        if (!TextUtils.isEmpty(searchString)) {
            filter.setQuestion(searchString.trim());
            filter.setAnswer(searchString.trim());
        } else {
            filter.setQuestion("");
            filter.setAnswer("");
        }
        mLoadNews = new GetServiceImpl<>(getActivity(),
                new ServiceInterface<ArrayList<ShowdailyModel>>() {
                    @Override
                    public void onComplete(
                            ArrayList<ShowdailyModel> result) {
                        // A non-null result replaces the list items. A null result clears the list
                        // and shows a message. The message is the no-results text when a search is
                        // active and the survey_not_available text otherwise.
                        if (result != null) {
                            listFragment.changeListItem(result);
                        } else if (listFragment != null) {
                            listFragment.clearListFragment();
                            if (TextUtils.isEmpty(searchString)) {
                                listFragment.showProgressOrMessage(false, getString(R.string.survey_not_available));
                            } else {
                                listFragment.showProgressOrMessage(false, getString(R.string.search_no_results));
                            }
                        }
                    }
                },
                mshowdailyDAO, filter);
        mLoadNews.execute();
    }

    @Override
    public void notifyDataSetChanged() {
        if (listFragment != null) {
            listFragment.notifyDataChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnFragmentInteractionListener; otherwise attaching fails
            // with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_search) {
            cancelSearch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_showdaily, container, false);
        // Created here, before setUpViews and before the first loadData in onActivityCreated.
        mshowdailyDAO = new ShowdailyDAOImpl(getActivity());
        setUpViews();
        return mRootView;
    }

    @Override
    public void resetSelection() {
        if (listFragment != null) {
            listFragment.resetSelection();
        }
    }

    /**
     * Only stores the text; the caller must call loadData to apply it.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
