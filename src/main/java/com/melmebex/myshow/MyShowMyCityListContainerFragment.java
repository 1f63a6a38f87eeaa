/*
 * Shows the My City places either as a list or on a map inside a ViewFlipper, and loads them with
 * a background task. The list child fragment is created in setUpViews. The map child is created
 * the first time the map view is chosen, and both are later found by their tags. setData cancels a
 * running load, shows progress in the current view and starts a GetMyCityPlacesTask, whose result
 * goes to loadNewItems. loadNewItems fills whichever children are attached and shows or hides
 * editing. Edit mode is toggled here, passed to the list fragment, and always returns the screen
 * to the list.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotMapFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Container fragment that shows the My City places either as a list or on a map.
 * 
 */
public class MyShowMyCityListContainerFragment extends MyShowBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener, MyShowAddListener {

	public MyShowMyCityListFragment myListFragment;
	/**
	 * Every lookup of the child fragments goes through these tags, so they must match the tags
	 * used in the replace transactions.
	 */
	private final String TAG_LIST = "listtagmycity", TAG_MAP = "maptag";
	private final String TAG = this.getClass().getName();
	private View mRootView;
	private ViewFlipper mViewFlipper;
	private CheckedTextView listViewBtn, mapViewBtn;
	private Context mContext;
	/**
	 * Starts as List; onActivityCreated applies it to the flipper and buttons.
	 */
	private ViewType currViewType = ViewType.List;
	private MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	/**
	 * editListener is the list fragment, which receives isEdit; editListenerActivity is the
	 * hosting activity on phones, which receives showEdit.
	 */
	private MyShowEditListener editListener, editListenerActivity;
	private Button btn_edit;
	/**
	 * Holds the single current load; setData replaces it and onDestroyView cancels it.
	 */
	private GetMyCityPlacesTask mLoadDataTask;
	public static final String EXTRA_TOP_SPOT_TYPE = "topSpotViewType";
	public static final String EXTRA_VIEW_TYPE = "viewType";

	public boolean isTablet;
	/**
	 * Mirrors edit mode; toggleEdit flips it and showEdit(false) resets it to false.
	 */
	private boolean isEdit = false;

	public static enum ViewType {
		List, Map;
	}

	/**
	 * Needs mRootView to be inflated already, so it is called from onCreateView.
	 */
	private void setUpViews() {
		mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.top_spot_filper);

		//Set up list view
		myListFragment = new MyShowMyCityListFragment();
		myListFragment.setEditListener(this);
		editListener = myListFragment;

		// commit runs later, so findFragmentByTag(TAG_LIST) can still return null right after
		// this; the lookups check for null.
		getFragmentManager().beginTransaction().replace(R.id.top_spot_list_container_city, myListFragment, TAG_LIST).commit();

