/*
 * Hosts ExhibitorListFragment as a child (the exhibitor module shown inside Home) and fills it
 * from ExhibitorDAOImpl through GetServiceImpl. When the configuration offers both sort orders,
 * two buttons switch the list between sorting by name and by booth.
 */
package com.melmebex.exhibitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.TBConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

public class ExhibitorFragment extends ListBaseFragment implements View.OnClickListener {

	/**
	 * Found again or created in onCreateView, which runs before onActivityCreated calls loadData.
	 */
	private ExhibitorListFragment listFragment;
	private ExhibitorDAOImpl mExhibitorDAO;
	/**
	 * The running load, kept so that the next loadData call can cancel it.
	 */
	private GetServiceImpl<ExhibitorModel> mLoadExhibitors;

	public void loadData() {
		if (mLoadExhibitors != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so an older load
			// cannot overwrite the list after a newer one has started.
			mLoadExhibitors.cancel(true);
		}
		listFragment.clearListFragment();
		mLoadExhibitors = new GetServiceImpl<ExhibitorModel>(getActivity(),
				new ServiceInterface<ArrayList<ExhibitorModel>>() {
					@Override
					public void onComplete(ArrayList<ExhibitorModel> result) {
						// GetServiceImpl turns an empty result into null, so null means no active
						// exhibitors were found.
						if (result != null) {
							// An empty search string, because the load used a blank filter.
							listFragment.changeListItem(result, "");
						} else {
							listFragment.showProgressOrMessage(false, getString(R.string.data_not_available));
						}
					}
				}, mExhibitorDAO, new ExhibitorModel());
		mLoadExhibitors.execute();
	}

	private void setUpSortButton(View rootView, int id, TBWebsiteModel.TextModel option) {
		Button button = (Button) rootView.findViewById(id);
		// An empty configured text keeps the label from the layout.
		if (!TextUtils.isEmpty(option.getValue())) {
			button.setText(option.getValue());
		}
		button.setOnClickListener(this);
	}

	@Override
	public void notifyDataSetChanged() {
		// listFragment is null until onCreateView has run.
		if (listFragment != null) {
			listFragment.notifyDataChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated comes after onCreateView, so the DAO and listFragment already exist
		// here.
		loadData();
	}

	@Override
	public void onClick(View v) {
		// Only the two sort buttons get this listener, so any id other than btn_sort_name means
		// booth.
		listFragment.sortData(v.getId() == R.id.btn_sort_name ? ExhibitorListFragment.SORTBY.NAME
				: ExhibitorListFragment.SORTBY.BOOTH);
		// After a reorder, the list shows its new first row.
		listFragment.scrollToTop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_people_list, container, false);
		mExhibitorDAO = new ExhibitorDAOImpl(getActivity());
		TBConfig config = TBConfiguration.getInstence(getActivity()).getAppConfig();
		// The bar is shown only when both orders are active; otherwise its visibility stays as the
		// layout sets it.
		if (config.getExhibitors_SortByName().getIs_active() == 1 && config.getExhibitors_SortByBooth().getIs_active() == 1) {
			rootView.findViewById(R.id.sort_bar).setVisibility(View.VISIBLE);
			setUpSortButton(rootView, R.id.btn_sort_name, config.getExhibitors_SortByName());
			setUpSortButton(rootView, R.id.btn_sort_booth, config.getExhibitors_SortByBooth());
		}
		// the list fragment is kept when the view is built again (back from a detail), so its order stays
		listFragment = (ExhibitorListFragment) getChildFragmentManager().findFragmentByTag("list");
		if (listFragment == null) {
			listFragment = new ExhibitorListFragment();
			// The tag "list" is what findFragmentByTag looks up when the view is built again.
			getChildFragmentManager().beginTransaction().replace(R.id.list_container, listFragment, "list").commit();
		}
		return rootView;
	}
}
