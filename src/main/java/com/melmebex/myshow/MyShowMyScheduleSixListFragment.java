/*
 * Shows one date's schedule in an expandable list and reloads it on every resume. setData puts the
 * website and user ids on the shared query model and attaches a new adapter over myScheduleList.
 * It then runs ScheduleServiceImpl to fetch the available dates, and the callback picks today if
 * present (else the first date). getScheduleDataForCurrentDate then refills the same list from
 * ScheduleSixDAOImpl, expands flagged groups and shows or hides editing. Child taps route through
 * the hosting activity's MyShowFragmentTransitionListener, on tablets the fragment's own back,
 * edit and add buttons stand in for the activity menu, and on destroy a personal-event sync
 * starts, or an offline warning is shown once.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.scheduleclone.ScheduleCloneDetailFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleServiceImpl;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class MyShowMyScheduleSixListFragment extends MyShowBaseFragment implements
        ExpandableListView.OnChildClickListener, View.OnClickListener,
        MyShowEditListener, MyShowAddListener {
    /**
     * Backs the adapter; it is cleared and refilled in place, never replaced, so the adapter built
     * in setData always sees the current rows.
     */
    public final ArrayList<ScheduleCloneModel> myScheduleList = new ArrayList<ScheduleCloneModel>();
    /**
     * Shared query model: init sets the website and user ids, getScheduleDataForCurrentDate sets
     * the date, and this same instance is passed to both DAO queries.
     */
    public final ScheduleCloneModel sModel = new ScheduleCloneModel();

    public String TAG = getClass().getName();
    public Context context;
    public ExpandableListView listView;
    public View mRootView;
    /**
     * isDestroyed is read by the service callback so dates arriving after onDestroy are dropped
     * instead of touching a dead view.
     */
    public boolean isTablet, isEdit = false, isDestroyed = false;
    public Button btn_edit;
    public MyShowMyScheduleSixListAdapter mlAdapter;
    public ScheduleServiceImpl msImpl;
    /**
     * editListenerActivity is set only on phones, where the activity's menu shows edit state;
     * editListenerAdapter is reassigned to each new adapter in setData.
     */
    private MyShowEditListener editListenerActivity, editListenerAdapter;
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

    /**
     * Sent as a string to ScheduleServiceImpl.execute when the dates are fetched.
     */
    private static final int mEventType = 1;

    private Bundle contentArg;

    /**
     * mDates holds the service's date strings and mCurrentDate indexes into it; the index is reset
     * to 0 on every result.
     */
    private ArrayList<String> mDates;
    private int mCurrentDate = 0;

    public ScheduleSixDAOImpl daoImpl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A failed cast only logs, leaving the listener null, which is why most uses are
            // guarded by a null check.
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
                    + " must implement: "
                    + MyShowFragmentTransitionListener.class.getName());
        }
        // isTablet was already set in onCreateView, which runs before onActivityCreated, so this
        // check sees the real device type.
        if (!isTablet) {
            try {
                editListenerActivity = (MyShowEditListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
                        + " must implement: "
                        + MyShowFragmentTransitionListener.class.getName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.myshow_schedule_six_layout,
                container, false);
        context = getActivity();

        // Decides whether this fragment drives its own buttons (tablet) or the hosting activity's
        // menu (phone).
        isTablet = TBUtils.isTablet(context);

        listView = (ExpandableListView) mRootView.findViewById(R.id.list);
        listView.setEmptyView(mRootView.findViewById(R.id.empty));
        listView.setOnChildClickListener(this);

        // The arguments must carry "schedule_event_type" as a numeric string; setData and addItem
        // parse it and the DAO query receives it with no default.
        contentArg = getArguments();

        daoImpl = new ScheduleSixDAOImpl(context);

        // Only the tablet layout's buttons are wired, so btn_edit stays null on phones; isEdit and
        // showEdit account for that.
        if (isTablet) {
            btn_edit = (Button) mRootView.findViewById(R.id.btn_edit);
            btn_edit.setOnClickListener(this);
            mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_add).setOnClickListener(this);
        }
        try {
            // A failure to record the click count is printed and ignored so the view is still
            // returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(213, 0, "MyScheduleSix");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != myShowFragmentTransitionListener)
            myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.
                    getInstence(context).getAppConfig().
                    getMyScheduleSix().getValue());
        if (mlAdapter != null) {
            mlAdapter.notifyDataSetChanged();
        }
        // Reloading here means returning from a detail or add screen shows fresh rows; each call
        // builds a new adapter and a new service task.
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Online, a sync task starts on the application context because this fragment is going
        // away. Offline, the toast appears only while the preference (default true) is still true,
        // and setting it false afterwards limits the warning to once.
        if (TBUtils.isNetworkAvailable(context)) {
            new MyShowPersonalEventSyncUtilTask(context.getApplicationContext()).execute((Void) null);
        } else {
            boolean isFirstSyncFail = TBUtils.getPreferences("is_first_personal_event_sync_fail", true,
                    context);
            if (isFirstSyncFail) {
                TBToast.makeToast(context,
                                "Personal Event is yet to be synced with Server. Please Sync to save Personal Events",
                                Toast.LENGTH_LONG)
                        .show();
                TBUtils.addPreferences("is_first_personal_event_sync_fail", false, context);
            }
        }

        // Marking destruction and cancelling the running task together make any pending callback
        // return immediately.
        isDestroyed = true;
        if (msImpl != null)
            msImpl.cancel(true);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // Records the tapped event as current in the adapter and redraws so the selection shows
        // before navigating.
        ScheduleCloneModel mModel = (ScheduleCloneModel) mlAdapter.getChild(
                groupPosition, childPosition);

        mlAdapter.setcurrenteventId(mModel.getEventId());
        mlAdapter.notifyDataSetChanged();

        // Personal events go to the personal-event screen field by field, including the local
        // event id, and the detail layer is closed. Other events are passed as Gson JSON plus a
        // static reference on ScheduleCloneDetailFragment.
        if (mModel.isPersonalSchedule()) {
            Bundle args = new Bundle();
            args.putInt("event_id",
                    mModel.getEventId());
            args.putString("event_date",
                    mModel.getEventDateItems());
            args.putString("event_title",
                    mModel.getName());
            args.putString("event_location",
                    mModel.getLocation());
            args.putString("event_start_time",
                    mModel.getStartTime());
            args.putString("event_end_time",
                    mModel.getEndTime());
            args.putString("event_notes",
                    mModel.getNotes());
            args.putInt("local_event_id",
                    mModel.getLocalEventId());

            if (null != myShowFragmentTransitionListener) {
                myShowFragmentTransitionListener.navigateFragmentTo(
                        MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT, args);
                myShowFragmentTransitionListener.navigateFragmentTo(
                        MyShowModule.CLOSE_DETAIL_LAYER, null);
            }
        } else {
            Bundle b = new Bundle();

            ScheduleCloneDetailFragment.scheduleModel = mModel;
            b.putString("arg_detail", new Gson().toJson(mModel));
            b.putInt("EXTRA_SCHEDULE_TYPE", mModel.getEventType());
            b.putBoolean("if_source_is_myshow", true);

            myShowFragmentTransitionListener.navigateFragmentTo(
                    MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL,
                    b);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (null != myShowFragmentTransitionListener)
                    myShowFragmentTransitionListener.navigateFragmentTo(
                            MyShowModule.CLOSE_DETAIL_LAYER, null);
                // After the detail layer is closed, the top back-stack entry is popped at once.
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
    public void notifyDataSetChanged() {

    }

    @Override
    public void toggleEdit() {
        // Flips the stored flag and pushes it to the adapter and, on tablets, to the button label.
        isEdit = !isEdit;
        isEdit(isEdit);
    }

    @Override
    public void resetSelection() {
        if (mlAdapter != null) {
            mlAdapter.resetSelection();
        }
    }

    @Override
    public void isEdit(boolean isEdit) {
        // Edit state goes to the current adapter first; btn_edit is dereferenced only inside the
        // tablet branch because it is null on phones.
        if (editListenerAdapter != null) {
            editListenerAdapter.isEdit(isEdit);
        }
        if (isTablet) {
            if (!isEdit) {
                btn_edit.setText(context.getString(R.string.edit));
            } else {
                btn_edit.setText(context.getString(R.string.done));
            }
        }
    }

    @Override
    public void showEdit(boolean isShow) {
        // Hiding the edit control also leaves edit mode, so an emptied list cannot stay stuck in
        // edit mode with no button to exit.
        if (!isShow) {
            isEdit = false;
            isEdit(false);
        }
        if (btn_edit != null) {
            if (isShow) {
                btn_edit.setVisibility(View.VISIBLE);
            } else {
                btn_edit.setVisibility(View.GONE);
            }
        }
        // On phones the activity receives the visibility so it can show or hide its edit menu
        // item.
        if (editListenerActivity != null) {
            editListenerActivity.showEdit(isShow);
        }
    }

    @Override
    public void setData() {
        // The ids must be on sModel before the DAO query runs inside the service callback.
        init();

        mlAdapter = new MyShowMyScheduleSixListAdapter(getActivity(), myScheduleList, this, Integer.parseInt(contentArg.getString("schedule_event_type")));
        editListenerAdapter = mlAdapter;
        // Reapplying the current flag to the new adapter keeps edit mode across a resume.
        isEdit(isEdit);
        listView.setAdapter(mlAdapter);

        msImpl = new ScheduleServiceImpl(getActivity(), new ServiceInterface<ArrayList<String>>() {
            @Override
            public void onComplete(ArrayList<String> result) {
                if (isDestroyed) return;

                // With no dates, nothing is reloaded and the new adapter shows whatever rows
                // myScheduleList already held.
                if (result == null || result.isEmpty()) {
                    Logger.d(TAG, "No data found");
                    return;
                }

                mDates = result;

                // Preselect today's date if it is among the returned dates
                mCurrentDate = 0;
                // Matching is exact string equality, so the service's dates must use this
                // yyyy-MM-dd form; if today equals the third returned string, mCurrentDate becomes
                // 2, and if it is absent it stays 0 and the first date is shown.
                String date = DateFormat.format("yyyy-MM-dd", Calendar.getInstance())
                        .toString();
                if (!TextUtils.isEmpty(date)) {
                    for (int i = 0; i < result.size(); i++) {
                        Logger.d(TAG, date);
                        Logger.d(TAG, result.get(i));
                        if (date.equals(result.get(i))) {
                            mCurrentDate = i;
                            break;
                        }
                    }
                }

                getScheduleDataForCurrentDate();
            }
        }, 5);

        msImpl.execute(String.valueOf(mEventType));
    }

    @SuppressWarnings("unchecked")
    public void getScheduleDataForCurrentDate() {
        sModel.setEventDate(getCurrentDate());
        // getCurrentDate yields an empty string when no date is selectable, and that value is
        // passed to the DAO unchanged.
        ArrayList<ScheduleCloneModel> listScheduleEventModel = daoImpl.getMyScheduleSixData(sModel,
                contentArg.getString("schedule_event_type"));
        Logger.d(TAG, "listScheduleEventModel: " + listScheduleEventModel);

        myScheduleList.clear();

        if (listScheduleEventModel != null) {
            for (ScheduleCloneModel model : listScheduleEventModel) {
                myScheduleList.add(model);
            }
        }

        if (mlAdapter != null) {
            mlAdapter.notifyDataSetChanged();

            ScheduleSixDAOImpl dbsixImpl = new ScheduleSixDAOImpl(getActivity());
            // One flag per group, in group order: index i maps to group i, and groups flagged 1
            // are expanded while others keep their current state.
            ArrayList<Integer> months = dbsixImpl.getMyshowMonths(sModel);

            for (int i = 0; i < months.size(); i++) {
                int state = months.get(i);
                if (state == 1) {
                    listView.expandGroup(i);
                }
            }
        }

        // The edit control is shown only when at least one row was loaded.
        showEdit(myScheduleList != null && !myScheduleList.isEmpty());
    }

    private String getCurrentDate() {
        // Returns an empty string when no dates have arrived or the index is past the end, rather
        // than throwing.
        if (mDates == null || mDates.size() <= mCurrentDate) return "";

        return mDates.get(mCurrentDate);
    }

    public void init() {
        String websiteId;
        try {
            websiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            // On a NumberFormatException the website id falls back to an empty string.
            websiteId = "";
        }
        sModel.setWebsiteId(websiteId);

        int userId;
        try {
            // A non-numeric user id falls back to -1 instead of aborting the load.
            userId = Integer.parseInt(((TBApplication) context.getApplicationContext())
                    .getUserId_2());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            userId = -1;
        }
        sModel.setUserId(userId);
    }

    @Override
    public void addItem() {
        // Add opens the schedule-event screen, passing this list's event type parsed as an int.
        if (null != myShowFragmentTransitionListener) {
            Bundle args = new Bundle();
            args.putInt("EXTRA_SCHEDULE_TYPE",
                    Integer.parseInt(contentArg.getString("schedule_event_type")));

            myShowFragmentTransitionListener.navigateFragmentTo(
                    MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SIX, args);
        }
    }
}
