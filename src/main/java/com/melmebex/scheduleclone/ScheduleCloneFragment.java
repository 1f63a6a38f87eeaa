/*
 * The clone schedule lists (types 3, 4 and 5, or any type a notification names): the schedule
 * list's search, filter and navigation over a month-grouped ExpandableListView whose rows add and
 * remove events through ScheduleSixListAdapter. The adapter asks this list for calendar access
 * first. Opened with EVENT_ID_NOTIFICATION, the list opens that event once loaded.
 */
package com.melmebex.scheduleclone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ScheduleCloneFragment extends ScheduleFragment implements
        ScheduleSixListFragment.OnScheduleCloneInteractionListener, ExpandableListView.OnChildClickListener {

    private static final int REQUEST_CALENDAR = 1;

    private ExpandableListView listView;
    private ScheduleSixListAdapter adapter;
    /**
     * The adapter whose change waits for the permission answer (the list may be reloaded meanwhile).
     */
    private ScheduleSixListAdapter askingAdapter;

    @Override
    protected int getDefaultType() {
        return 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_clone_list;
    }

    @Override
    protected ScheduleDAOImpl createDAO() {
        return new ScheduleCloneDAOImpl(getActivity());
    }

    @Override
    protected void setUpList(ListView list) {
        listView = (ExpandableListView) list;
        listView.setOnChildClickListener(this);
    }

    @Override
    protected void showSchedules(ArrayList<ScheduleModel> schedules) {
        ArrayList<ScheduleCloneModel> models = new ArrayList<>();
        for (ScheduleModel model : schedules) {
            models.add((ScheduleCloneModel) model);
        }
        adapter = new ScheduleSixListAdapter(getActivity(), models, this);
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        Bundle args = getArguments();
        if (args != null && args.getString("EVENT_ID_NOTIFICATION") != null) {
            String eventId = args.getString("EVENT_ID_NOTIFICATION");
            args.remove("EVENT_ID_NOTIFICATION");
            ScheduleModel event = createDAO().getScheduleDetail(Integer.parseInt(eventId));
            if (event != null)
                openSchedule(event);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        openSchedule((ScheduleCloneModel) adapter.getChild(groupPosition, childPosition));
        return true;
    }

    @Override
    protected BaseFragment newListFragment() {
        return new ScheduleCloneFragment();
    }

    @Override
    protected BaseFragment newDetail() {
        return new ScheduleCloneDetail();
    }

    /**
     * The change may go ahead at once when events are not copied to the calendar, when access was
     * refused before, or when it is granted; otherwise access is requested.
     */
    @Override
    public boolean onPermissionRequest() {
        if (!TBUtils.getPreferences("settingAddToCalendar", true, getActivity())
                || TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity())
                || (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        askingAdapter = adapter;
        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, REQUEST_CALENDAR);
        return false;
    }

    /**
     * A refusal is remembered and turns the calendar copy off, so later changes do not ask again;
     * either way the change the user made then goes ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CALENDAR) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
            TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
        }
        if (askingAdapter != null)
            askingAdapter.grantedPermission();
        askingAdapter = null;
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
