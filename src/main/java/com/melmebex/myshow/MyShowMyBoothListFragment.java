/*
 * My Booths: the exhibitors the user saved, by name, with their booth numbers, reloaded on every
 * resume. Edit mode lets the adapter remove booths; the host's Edit item is offered while the list
 * is not empty. Adding opens the exhibitor list, where booths are saved.
 */
package com.melmebex.myshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyShowMyBoothListFragment extends MyShowBaseFragment implements MyShowEditListener, MyShowAddListener {

	private final ArrayList<ExhibitorModel> booths = new ArrayList<ExhibitorModel>();
	private MyShowMyBoothListAdapter adapter;
	private boolean isEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.myshow_list_layout, container, false);
		ListView list = (ListView) root.findViewById(R.id.list);
		list.setEmptyView(root.findViewById(R.id.empty));
		adapter = new MyShowMyBoothListAdapter(getActivity(), booths, this);
		list.setAdapter(adapter);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MyShowFragmentTransitionListener) {
			((MyShowFragmentTransitionListener) getActivity()).setScreenTitle(
					TBConfiguration.getInstence(getActivity()).getAppConfig().getMyBooths().getValue());
		}
		setData();
	}

	@Override
	public void setData() {
		booths.clear();
		for (ExhibitorModel exhibitor : new ExhibitorDAOImpl(getActivity()).getContent(null)) {
			if (exhibitor.isAddedToMyBooths()) {
				booths.add(exhibitor);
			}
		}
		Collections.sort(booths, new Comparator<ExhibitorModel>() {
			@Override
			public int compare(ExhibitorModel one, ExhibitorModel two) {
				return one.getExhibitorName().compareToIgnoreCase(two.getExhibitorName());
			}
		});
		adapter.notifyDataSetChanged();
		showEdit(!booths.isEmpty());
	}

	@Override
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		adapter.isEdit(isEdit);
	}

	@Override
	public void toggleEdit() {
		isEdit(!isEdit);
	}

	@Override
	public void showEdit(boolean toShow) {
		if (!toShow) {
			isEdit(false);
		}
		if (getActivity() instanceof MyShowEditListener) {
			((MyShowEditListener) getActivity()).showEdit(toShow);
		}
	}

	@Override
	public void addItem() {
		HomeIconFragment.open(getActivity(), HomeIconFragment.Module.EXHIBITORS, null);
	}
}
