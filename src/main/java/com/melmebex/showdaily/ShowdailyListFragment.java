/*
 * The list of news headlines (with their dates) inside ShowdailyFragment. ShowdailyFragment pushes
 * the rows in through changeListItem, possibly before this fragment has a view, so the rows live
 * in a field and the adapter is made over it in onCreate. A tap stores the item in
 * ShowdailyDetailFragment.newsmodel and hands a ShowdailyDetailContainer to the activity.
 */
package com.melmebex.showdaily;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.utility.TBDateUtils;

import java.util.ArrayList;

public class ShowdailyListFragment extends ListFragment {

    private final ArrayList<ShowdailyModel> mItems = new ArrayList<>();
    private ArrayAdapter<ShowdailyModel> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ArrayAdapter<ShowdailyModel>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ShowdailyModel news = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(Html.fromHtml(news.getQuestion()));
                ((TextView) row.findViewById(android.R.id.text2)).setText(TBDateUtils.formateNewsDate(news.getDate()));
                return row;
            }
        };
        setListAdapter(mAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ShowdailyModel news = mItems.get(position);
        ShowdailyDetailFragment.newsmodel = news;
        ShowdailyDetailContainer container = new ShowdailyDetailContainer();
        Bundle args = new Bundle();
        args.putString("arg_detail", new Gson().toJson(news));
        container.setArguments(args);
        ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(container);
    }

    public void changeListItem(ArrayList<ShowdailyModel> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataChanged();
        showProgressOrMessage(false, null);
    }

    public void clearListFragment() {
        mItems.clear();
        notifyDataChanged();
    }

    /**
     * Shows the progress indicator, or the list with message as its empty text.
     */
    public void showProgressOrMessage(boolean showProgress, String message) {
        if (getView() == null) {
            return;
        }
        if (message != null) {
            setEmptyText(message);
        }
        setListShown(!showProgress);
    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void resetSelection() {
        if (getView() != null) {
            getListView().clearChoices();
        }
    }
}