		listViewBtn = (CheckedTextView) mRootView.findViewById(R.id.btn_list_view);
		mapViewBtn = (CheckedTextView) mRootView.findViewById(R.id.btn_map_view);
		mapViewBtn.setOnClickListener(this);
		listViewBtn.setOnClickListener(this);
		// The edit, back and add buttons are wired only on tablets; on phones btn_edit stays null,
		// and isEdit and showEdit check for that.
		if (TBUtils.isTablet(mContext)) {
			btn_edit = (Button) mRootView.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(this);
			mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
			mRootView.findViewById(R.id.btn_add).setOnClickListener(this);

		}
	}

	/**
	 * Only updates the field and the check marks without flipping views, so callers pair it with
	 * changeViewType.
	 */
	private void setViewButton(ViewType type) {
		this.currViewType = type;
		listViewBtn.setChecked(type == ViewType.List);
		mapViewBtn.setChecked(type == ViewType.Map);
	}

	/**
	 * Change the Map/List container according to view type and reload the data
	 * 
	 * @param viewType the view type to show
	 */
	public void changeViewType(ViewType viewType) {
		// Set first so that showProgressIndicator, reached through setData, targets the new view.
		this.currViewType = viewType;
		if (viewType == ViewType.List) {
			// showNext runs only when the list container is not already showing, so a repeated
			// List call does not flip away from it.
			if (mViewFlipper.getCurrentView() != mRootView.findViewById(R.id.top_spot_list_container_city)) {
				mViewFlipper.showNext();
			}
		} else if (viewType == ViewType.Map) {
			if (mViewFlipper.getCurrentView() != mRootView.findViewById(R.id.top_spot_map_container_city)) {
				// The map fragment is created once; later switches reuse the tagged instance until
				// onDestroyView removes it.
				if (getFragmentManager().findFragmentByTag(TAG_MAP) == null) {
					TopSpotMapFragment fragment = new TopSpotMapFragment();
					getFragmentManager().beginTransaction().replace(R.id.top_spot_map_container_city, fragment, TAG_MAP).commit();
					setData();
				}
				mViewFlipper.showNext();
			}
		}
		// Data is reloaded after every call, even when the view did not change.
		setData();
	}

	/**
	 * Does nothing if the fragment for the current view type is not attached yet.
	 */
	private void showProgressIndicator() {
		if (currViewType == ViewType.List) {
			MyShowMyCityListFragment listFragment = (MyShowMyCityListFragment) getFragmentManager().findFragmentByTag(TAG_LIST);
			if (listFragment != null) {
				listFragment.showProgressOrMessage(true, null);
			}
		} else {
			TopSpotMapFragment mapFragment = (TopSpotMapFragment) getFragmentManager().findFragmentByTag(TAG_MAP);
			if (mapFragment != null) {
				mapFragment.showProgressIndicator(true);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {

	}

	/**
	 * Loading the data present in models onto the list and map containers.
	 */
	public void loadNewItems(ArrayList<DestinationContentModel> destinationList) {

		// Both children are updated whichever one is visible. A null or empty list clears the list
		// and shows the no-results message, and clears the map with a toast.
		MyShowMyCityListFragment listFragment = (MyShowMyCityListFragment) getFragmentManager().findFragmentByTag(TAG_LIST);
		if (listFragment != null) {
			if (destinationList != null && !destinationList.isEmpty()) {
				listFragment.changeListItem(destinationList);
			} else {
				listFragment.clearListFragment();
				listFragment.showProgressOrMessage(false, getString(R.string.no_results_myshow));
			}
		}
		TopSpotMapFragment mapFragment = (TopSpotMapFragment) getFragmentManager().findFragmentByTag(TAG_MAP);
		if (mapFragment != null) {
			if (destinationList != null && !destinationList.isEmpty()) {
				// When the map's mMap is still null, the places are handed over through
				// setDestinationContent before displayPlaces.
				if (mapFragment.mMap == null) {
					mapFragment.setDestinationContent(destinationList);
				}
				mapFragment.displayPlaces(destinationList);
			} else {
				mapFragment.clearMap();
				mapFragment.showProgressIndicator(false);
				TBToast.makeToast(mContext, getString(R.string.no_results), Toast.LENGTH_SHORT).show();
			}
		}
		// The edit control is shown only when at least one place was loaded.
		showEdit((destinationList != null && !destinationList.isEmpty()));
	}

	/**
	 * Notify data changed to the list fragment
	 */
	public void notifyDataChanged() {
		MyShowMyCityListFragment listFragment = (MyShowMyCityListFragment) getFragmentManager().findFragmentByTag(TAG_LIST);
		if (listFragment != null) {
			listFragment.notifyDataChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Check that the container activity has implemented
		// the callback interface. If not, it is only logged
		try {
			// If the cast fails, the listener stays null and every later use of it checks for
			// null.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException e) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
		}

		// Only phones forward edit visibility to the activity; tablets use btn_edit instead.
		if (!isTablet) {
			try {
				editListenerActivity = (MyShowEditListener) getActivity();
			} catch (ClassCastException e) {
				Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
			}
		}

		// Triggers the first load through setData and syncs the buttons with the view type.
		changeViewType(currViewType);
		setViewButton(currViewType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_list_view:
			setViewButton(ViewType.List);
			changeViewType(ViewType.List);
			break;
		case R.id.btn_map_view:
			setViewButton(ViewType.Map);
			changeViewType(ViewType.Map);
			break;
		case R.id.btn_back:
			if (myShowFragmentTransitionListener != null) {
				// Tells the host to close the detail layer, then pops this fragment off the back
				// stack.
				myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER, null);
			}
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;
		case R.id.btn_edit:
			toggleEdit();
			break;
		case R.id.btn_add:
			addItem();
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.myshow_mycity_layout, container, false);
		mContext = getActivity();
		// isTablet must be set before setUpViews and onActivityCreated read it.
		isTablet = TBUtils.isTablet(mContext);

		setUpViews();

		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// stop the load task when the view is destroyed.
		if (mLoadDataTask != null && (mLoadDataTask.getStatus() == AsyncTask.Status.RUNNING || mLoadDataTask.getStatus() == AsyncTask.Status.PENDING)) {
			mLoadDataTask.cancel(true);
			Logger.d(TAG_MAP, "onDestroy..");
		}

		try {
			// Removing the map fragment means the next view built here creates a fresh one in
			// changeViewType; any failure is only logged.
			Fragment f = getFragmentManager().findFragmentByTag(TAG_MAP);
			if (f != null) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.remove(f);
				ft.commit();
				Logger.d(TAG_MAP, "Remove map fragment" + TAG_MAP);
			}

		} catch (Exception e) {
			Logger.e(getClass().getName(), e.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (myShowFragmentTransitionListener != null) {
			// The title comes from the app configuration; then the places are reloaded.
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(mContext).getAppConfig().getMyCity().getValue());
		}
		setData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void resetSelection() {
		if (myListFragment != null) {
			myListFragment.resetSelection();
		}
	}

	@Override
	public void setData() {
		// Only a running task is cancelled before it is replaced.
		if (mLoadDataTask != null && mLoadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			mLoadDataTask.cancel(true);
		}
		showProgressIndicator();
		mLoadDataTask = new GetMyCityPlacesTask(new ServiceInterface<ArrayList<DestinationContentModel>>() {

			@Override
			public void onComplete(ArrayList<DestinationContentModel> result) {
				// A null result is ignored and the shown items stay, while a non-null empty list
				// reaches loadNewItems and shows no results.
				if (result != null) {
					loadNewItems(result);
				}
			}
		}, mContext);
		mLoadDataTask.execute();
	}

	@Override
	public void showEdit(boolean toShowEdit) {
		// Hiding edit also leaves edit mode: the field is set to false and false is passed to
		// isEdit.
		if (!toShowEdit) {
			isEdit(isEdit = false);
		}
		if (btn_edit != null) {
			if (toShowEdit) {
				btn_edit.setVisibility(View.VISIBLE);
			} else {
				btn_edit.setVisibility(View.GONE);
			}
		}
		if (editListenerActivity != null) {
			editListenerActivity.showEdit(toShowEdit);
		}
	}

	@Override
	public void isEdit(boolean isEdit) {
		if (editListener != null) {
			editListener.isEdit(isEdit);
		}
		if (btn_edit != null) {

			if (!isEdit) {

				btn_edit.setText(mContext.getString(R.string.edit));
			} else {
				btn_edit.setText(mContext.getString(R.string.done));
			}
		}

		if (isEdit && currViewType == ViewType.Map) {
			changeViewType(ViewType.List);
			setViewButton(ViewType.List);
		}

	}

	@Override
	public void toggleEdit() {
		// The assignment runs first, so the new value is passed on; from false it becomes true and
		// the label turns to "done".
		isEdit(isEdit = !isEdit);
	}

	@Override
	public void addItem() {
		if (myShowFragmentTransitionListener != null) {
			// Adding opens the My City pick module through the host.
			myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCITY_PICK, null);
		}
	}

}
