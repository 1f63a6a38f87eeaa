/*
 * Shows the alert text from the launching intent in a dialog. When the user picks "View Alert", it
 * opens the attendee named by ATTENDEE_ID_NOTIFICATION, but only if the local attendee store has
 * details for that id. Tablets go through HomeActivity with the attendees module, and phones go
 * straight to the attendee list. Either button then finishes this activity.
 */
package com.melmebex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class AttendeeDetailNotificationPopUpActivity extends BaseActivity {

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_fullscreen_activity);

		mContext = this;
		TBDialog.show(this, getIntent().getStringExtra("alertnotification_detail"), "Alert", "View Alert", "Cancel", new ISimpleDialogListener() {

			@Override
			public void onPositiveButtonClicked(int requestCode) {

				if(TBUtils.isTablet(mContext)){
					// When the lookup returns null no screen is started, but finish() below still
					// closes this one.
					if (new AttendeeDAOImpl(mContext).getAttendeesDetails(getIntent().getStringExtra("ATTENDEE_ID_NOTIFICATION")) != null) {
						Intent bookmarkIntent = new Intent(mContext,HomeActivity.class);
						// CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already at the top
						// instead of stacking a second one, so the new intent goes to the existing
						// instance.
						bookmarkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						bookmarkIntent.putExtra("module_name", HomeIconFragment.Module.ATTENDEES);
						bookmarkIntent.putExtra("ATTENDEE_ID_NOTIFICATION", getIntent().getStringExtra("ATTENDEE_ID_NOTIFICATION"));
						// Copies every extra of the notification intent, and its data URI as
						// "_uri", onto the new intent, so the target also gets
						// ATTENDEE_ID_NOTIFICATION and alertnotification_detail.
						Bundle mb = intentToFragmentArguments(getIntent());
						bookmarkIntent.putExtras(mb);
						startActivity(bookmarkIntent);
					}

				}else{
					if (new AttendeeDAOImpl(mContext).getAttendeesDetails(getIntent().getStringExtra("ATTENDEE_ID_NOTIFICATION")) != null) {
						Intent attendeeIntent = new Intent(mContext, AttendeeListActivity.class);
						// The list screen's title is the icon name configured for the attendee
						// module.
						attendeeIntent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(mContext).getAttendeeModuleInfo().getIcon_name());
						attendeeIntent.putExtra("isapp_open", true);
						Bundle mb = intentToFragmentArguments(getIntent());
						attendeeIntent.putExtras(mb);
						startActivity(attendeeIntent);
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
