/*
 * My Booths: the exhibitors the user saved, by name, with their booth numbers. In edit mode the
 * adapter removes booths. Adding opens the exhibitor list, where booths are saved.
 */
package com.melmebex.myshow;

import android.widget.BaseAdapter;

import com.melmebex.HomeIconFragment;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyShowMyBoothListFragment extends MyShowEditableListFragment {

	private final ArrayList<ExhibitorModel> booths = new ArrayList<ExhibitorModel>();

	@Override
	protected BaseAdapter createAdapter() {
		return new MyShowMyBoothListAdapter(getActivity(), booths, this);
	}

	@Override
	protected String title() {
		return TBConfiguration.getInstence(getActivity()).getAppConfig().getMyBooths().getValue();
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

	/** The adapter keeps its own edit flag, which shows its delete buttons. */
	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		((MyShowMyBoothListAdapter) adapter).isEdit(isEdit);
	}

	@Override
	public void addItem() {
		HomeIconFragment.open(getActivity(), HomeIconFragment.Module.EXHIBITORS, null);
	}
}
