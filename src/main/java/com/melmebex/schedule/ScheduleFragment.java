/*
 * The schedule list (types 1 and 2): the sessions of the EXTRA_SCHEDULE_TYPE argument, narrowed by
 * the search text and the filter dialog's choice, reloaded on every resume. A row's box adds the
 * session to My Schedule or removes it; a tap opens its detail, or, for a parent session, a new
 * list of its children (argument EXTRA_PARENT_ID). The clone lists reuse all of this with their
 * own list view, detail and nested-list classes.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ScheduleFragment extends ListBaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Argument of a nested list: the event_id of the parent session whose children it shows.
	 */
	public static final String EXTRA_PARENT_ID = "EXTRA_PARENT_ID";

	private View mRootView;
	private int mScheduleType;
	private int mParentId;
	private String searchString = "";
	/**
	 * The filter dialog's last choice (track, grouping, filter3); null when no filter applies.
	 */
	private ScheduleModel mFilter;
	private ArrayAdapter<ScheduleModel> mAdapter;

	protected int getDefaultType() {
		return 1;
	}

	protected int getLayoutId() {
		return R.layout.fragment_schedule_list;
	}

	protected ScheduleDAOImpl createDAO() {
		return new ScheduleDAOImpl(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(getLayoutId(), container, false);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		mScheduleType = args.getInt("EXTRA_SCHEDULE_TYPE", getDefaultType());
		mParentId = args.getInt(EXTRA_PARENT_ID, 0);
		ListView listView = (ListView) mRootView.findViewById(R.id.schedule_list);
		listView.setEmptyView(mRootView.findViewById(R.id.schedule_empty));
		setUpList(listView);
		return mRootView;
	}

	protected void setUpList(ListView listView) {
		mAdapter = new ScheduleListAdapter(getActivity());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// also shows My Schedule changes made on the detail screen
		loadScheduleData();
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString == null ? "" : searchString;
	}

	public void loadScheduleData() {
		if (mRootView == null)
			return;
		ScheduleModel query = new ScheduleModel();
		query.setEventType(mScheduleType);
		query.setParentId(mParentId);
		query.setName(searchString);
		if (mFilter != null) {
			query.setTrack(mFilter.getTrack());
			query.setGrouping(mFilter.getGrouping());
			query.setFilter3(mFilter.getFilter3());
		}
		showSchedules(createDAO().getContent(query));
	}

	protected void showSchedules(ArrayList<ScheduleModel> schedules) {
		mAdapter.clear();
		mAdapter.addAll(schedules);
	}

	/**
	 * Opens the filter dialog on the current choice; Select applies the new one and Cancel clears
	 * it, and either reloads the list.
	 */
	public void showFilterView() {
		ScheduleFilterDialog dialog = new ScheduleFilterDialog();
		Bundle args = new Bundle();
		args.putInt("EXTRA_SCHEDULE_TYPE", mScheduleType);
		dialog.setArguments(args);
		// one entry per filter type, at index type - 2: track, grouping, filter3
		ScheduleModel current = mFilter != null ? mFilter : new ScheduleModel();
		dialog.setSelectedFilters(new ArrayList<>(Arrays.asList(nonNull(current.getTrack()),
				nonNull(current.getGrouping()), nonNull(current.getFilter3()))));
		dialog.setServiceInterface(new ServiceInterface<ScheduleModel>() {
			@Override
			public void onComplete(ScheduleModel result) {
				mFilter = result;
				loadScheduleData();
			}
		});
		dialog.show(getParentFragmentManager(), "schedule_filter");
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * A parent session opens a list of its children, any other session its detail; the host
	 * activity shows either.
	 */
	protected void openSchedule(ScheduleModel model) {
		Bundle args = new Bundle();
		args.putInt("EXTRA_SCHEDULE_TYPE", mScheduleType);
		BaseFragment fragment;
		if (model.isParent()) {
			fragment = newListFragment();
			args.putInt(EXTRA_PARENT_ID, model.getEventId());
		} else {
			fragment = newDetail();
			args.putString("arg_detail", new Gson().toJson(model));
		}
		fragment.setArguments(args);
		if (getActivity() instanceof OnFragmentInteractionListener)
			((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(fragment);
	}

	/**
	 * The nested list: of this class, the only one the host activity opens as a list.
	 */
	protected BaseFragment newListFragment() {
		return new ScheduleFragment();
	}

	protected BaseFragment newDetail() {
		return new ScheduleDetail();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openSchedule(mAdapter.getItem(position));
	}

	@Override
	public void notifyDataSetChanged() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds the session to My Schedule or removes it, locally at once and on the server; a change
	 * the server did not take is queued for the next sync.
	 */
	public static void updateMySchedule(Context context, final ScheduleModel model, boolean add) {
		String userId = ((TBApplication) context.getApplicationContext()).getUserId_2();
		model.setUserId(TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId));
		final ScheduleDAOImpl dao = new ScheduleDAOImpl(context);
		final String operation = add ? "insert" : "delete";
		ServiceInterface<String> queueOnFailure = new ServiceInterface<String>() {
			@Override
			public void onComplete(String value) {
				if (TextUtils.isEmpty(value) || "0".equals(value))
					dao.insertOperation("tb_user_event_relation", "event_id", model.getEventId().toString(), operation,
							model.getUserId().toString());
			}
		};
		GetRelData relData = new GetRelData("tb_user_event_relation", userId, "event_id", model.getEventId().toString());
		String label = context.getString(R.string.my_schedule_label);
		if (add) {
			new SyncInsertMyShowOnline(context, relData, queueOnFailure).execute();
			dao.addToMySchedule(model);
			TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, label), "Added", Toast.LENGTH_SHORT).show();
		} else {
			new SyncDeleteMyShowOnline(context, relData, queueOnFailure).execute();
			dao.removeFromMySchedule(model);
			TBToast.makeToast(context, context.getString(R.string.remove_from_myschedule, label), "Removed", Toast.LENGTH_SHORT).show();
		}
		model.setAddedToMyshow(add);
	}

	/**
	 * Rows of the type 1/2 list: name, date, track, time and location, with the My Schedule box
	 * (a parent shows its icon instead).
	 */
	private static class ScheduleListAdapter extends ArrayAdapter<ScheduleModel> {

		ScheduleListAdapter(Context context) {
			super(context, 0, new ArrayList<ScheduleModel>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.schedule_six_list_item, parent, false);
			final ScheduleModel model = getItem(position);
			ScheduleDetailFragment.showText(convertView, R.id.txt_name, Html.fromHtml(Uri.decode(model.getName())));
			ScheduleDetailFragment.showText(convertView, R.id.txt_schedule_date, model.getEventDate());
			ScheduleDetailFragment.showText(convertView, R.id.txt_event_room, model.getTrack());
			ScheduleDetailFragment.showText(convertView, R.id.txt_event_time, ScheduleDetailFragment.timeOf(model));
			ScheduleDetailFragment.showText(convertView, R.id.txt_event_location, model.getLocation());
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_add_toschedule);
			checkBox.setVisibility(model.isParent() ? View.INVISIBLE : View.VISIBLE);
			convertView.findViewById(R.id.icn_parent).setVisibility(model.isParent() ? View.VISIBLE : View.INVISIBLE);
			checkBox.setChecked(model.isAddedToMyshow());
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateMySchedule(getContext(), model, checkBox.isChecked());
				}
			});
			return convertView;
		}
	}
}
