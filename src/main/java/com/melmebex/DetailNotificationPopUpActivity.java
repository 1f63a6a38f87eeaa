/*
 * Shows the alert text in a dialog. On "View Alert", it looks up the event type for
 * EVENT_ID_NOTIFICATION in the schedule-clone store, and a type of 0 opens nothing. Tablets route
 * through HomeActivity with the schedule-clone module, while phones open the schedule-clone list
 * directly with the type and a title. Both buttons finish this activity.
 */
package com.melmebex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class DetailNotificationPopUpActivity extends BaseActivity {

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_fullscreen_activity);

		mContext = this;
		TBDialog.show(this, getIntent().getStringExtra("alertnotification_detail"), "Alert", "View Alert", "Cancel", new ISimpleDialogListener() {
			@Override
			public void onPositiveButtonClicked(int requestCode) {

				if (TBUtils.isTablet(mContext)) {
					int schedule_type = new ScheduleCloneDAOImpl(mContext).getEventType(getIntent().getStringExtra("EVENT_ID_NOTIFICATION"));
					if (schedule_type != 0) {
						Intent bookmarkIntent = new Intent(mContext, HomeActivity.class);
						// Reuses a HomeActivity already at the top rather than stacking a second
						// one.
						bookmarkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						bookmarkIntent.putExtra("module_name", HomeIconFragment.Module.SCHEDULECLONE);
						bookmarkIntent.putExtra("EVENT_ID_NOTIFICATION", getIntent().getStringExtra("EVENT_ID_NOTIFICATION"));
						Bundle mb = intentToFragmentArguments(getIntent());
						bookmarkIntent.putExtras(mb);
						startActivity(bookmarkIntent);
					}

				} else {
					int schedule_type = new ScheduleCloneDAOImpl(mContext).getEventType(getIntent().getStringExtra("EVENT_ID_NOTIFICATION"));
					if (schedule_type != 0) {
						Intent scheduleCloneIntent = new Intent(mContext, ScheduleCloneListActivity.class);
						// The title depends on the type: 3, 4, 5 and 6 each map to the icon name
						// of their configured module, and any other non-zero type gets an empty
						// title. Example: type 5 uses the schedule-five module's icon name.
						scheduleCloneIntent.putExtra(
								Intent.EXTRA_TITLE,
								schedule_type == 3 ? TBConfiguration.getInstence(mContext).getScheduleCloneModuleInfo().getIcon_name() : ((schedule_type == 4) ? TBConfiguration.getInstence(mContext).getScheduleSubCloneModuleInfo().getIcon_name()
										: ((schedule_type == 5) ? TBConfiguration.getInstence(mContext).getScheduleFiveModuleInfo().getIcon_name() : ((schedule_type == 6) ? TBConfiguration.getInstence(mContext).getScheduleSixModuleInfo().getIcon_name() : ""))));
						// This is the same type value that chose the title above.
						scheduleCloneIntent.putExtra("EXTRA_SCHEDULE_TYPE", schedule_type);
						scheduleCloneIntent.putExtra("isapp_open", true);
						// All of the original extras, including EVENT_ID_NOTIFICATION, are copied
						// on top of the ones set above.
						Bundle mb = intentToFragmentArguments(getIntent());
						scheduleCloneIntent.putExtras(mb);
						startActivity(scheduleCloneIntent);
					}
				}
				finish();
			}
			@Override
			public void onNegativeButtonClicked(int requestCode) {
				finish();
			}
		});

	}

}
