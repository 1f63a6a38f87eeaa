/*
 * Checks the user in to a session, or out of it, by the session's code (or by the
 * STRING_SESSION_ID argument when one is given) and reports to the target fragment's
 * onActivityResult: CHECKIN_IN_OUT_ERROR_CODE ("0" = done), CHECKIN_IN_OUT_MESSAGE, and, when an
 * open check-in elsewhere blocks this one, FORCEFULL_CHECKOUT "yes" with that session's eventId.
 * Times are stored as yyyy-MM-dd HH:mm:ss in the show's time zone.
 */
package com.melmebex.schedule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.utility.TBConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleCheckinDialog extends DialogFragment implements View.OnClickListener {

	private EditText mCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_schedule_checkin, container, false);
		mCode = (EditText) root.findViewById(R.id.edit_checkin_code);
		root.findViewById(R.id.btn_checkin_ok).setOnClickListener(this);
		root.findViewById(R.id.btn_checkin_cancel).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Every button closes the dialog, but only OK first runs the check-in, so its result
		// reaches the target fragment before the dialog is dismissed.
		if (v.getId() == R.id.btn_checkin_ok)
			checkInOrOut();
		dismiss();
	}

	private void checkInOrOut() {
		ScheduleDAOImpl dao = new ScheduleDAOImpl(getActivity());
		// With no arguments an empty bundle stands in, so the session id is "" and the typed code
		// is looked up instead.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		String sessionId = args.getString("STRING_SESSION_ID", "");
		int eventId = TextUtils.isEmpty(sessionId) ? dao.getEventIdByCode(mCode.getText().toString()) : Integer.parseInt(sessionId);
		// The code lookup gives 0 when no event has that code, so event stays null and the
		// unknown-code branch is taken.
		ScheduleModel event = eventId == 0 ? null : dao.getScheduleDetail(eventId);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TBConfiguration.getInstence(getActivity()).getTimeZoneObject());
		String now = format.format(new Date());

		Intent result = new Intent();
		// The caller's CHECKIN_IN_OUT_STATUS argument is echoed back unchanged, so the receiver
		// can tell which request this answers.
		result.putExtra("CHECKINOUT_REQUEST_CODE", args.getString("CHECKIN_IN_OUT_STATUS"));
		// Stays "1" unless one of the two success branches sets "0".
		String errorCode = "1";
		String message;
		// Branch order matters. With an open check-in at 12 and event 12, the user is checked out.
		// With an open check-in at 7 and event 12, the check-in is blocked. With none open (0), a
		// new check-in is added.
		int openEventId = dao.getOpenCheckin();
		if (event == null) {
			message = getString(R.string.checkin_unknown_code);
		} else if (openEventId == eventId) {
			// The status "0" is stored as the sync flag, leaving the checkout to be synced.
			dao.forcedCheckOut("0", String.valueOf(eventId), now);
			errorCode = "0";
			message = getString(R.string.checkout_done, Uri.decode(event.getName()));
		} else if (openEventId != 0) {
			result.putExtra("FORCEFULL_CHECKOUT", "yes");
			result.putExtra("eventId", String.valueOf(openEventId));
			message = getString(R.string.checkin_still_in, Uri.decode(dao.getScheduleDetail(openEventId).getName()));
		} else if (dao.checkIn(eventId, now) == -1) {
			message = getString(R.string.msg_cannot_add_checkin);
		} else {
			errorCode = "0";
			message = getString(R.string.checkin_done, Uri.decode(event.getName()));
		}
		result.putExtra("CHECKIN_IN_OUT_ERROR_CODE", errorCode);
		result.putExtra("CHECKIN_IN_OUT_MESSAGE", message);
		// Without a target fragment the result is not delivered anywhere, though any database
		// change has already been made.
		if (getTargetFragment() != null)
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
	}
}
