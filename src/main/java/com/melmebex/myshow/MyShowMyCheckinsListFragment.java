/*
 * Lists the schedule events the user has checked in to, read from ScheduleDAOImpl into one list
 * that backs the adapter; setData refills that list on every resume and after a successful
 * check-in result, so onCreateView must have run first. When the app config enables code
 * check-ins, the check-in button first makes sure a name and email are stored in preferences (via
 * UserDetailsDialog), then opens ScheduleCheckinDialog; both dialogs answer through
 * onActivityResult using target request codes. A forced-checkout answer asks the user to confirm,
 * records the checkout with the current time in the configured time zone, logs a click count and
 * refreshes. Share exports the check-ins with MyShowExportTask and offers the file by email, and
 * destroying the fragment starts a sync when the network is up.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.attendee.UserDetailsDialog;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.schedule.ScheduleCheckinDialog;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * This fragment lists the schedule events the user has checked in to.
 */

public class MyShowMyCheckinsListFragment extends MyShowBaseFragment
		implements OnItemClickListener, OnClickListener {

	/**
	 * Created in onCreateView and reused by every setData call.
	 */
	private ScheduleDAOImpl daoImpl;
	/**
	 * The same list instance is handed to the adapter, so setData must clear and refill it in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<ScheduleModel> mItems;
	private MyShowMyCheckinsListAdapter mAdapter;
	private ListView mListView;
	private Context mContext;
	private TextView mEmptyTextView;
	/**
	 * Filled either from preferences on a button tap or from the UserDetailsDialog result.
	 */
	private String fromName, fromEmail;
	private MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	private boolean isTablet;
	private ProgressDialog progressBar;

	private String TAG = getClass().getName();
	/**
	 * Written by the forced-checkout confirm handler just before it is passed to forcedCheckOut.
	 */
	private String current_date_time = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// If the activity does not implement the listener the cast fails and the field stays
			// null; onClick and onResume check for null before using it.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException ce) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
					+ " must implement: "
					+ MyShowFragmentTransitionListener.class.getName());
		}
		try {
			// Records that this screen was opened; a SQLException is only printed, so the screen
			// still loads.
			new ClickCountDAOImpl(getActivity())
					.insertClickCount(
							119, 0, "My CheckIns");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The two codes let onActivityResult tell which dialog answered, since both dialogs target
	 * this fragment.
	 */
	private static final int DIALOG_REQUEST_CODE = 999;
	private static final int CHECKIN_DIALOG_REQUEST_CODE = 1000;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored for both dialogs.
		if (requestCode == DIALOG_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			// UserDetailsDialog Code
			fromName = data.getStringExtra("name");
			fromEmail = data.getStringExtra("email");

			// Stored so the next tap on the check-in button skips UserDetailsDialog; the check-in
			// dialog is not opened here, so the user must tap again.
			TBUtils.addPreferences("KEY_USER_NAME", fromName, getActivity());
			TBUtils.addPreferences("KEY_USER_EMAIL", fromEmail, getActivity());
		} else if (requestCode == CHECKIN_DIALOG_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {

			// ScheduleCheckinDialog code
			String CheckIn_Title = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue();

			// Error code "0" with a non-empty message counts as success: the message is shown and
			// the list is reloaded.
			if (data.getStringExtra("CHECKIN_IN_OUT_ERROR_CODE").equals("0")
					&& !TextUtils.isEmpty(data
							.getStringExtra("CHECKIN_IN_OUT_MESSAGE"))) {
				TBDialog.checkingMessageShow(getActivity(),
						data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"),
						CheckIn_Title, "Ok", null, null);
				setData();
			} else if (data.hasExtra("FORCEFULL_CHECKOUT")
					&& data.getStringExtra("FORCEFULL_CHECKOUT").equals("yes")) {

				data.getStringExtra("CHECKINOUT_REQUEST_CODE");
				// A forced-checkout answer turns the message into a Yes/No question; only Yes
				// acts.
				TBDialog.checkingMessageShow(getActivity(),
						data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"),
						CheckIn_Title, "Yes", "No",
						new ISimpleDialogListener() {

							@Override
							public void onPositiveButtonClicked(int which) {

								Calendar cal = Calendar.getInstance();
								try {

									// Formats now as yyyy-MM-dd HH:mm:ss in the time zone from
									// TBConfiguration rather than the device zone.
									SimpleDateFormat timeFormat = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss",
											Locale.getDefault());
									timeFormat.setTimeZone(TBConfiguration
											.getInstence(getActivity())
											.getTimeZoneObject());
									current_date_time = timeFormat.format(cal
											.getTime());
									Logger.d(TAG, "Formated Date: "
											+ current_date_time);

								} catch (ParseException e) {
									Logger.d(TAG, e.getMessage());
								}
								ScheduleDAOImpl objDAOImpl = new ScheduleDAOImpl(
										getActivity());
								String eventId = data.getStringExtra("eventId");
								// The event type is read before the checkout; type 1 logs a
								// schedule checkout click, any other type logs a poster checkout.
								int eventType = objDAOImpl.getEventType(eventId);
								// A status of 0 shows the already-checked-in message, -1 shows the
								// cannot-add message, and any other value is treated as success.
								long checkInOutStatus = objDAOImpl
										.forcedCheckOut("0", eventId,
												current_date_time);
								if (checkInOutStatus == 0) {
									TBDialog.checkingMessageShow(
											getActivity(),
											getActivity()
													.getString(R.string.msg_already_in_checkion),
											CheckIn_Title, "Ok", null, null);
								} else if (checkInOutStatus == -1) {
									TBDialog.checkingMessageShow(
											getActivity(),
											getActivity()
													.getString(R.string.msg_cannot_add_checkin),
											CheckIn_Title, "Ok", null, null);
								} else {
									try {
										// Integer.parseInt needs a numeric eventId; a non-numeric
										// one throws NumberFormatException, which this
										// SQLException catch does not handle.
										if(eventType == 1)
											new ClickCountDAOImpl(mContext).insertClickCount(219, Integer.parseInt(eventId), "Schedule CheckOut");
										else
											new ClickCountDAOImpl(mContext).insertClickCount(221,Integer.parseInt(eventId), "Poster CheckOut");

									}catch (SQLException e) {
										e.printStackTrace();
									}
									// The configured success text has "{Session Name}" replaced
									// with the name of the event, looked up again by its id.
									TBDialog.checkingMessageShow(
											getActivity(),
											TBConfiguration
													.getInstence(getActivity()
															.getApplicationContext())
													.getAppConfig()
													.getCheckOut_Success()
													.getValue()
													.replace(
															"{Session Name}",
															new ScheduleDAOImpl(
																	mContext)
																	.getScheduleDetail(
																			Integer.parseInt(eventId))
																	.getName()),
											CheckIn_Title, "Ok", null, null);
									// Reloads the list so the checked-out event's new state is
									// shown.
									setData();
								}
							}

							// No leaves everything unchanged.
							@Override
							public void onNegativeButtonClicked(int which) {

							}
						});
			} else {
				// Any other outcome, such as a non-zero error code or an empty message without
				// forced checkout, only shows the returned message.
				TBDialog.checkingMessageShow(getActivity(),
						data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"),
						CheckIn_Title, "Ok", null, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_checkinout:

				// Read on every tap so values saved by an earlier UserDetailsDialog result are
				// picked up.
				fromEmail = TBUtils.getPreferences("KEY_USER_EMAIL", "",
						getActivity());
				fromName = TBUtils.getPreferences("KEY_USER_NAME", "",
						getActivity());

				if (TextUtils.isEmpty(fromEmail) || TextUtils.isEmpty(fromName)) {
					UserDetailsDialog dialog = new UserDetailsDialog();
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					Bundle args = new Bundle();
					// The button is not tied to a list row, so the session id is passed as an
					// empty string.
					args.putString("STRING_SESSION_ID", "");
					dialog.setArguments(args);
					// setTargetFragment routes the dialog's result back to this fragment's
					// onActivityResult with the given code.
					dialog.setTargetFragment(this, DIALOG_REQUEST_CODE);
					dialog.show(ft, "user_details_dialog_fragment");
				} else {
					ScheduleCheckinDialog dialog = new ScheduleCheckinDialog();
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					Bundle args = new Bundle();
					args.putString("STRING_SESSION_ID", "");
					args.putString("CHECKIN_IN_OUT_STATUS", "checkinout");
					dialog.setArguments(args);
					dialog.setTargetFragment(this, CHECKIN_DIALOG_REQUEST_CODE);
					dialog.show(ft, "dialog_schedule_checking_fragment");
				}

				break;
			case R.id.btn_back:
				// The detail layer is closed before the back stack is popped.
				if (myShowFragmentTransitionListener != null) {
					myShowFragmentTransitionListener
							.navigateFragmentTo(MyShowModule.CLOSE_DETAIL_LAYER,
									null);
				}
				getActivity().getSupportFragmentManager().popBackStackImmediate();
				break;
			case R.id.btn_share: {
				// The export request holds a single item: the check-ins module, flagged for
				// export.
				ArrayList<MyShowModel> exporModel = new ArrayList<MyShowModel>();
				MyShowModel item = new MyShowModel();
				item.setMyShowModule(MyShowModule.MYSHOW_MYCHECKINS);
				item.setToExport(true);
				exporModel.add(item);

				new MyShowExportTask(mContext, exporModel,
						new ServiceInterface<String>() {
							@Override
							public void onComplete(String destination) {
								// A null destination means the export failed; a zero-length file
								// means there were no check-ins, and that empty file is deleted.
								if (destination != null) {
									File file = new File(destination);

									if (file.length() > 0) {
										Intent emailIntent = new Intent(
												Intent.ACTION_SEND);
										// A generic binary type is used and the user picks the
										// mail app from a chooser.
										emailIntent.setType("application/octet-stream");
										emailIntent
												.putExtra(
														Intent.EXTRA_SUBJECT,
														getString(R.string.checkin_email_title));
										// The file goes out as a content link that the chosen
										// app may read; a file link is refused since Android 7.
										emailIntent.putExtra(Intent.EXTRA_STREAM,
												FileProvider.getUriForFile(mContext, "com.melmebex.fileprovider", file));
										emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										emailIntent
												.putExtra(
														Intent.EXTRA_TEXT,
														getString(R.string.checkin_email_body));

										startActivity(Intent
												.createChooser(emailIntent,
														"Email:"));
									} else {
										TBToast.makeToast(
												mContext,
												"You do not have check-in data to export.",
												Toast.LENGTH_SHORT).show();
										file.delete();
									}

								} else {
									TBToast.makeToast(mContext,
											"Error occure while exporting",
											Toast.LENGTH_SHORT).show();
								}
							}
						}).execute();
			}
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_myshow_mycheckin,
				container, false);
		mContext = getActivity();
		isTablet = TBUtils.isTablet(mContext);
		String is_active = null;
		// The button is set up only when CheckinsViaCode exists and its is_active is exactly "1";
		// otherwise these views keep their inflated state.
		if (TBConfiguration.getInstence(mContext).getAppConfig().getCheckinsViaCode() != null)
			is_active = TBConfiguration.getInstence(mContext).getAppConfig().getCheckinsViaCode().getIs_active();

		if (is_active != null && !TextUtils.isEmpty(is_active) && "1".equals(is_active)) {

			// Tablets show the button itself, phones show the RelativeLayout1 container.
			if (isTablet) {
				mRootView.findViewById(R.id.btn_checkinout).setVisibility(
						View.VISIBLE);

				// On tablets getArguments() must not be null here, or this line throws.
				if (getArguments().containsKey("IS_ON_HOME"))
					mRootView.findViewById(R.id.btn_back).setVisibility(
							View.GONE);
			} else {
				mRootView.findViewById(R.id.RelativeLayout1).setVisibility(
						View.VISIBLE);
			}
			// The configured check-in title replaces the button label only when it is non-empty.
			if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue()))
				((Button) mRootView.findViewById(R.id.btn_checkinout))
						.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue());
			mRootView.findViewById(R.id.btn_checkinout)
					.setOnClickListener(this);
		}

		mListView = (ListView) mRootView.findViewById(R.id.list);
		// The empty view is shown automatically whenever the adapter has no rows.
		mListView.setEmptyView(mRootView.findViewById(R.id.list_empty_view));
		mListView.setOnItemClickListener(this);

		daoImpl = new ScheduleDAOImpl(mContext);

		// Starts empty; onResume fills it through setData.
		mItems = new ArrayList<ScheduleModel>();
		mAdapter = new MyShowMyCheckinsListAdapter(mContext, mItems);
		mListView.setAdapter(mAdapter);

		mEmptyTextView = (TextView) mRootView.findViewById(R.id.list_empty_view);

		// Back and share are wired only on tablets.
		if (isTablet) {
			mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
			mRootView.findViewById(R.id.btn_share).setOnClickListener(this);
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The sync task gets the application context because it runs after this fragment is gone.
		if (TBUtils.isNetworkAvailable(mContext)) {
			new MyShowCheckinsSyncUtilTask(mContext.getApplicationContext())
					.execute(new Void[] { null });
		} else {
			// Offline, the failure toast appears only while the preference flag is true; it is
			// then set false, so it shows once.
			if (TBUtils.getPreferences(
					"is_first_personal_event_sync_fail", true, mContext)) {
				TBToast.makeToast(mContext,
						getString(R.string.checkins_fail), Toast.LENGTH_LONG)
						.show();
				TBUtils.addPreferences(
						"is_first_personal_event_sync_fail", false,
						mContext);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped event is marked as the adapter's current check-in so the row shows as
		// selected.
		ScheduleModel scheduleModel = mItems.get(position);
		mAdapter.setcurrentcheckinId(mItems.get(position).getEventId());
		mAdapter.notifyDataSetChanged();

		Bundle args = new Bundle();
		// The detail screen gets the model both through the static
		// ScheduleDetailFragment.scheduleModel field and as JSON in the arguments.
		ScheduleDetailFragment.scheduleModel = scheduleModel;
		args.putString("arg_detail", new Gson().toJson(scheduleModel));
		args.putBoolean("if_source_is_myshow", true);
		myShowFragmentTransitionListener
				.navigateFragmentTo(
						MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL,
						args);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != myShowFragmentTransitionListener) {
			myShowFragmentTransitionListener
					.setScreenTitle(TBConfiguration
							.getInstence(mContext).getAppConfig().getMyCheckIns()
							.getValue());
		}
		// Reloaded on every resume so check-ins made on other screens appear.
		setData();
	}

	@Override
	public void resetSelection() {
		// mAdapter is null until onCreateView has run.
		if (null != mAdapter) {
			mAdapter.resetSelection();
		}

	}

	@Override
	public void notifyDataSetChanged() {
	}

	@Override
	public void setData() {
		mItems.clear();
		mItems.addAll(daoImpl.getSchedulesInMyCheckins());
		mAdapter.notifyDataSetChanged();
		// The no-check-ins text is set only for an empty result; the list's empty view makes it
		// visible.
		if (mItems.isEmpty()) {
			mEmptyTextView.setText(getString(R.string.no_checkins));
		}
	}
}
