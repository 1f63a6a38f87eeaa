/*
 * Lets the user pick schedule filter values on tabbed pages and hands the result back through a
 * callback. setUpViews builds one FilterModel per filter type for the schedule type given in the
 * arguments. FilterTabAdapter inflates a list for each tab, stores it in that FilterModel, loads
 * the values asynchronously and pre-checks those named in selectedFilters. The select button reads
 * every stored list back into a ScheduleModel, and the cancel button clears every list and reports
 * null; both then dismiss the dialog.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ScheduleFilterDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Log tag built from the runtime class name.
	 */
	private final String TAG = getClass().getName();

	private Context mContext;
	private View mRootView;
	private PagerSlidingTabStrip mTabs;
	private ViewPager mViewPager;
	/**
	 * One entry per tab; each FilterModel carries its filter type, tab title and, once its page is
	 * built, the list view that both buttons read from.
	 */
	private ArrayList<FilterModel> mItems;
	/**
	 * Item name that, when checked, stands for every value of a filter; it is matched ignoring
	 * case.
	 */
	public static final String ALL = "All";
	/**
	 * Receiver of the result: a filled ScheduleModel on select, null on reset.
	 */
	private ServiceInterface<ScheduleModel> serviceInterface;
	/**
	 * Schedule type used both to look up the filter tabs and as the argument to each value load;
	 * it stays 1 unless EXTRA_SCHEDULE_TYPE is given.
	 */
	private int mScheduleType = 1;
	/**
	 * Previously chosen values, one '|'-joined string per filter type at index type minus 2 (type
	 * 2 at 0, type 3 at 1, type 4 at 2); pages read it when their values arrive. Until
	 * setSelectedFilters is called (or after the system recreates the dialog) nothing is chosen.
	 */
	private ArrayList<String> selectedFilters = new ArrayList<String>(Arrays.asList("", "", ""));

	/**
	 * Picks the choice mode and row layout of the plain list pages.
	 */
	private boolean isMultiSelection = true;
	/**
	 * Chooses between sticky-header pages backed by FilterItem objects and plain ListView pages
	 * backed by strings.
	 */
	private boolean hasSectionFilter = false;

	/**
	 * Joins the checked values of each tab into one '|'-separated string and stores it on the
	 * ScheduleModel field for that tab's type: 2 goes to track, 4 to filter3, 3 to grouping. Tabs
	 * of other types, or lists with nothing to read, leave their field unset. The model is then
	 * passed to the callback and the dialog closes.
	 */
	private void getSelectedValues() {
		ScheduleModel model = new ScheduleModel();
		for (FilterModel filterModel : mItems) {
			ListView mList;
			StringBuffer mTempSelectedItems;
			switch (filterModel.mFilterType) {
			case 2: // track
				mList = filterModel.getmListView();
				// Sticky lists keep the checked flag on each FilterItem, so the whole adapter is
				// scanned.
				if (mList instanceof StickyListHeadersListView) {
					mTempSelectedItems = new StringBuffer();
					Adapter listAdapter = mList.getAdapter();
					if (listAdapter.getCount() > 0) {
						for (int i = 0; i < listAdapter.getCount(); i++) {
							FilterItem mItem = (FilterItem) listAdapter.getItem(i);
							if (mItem.isItemChecked()) {
								String mTemp = mItem.getItemName();
								// A checked All ends the scan, so items after it are not added.
								if (mTemp.equalsIgnoreCase(ALL)) {
									mTempSelectedItems.append(ALL);
									break;
								}
								mTempSelectedItems.append(mTemp);
								mTempSelectedItems.append("|");
							}
						}
						String value = mTempSelectedItems.toString();
						// Every name is followed by '|', so the last one is removed: A and B
						// checked gives A|B| and then A|B.
						if (value.endsWith("|")) {
							int len = value.length() - 1;
							value = value.substring(0, len);
						}
						model.setTrack(value);
					}
				} else {
					// Plain lists keep checks in the list view; the array holds only positions
					// that have been toggled, each with its current state.
					SparseBooleanArray checkedItems = mList.getCheckedItemPositions();
					if (checkedItems != null && checkedItems.size() > 0) {
						mTempSelectedItems = new StringBuffer();
						for (int i = 0; i < checkedItems.size(); i++) {
							if (checkedItems.valueAt(i)) {
								String mTemp = (String) mList.getItemAtPosition(checkedItems.keyAt(i));
								if (mTemp.equalsIgnoreCase(ALL)) {
									// "All" replaces any other selection
									mTempSelectedItems.setLength(0);
									mTempSelectedItems.append(ALL);
									break;
								}
								mTempSelectedItems.append(mTemp);
								// The separator is skipped only after the last toggled position,
								// so an unchecked position after the others leaves a trailing '|'.
								// For example, {0:true, 1:true, 2:false} gives A|B|, which the
								// strip below turns into A|B.
								if (i != checkedItems.size() - 1) {
									mTempSelectedItems.append("|");
								}
							}
						}
						String value = mTempSelectedItems.toString();
						if (value.endsWith("|")) {
							int len = value.length() - 1;
							value = value.substring(0, len);
						}
						model.setTrack(value);
					}

				}
				break;
			// Same reading as the track case, stored as filter3.
			case 4: // filter 3
				mList = filterModel.getmListView();
				if (mList instanceof StickyListHeadersListView) {
					mTempSelectedItems = new StringBuffer();
					Adapter listAdapter = mList.getAdapter();
					if (listAdapter.getCount() > 0) {
						for (int i = 0; i < listAdapter.getCount(); i++) {
							FilterItem mItem = (FilterItem) listAdapter.getItem(i);
							if (mItem.isItemChecked()) {
								String mTemp = mItem.getItemName();
								if (mTemp.equalsIgnoreCase(ALL)) {
									mTempSelectedItems.append(ALL);
									break;
								}
								mTempSelectedItems.append(mTemp);
								mTempSelectedItems.append("|");
							}
						}
						String value = mTempSelectedItems.toString();
						if (value.endsWith("|")) {
							int len = value.length() - 1;
							value = value.substring(0, len);
						}
						model.setFilter3(value);
					}
				} else {
					SparseBooleanArray checkedItems = mList.getCheckedItemPositions();
					if (checkedItems != null && checkedItems.size() > 0) {
						mTempSelectedItems = new StringBuffer();
						for (int i = 0; i < checkedItems.size(); i++) {
							if (checkedItems.valueAt(i)) {
								String mTemp = (String) mList.getItemAtPosition(checkedItems.keyAt(i));
								if (mTemp.equalsIgnoreCase(ALL)) {
									// "All" replaces any other selection
									mTempSelectedItems.setLength(0);
									mTempSelectedItems.append(ALL);
									break;
								}
								mTempSelectedItems.append(mTemp);
								if (i != checkedItems.size() - 1) {
									mTempSelectedItems.append("|");
								}
							}
						}
						String value = mTempSelectedItems.toString();
						if (value.endsWith("|")) {
							int len = value.length() - 1;
							value = value.substring(0, len);
						}
						model.setFilter3(value);
					}
				}
				break;
			// Same reading again, stored as grouping.
			case 3: // grouping
				mList = filterModel.getmListView();
				if (mList instanceof StickyListHeadersListView) {
					mTempSelectedItems = new StringBuffer();
					Adapter listAdapter = mList.getAdapter();
					if (listAdapter.getCount() > 0) {
						for (int i = 0; i < listAdapter.getCount(); i++) {
							FilterItem mItem = (FilterItem) listAdapter.getItem(i);
							if (mItem.isItemChecked()) {
								String mTemp = mItem.getItemName();
								if (mTemp.equalsIgnoreCase(ALL)) {
									mTempSelectedItems.append(ALL);
									break;
								}
								mTempSelectedItems.append(mTemp);
								mTempSelectedItems.append("|");
							}
						}
						String value = mTempSelectedItems.toString();
						if (value.endsWith("|")) {
							int len = value.length() - 1;
							value = value.substring(0, len);
						}
						model.setGrouping(value);
					}
				} else {
					SparseBooleanArray checkedItems = mList.getCheckedItemPositions();
					if (checkedItems != null && checkedItems.size() > 0) {
						mTempSelectedItems = new StringBuffer();
						for (int i = 0; i < checkedItems.size(); i++) {
							if (checkedItems.valueAt(i)) {
								String mTemp = (String) mList.getItemAtPosition(checkedItems.keyAt(i));
								if (mTemp.equalsIgnoreCase(ALL)) {
									// "All" replaces any other selection
									mTempSelectedItems.setLength(0);
									mTempSelectedItems.append(ALL);
									break;
								}
								mTempSelectedItems.append(mTemp);
								if (i != checkedItems.size() - 1) {
									mTempSelectedItems.append("|");
								}
							}
						}
						String value = mTempSelectedItems.toString();
						if (value.endsWith("|")) {
							int len = value.length() - 1;
							value = value.substring(0, len);
						}
						model.setGrouping(value);
					}
				}
				break;
			default:
				break;
			}
		}
		// With no callback set, the selection is built and then discarded.
		if (serviceInterface != null) {
			serviceInterface.onComplete(model);
		}
		dismiss();
	}

	/**
	 * Unchecks every value on every tab of type 2, 3 or 4, then reports null to the callback to
	 * signal that no filter applies, and closes the dialog.
	 */
	private void resetFilter() {
		for (FilterModel filterModel : mItems) {
			ListView mList;
			switch (filterModel.mFilterType) {
			case 2:
				mList = filterModel.getmListView();
				if (mList instanceof StickyListHeadersListView) {
					Adapter listAdapter = mList.getAdapter();
					ArrayList<FilterItem> items = new ArrayList<FilterItem>();
					if (listAdapter.getCount() > 0) {
						for (int i = 0; i < listAdapter.getCount(); i++) {
							((FilterItem) listAdapter.getItem(i)).setItemChecked(false);
							items.add(((FilterItem) listAdapter.getItem(i)));
						}
						// A new adapter over the same, now unchecked, items makes the list redraw
						// with cleared boxes.
						FilterSectionListAdapter mAdapter = new FilterSectionListAdapter(mContext, items);
						((StickyListHeadersListView) mList).setAdapter(mAdapter);
					}
				} else {
					SparseBooleanArray checkedItems = mList.getCheckedItemPositions();
					// Only lists where some position has been toggled need clearing.
					if (checkedItems.size() > 0) {
						int adapterCount = mList.getAdapter().getCount();
						for (int i = 0; i < adapterCount; i++) {
							mList.setItemChecked(i, false);
						}
						// clearChoices also drops the stored positions, so a later read sees
						// nothing checked.
						mList.clearChoices();
					}
				}

				break;
			case 4:
				mList = filterModel.getmListView();
				if (mList instanceof StickyListHeadersListView) {
					Adapter listAdapter = mList.getAdapter();
					ArrayList<FilterItem> items = new ArrayList<FilterItem>();
					if (listAdapter.getCount() > 0) {
						for (int i = 0; i < listAdapter.getCount(); i++) {
							((FilterItem) listAdapter.getItem(i)).setItemChecked(false);
							items.add(((FilterItem) listAdapter.getItem(i)));
						}
						FilterSectionListAdapter mAdapter = new FilterSectionListAdapter(mContext, items);
						((StickyListHeadersListView) mList).setAdapter(mAdapter);
					}
				} else {
					SparseBooleanArray checkedItems = mList.getCheckedItemPositions();
					if (checkedItems.size() > 0) {
						int adapterCount = mList.getAdapter().getCount();
						for (int i = 0; i < adapterCount; i++) {
							mList.setItemChecked(i, false);
						}
						mList.clearChoices();
					}
				}

				break;
			case 3:
				mList = filterModel.getmListView();
				if (mList instanceof StickyListHeadersListView) {
					Adapter listAdapter = mList.getAdapter();
					ArrayList<FilterItem> items = new ArrayList<FilterItem>();
					if (listAdapter.getCount() > 0) {
						for (int i = 0; i < listAdapter.getCount(); i++) {
							((FilterItem) listAdapter.getItem(i)).setItemChecked(false);
							items.add(((FilterItem) listAdapter.getItem(i)));
						}
						FilterSectionListAdapter mAdapter = new FilterSectionListAdapter(mContext, items);
						((StickyListHeadersListView) mList).setAdapter(mAdapter);
					}
				} else {
					SparseBooleanArray checkedItems = mList.getCheckedItemPositions();
					if (checkedItems.size() > 0) {
						int adapterCount = mList.getAdapter().getCount();
						for (int i = 0; i < adapterCount; i++) {
							mList.setItemChecked(i, false);
						}
						mList.clearChoices();
					}
				}

				break;
			default:
				break;
			}
		}
		if (serviceInterface != null) {
			serviceInterface.onComplete(null);
		}
		dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies the DialogAnimation style to the dialog's window so it animates when shown and
		// dismissed.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	}

	@Override
	public void onClick(View v) {
		// Cancel clears all filters instead of only closing, while select applies them.
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			resetFilter();
			break;
		case R.id.btn_dialog_select:
			getSelectedValues();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, hence
		// before the view is returned.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = inflater.inflate(R.layout.dialog_schedule_filter, container, false);
		mContext = getActivity();
		// Without arguments or without the key, the schedule type stays 1.
		if (getArguments() != null) {
			if (getArguments().containsKey("EXTRA_SCHEDULE_TYPE"))
				mScheduleType = getArguments().getInt("EXTRA_SCHEDULE_TYPE");
		}
		setUpViews();
		return mRootView;
	}

	/**
	 * Builds the tab list from configuration, attaches the pager and tab strip, sizes the pager on
	 * phones and wires both buttons to onClick.
	 */
	private void setUpViews() {
		mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_main);
		mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
		mItems = new ArrayList<>();
		mItems.addAll(TBConfiguration.getInstence(getActivity()).getAllFilter(mScheduleType));
		// When no filters are configured, one tab of type 2 titled Filter is shown, so the pager
		// never has zero pages.
		if (mItems.isEmpty()) {
			mItems.add(new FilterModel(2, "Filter"));
		}
		mViewPager.setAdapter(new FilterTabAdapter());
		// Keeps up to three pages on each side of the current one alive, so their list views,
		// which the buttons read through FilterModel, are not torn down while switching tabs.
		mViewPager.setOffscreenPageLimit(3);
		mTabs.setViewPager(mViewPager);
		// On phones the pager container gets weight 1 to fill the space left in its linear layout.
		if (!TBUtils.isTablet(getActivity())) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layoutParams.weight = 1;
			LinearLayout mContainer = (LinearLayout) mRootView.findViewById(R.id.pager_container);
			mContainer.setLayoutParams(layoutParams);

		}
		if (!TBUtils.isTablet(getActivity()))
			mTabs.setTextSize(15);
		else
			mTabs.setTextSize(16);
		mRootView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_dialog_select).setOnClickListener(this);
	}

	/**
	 * Builds one page per FilterModel; each page view also serves as its own key object.
	 */
	public class FilterTabAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mItems.get(position).mTitle;
		}

		@Override
		public void finishUpdate(View container) {

		}

		/**
		 * Inflates the page, records its list view in the FilterModel, and starts a
		 * ScheduleServiceImpl load for the tab's filter type with the schedule type as argument.
		 * The list is filled later, when the load completes.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {

			View mPagerItem;
			LayoutInflater mInflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final FilterModel currFilterModel = mItems.get(position);
			if (hasSectionFilter) {
				mPagerItem = mInflator.inflate(R.layout.filter_pager_item_with_list_seprator, null);
				StickyListHeadersListView filterList = (StickyListHeadersListView) mPagerItem
						.findViewById(R.id.filter_list);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					filterList.setAreHeadersSticky(false);
				mItems.get(position).setmListView(filterList);
				final StickyListHeadersListView listView = filterList;
				ScheduleServiceImpl serviceImpl = new ScheduleServiceImpl(getActivity(),
						new ServiceInterface<ArrayList<String>>() {

							@Override
							public void onComplete(ArrayList<String> result) {
								if (result != null) {
									ArrayList<FilterItem> mData = new ArrayList<FilterItem>();
									// The saved selection for this type is split on '|' and
									// trimmed, so 'A | B' matches values A and B; a value with no
									// '|' is matched whole.
									String values = selectedFilters.get(currFilterModel.mFilterType - 2);
									Logger.d(TAG, "Position: " + position + "  values" + values);
									ArrayList<String> lValues = new ArrayList<String>();
									if (values.contains("|")) {
										String[] mTemp = values.split("\\|");
										for (String temp : mTemp) {
											lValues.add(temp.trim());
										}
									} else {
										lValues.add(values);
									}
									for (int i = 0; i < result.size(); i++) {
										// Each value becomes a FilterItem, checked when it appears
										// in the saved selection.
										if (lValues.contains(result.get(i))) {
											mData.add(new FilterItem(result.get(i), true));
										}else{
											mData.add(new FilterItem(result.get(i), false));
										}
									}
									FilterSectionListAdapter adapter = new FilterSectionListAdapter(mContext, mData);
									listView.setAdapter(adapter);
								} else {
									Logger.d(TAG, "Data Nill");
								}
							}
						}, mItems.get(position).mFilterType);
				// The page is added empty; its adapter arrives in the callback above.
				serviceImpl.execute(String.valueOf(mScheduleType));
				((ViewPager) container).addView(mPagerItem, 0);
			} else {
				mPagerItem = mInflator.inflate(R.layout.filter_pager_item, null);
				ListView filterList = (ListView) mPagerItem.findViewById(R.id.filter_list);
				mItems.get(position).setmListView(filterList);
				if (isMultiSelection)
					filterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				else
					filterList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				final ListView listView = filterList;
				ScheduleServiceImpl serviceImpl = new ScheduleServiceImpl(getActivity(),
						new ServiceInterface<ArrayList<String>>() {

							@Override
							public void onComplete(ArrayList<String> result) {
								if (result != null) {
									Logger.d(TAG, result.toString());
									if (listView != null) {
										if (isMultiSelection)
											listView.setAdapter(
													new ArrayAdapter<String>(mContext, R.layout.simple_list_filter_schedule_multiple_choice, result));
										else
											listView.setAdapter(new ArrayAdapter<String>(mContext,
													android.R.layout.simple_list_item_single_choice, result));
										// Checks are applied after the adapter is set, because
										// setItemChecked works on adapter positions; i walks the
										// result in step with those positions.
										String values = selectedFilters.get(currFilterModel.mFilterType - 2);
										ArrayList<String> lValues = new ArrayList<String>();
										if (values.contains("|")) {
											String[] mTemp = values.split("\\|");
											for (String temp : mTemp) {
												lValues.add(temp.trim());
											}
										} else {
											lValues.add(values);
										}
										int i = 0;
										for (String key : result) {
											if (lValues.contains(key)) {
												listView.setItemChecked(i, true);
											}
											i++;
										}

									}
								} else {
									Logger.d(TAG, "Data Nill");
								}
							}
						}, mItems.get(position).mFilterType);
				serviceImpl.execute(String.valueOf(mScheduleType));
				((ViewPager) container).addView(mPagerItem, 0);
			}
			// The returned view is the key object that isViewFromObject compares against.
			return mPagerItem;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No pager state is kept, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	public ServiceInterface<ScheduleModel> getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(ServiceInterface<ScheduleModel> serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	/**
	 * Replaces the list read when each page's values arrive; it must hold an entry for every
	 * filter type shown, at index type minus 2, before the pages load.
	 */
	public void setSelectedFilters(ArrayList<String> filters) {
		this.selectedFilters = filters;
	}
}
