/*
 * A My Show list of saved items with an edit mode (My Booths, My Contacts): the subclass's adapter
 * in myshow_list_layout, titled with the module's name and reloaded on every resume. The host's
 * Edit item toggles edit mode and is offered while the list is not empty; hiding it leaves edit
 * mode.
 */
package com.melmebex.myshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melmebex.R;

public abstract class MyShowEditableListFragment extends MyShowBaseFragment implements MyShowEditListener, MyShowAddListener {

	protected BaseAdapter adapter;
	protected boolean isEdit;

	/** The list's adapter, made once the view exists. */
	protected abstract BaseAdapter createAdapter();

	/** The screen title: the module's name. */
	protected abstract String title();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.myshow_list_layout, container, false);
		ListView list = (ListView) root.findViewById(R.id.list);
		list.setEmptyView(root.findViewById(R.id.empty));
		adapter = createAdapter();
		list.setAdapter(adapter);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MyShowFragmentTransitionListener) {
			((MyShowFragmentTransitionListener) getActivity()).setScreenTitle(title());
		}
		setData();
	}

	@Override
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		adapter.notifyDataSetChanged();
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
}
