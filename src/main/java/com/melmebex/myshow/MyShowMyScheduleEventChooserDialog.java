/*
 * Lets the user choose between adding a personal event and a schedule event, then asks the host
 * activity to open the chosen screen with this dialog's own arguments. onCreateView shows or hides
 * the schedule choice based on the schedule module's is_active level and on values saved in
 * preferences. On a tap, a passcode-protected module whose access is not yet recorded opens
 * UserPasscodeDialog first. Navigation goes through the activity cast to
 * MyShowFragmentTransitionListener; if that cast fails the listener stays null and the buttons
 * only close the dialog.
 */
package com.melmebex.myshow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.Locale;

public class MyShowMyScheduleEventChooserDialog extends DialogFragment implements
		View.OnClickListener {
	public Button btn_personal_event, btn_schedule_event;
	public TextView textview_title_cancel;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public String TAG = this.getClass().getName();

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
	}

	/**
	 * The callback runs when the passcode dialog finishes. A non-null module opens the schedule
	 * event screen, and a null one only closes the passcode dialog. onClick dismisses this chooser
	 * right after this method returns, so the passcode dialog then stands on its own.
	 */
	private void showLoginPopup(final AppModuleInfo moduleName) {
		final UserPasscodeDialog login_dialog = new UserPasscodeDialog();
		login_dialog.setTargetedModule(moduleName);
		login_dialog.show(getActivity().getSupportFragmentManager()
				.beginTransaction(), "user_details_dialog_fragment");
		login_dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

			@Override
			public void onComplete(AppModuleInfo obj) {

				if (obj != null) {
					if (myShowFragmentTransitionListener != null) {
						myShowFragmentTransitionListener
								.navigateFragmentTo(
										MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT,
										getArguments());
					}
				} else {
					login_dialog.dismiss();
				}

			}

		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myshow_personal_event_dialog,
				container, false);
		// Removes the dialog's title bar. Window features have to be requested before the dialog's
		// content is set, which is why this happens while the view is created.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// All three views share onClick. The schedule button stays visible in three cases:
		// is_active is 1; is_active is 2 and the saved user_group lacks "NoLogin"; or is_active is
		// 3 and either the saved PASSCODE equals the module passcode or ENABLED_MODULES contains
		// the upper-cased label plus a comma (label "Schedule" matches in "NOTES,SCHEDULE,").
		view.findViewById(R.id.btn_schedule_event).setOnClickListener(this);
		view.findViewById(R.id.btn_personal_event).setOnClickListener(this);
		view.findViewById(R.id.textview_title_cancel).setOnClickListener(this);
		
		// 1 = public, 2 = registered users, 3 = passcode protected
		if (TBConfiguration.getInstence(getActivity()).getAppConfig()
				.getScheduleModuleInfo().getIs_active() == 1
				|| (TBConfiguration.getInstence(getActivity()).getAppConfig()
						.getScheduleModuleInfo().getIs_active() == 2 && !TBUtils
						.getPreferences("user_group", "",
								getActivity()).contains(
								"NoLogin"))
				|| (TBConfiguration.getInstence(getActivity()).getAppConfig()
						.getScheduleModuleInfo().getIs_active() == 3 && (TBUtils
						.getPreferences("PASSCODE", "",
								getActivity())
						.equals(TBConfiguration
								.getInstence(getActivity())
								.getAppConfig()
								.getScheduleModuleInfo().getPasscode()) || TBUtils
						.getPreferences("ENABLED_MODULES",
								"", getActivity()).contains(
								TBConfiguration
										.getInstence(getActivity())
										.getAppConfig()
										.getScheduleModuleInfo()
										.getLabel()
										.toUpperCase(
												Locale.getDefault())
										.toString() + ","))))
		{
			((Button) view.findViewById(R.id.btn_schedule_event)).setVisibility(View.VISIBLE);
		} else {
			((Button) view.findViewById(R.id.btn_schedule_event)).setVisibility(View.GONE);
		}
		
		// If the activity does not implement the listener, the failed cast is only logged and the
		// field stays null.
		try {
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException e) {
			Logger.d(TAG,
					"Activity: " + getActivity().getClass().getName()
							+ " must implement: "
							+ MyShowFragmentTransitionListener.class.getName());
		}

		return view;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_personal_event:
			
			if(myShowFragmentTransitionListener != null) {
				myShowFragmentTransitionListener.navigateFragmentTo(
						MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT,
						getArguments());
			}
			
			
			break;
		case R.id.btn_schedule_event:


			// For a passcode-protected module with no matching saved PASSCODE and no SCHEDULE enum
			// string plus "," in ENABLED_MODULES, the passcode dialog opens instead of navigating.
			// This test uses the enum's string, while the visibility test in onCreateView uses the
			// module label.
			if (TBConfiguration.getInstence(getActivity()).getAppConfig()
					.getScheduleModuleInfo().getIs_active() == 3
					&& !(TBUtils.getPreferences("PASSCODE",
							"", getActivity())
							.equals(TBConfiguration
									.getInstence(getActivity())
									.getAppConfig()
									.getScheduleModuleInfo().getPasscode()))
					&& !(TBUtils.getPreferences(
							"ENABLED_MODULES", "", getActivity())
							.contains(HomeIconFragment.Module.SCHEDULE.toString() + ","))

			) {
				showLoginPopup(TBConfiguration
						.getInstence(getActivity()).getAppConfig()
						.getScheduleModuleInfo());
			} else {
				if (myShowFragmentTransitionListener != null) {
					myShowFragmentTransitionListener.navigateFragmentTo(
							MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT,
							getArguments());
				}
			}
			break;
		case R.id.textview_title_cancel:
			break;
		}
		// Every branch, cancel included, ends by closing the chooser.
		dismiss();
	}

}
