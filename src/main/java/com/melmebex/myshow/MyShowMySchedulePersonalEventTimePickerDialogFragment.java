/*
 * Time picker of the personal event form. It opens on the arguments' hourOfDay (0-23) and minute
 * (TBUtils.getTimeBundle) and reports the picked time to its target fragment as RESULT_OK with the
 * same two int extras. Cancel reports nothing.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

public class MyShowMySchedulePersonalEventTimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new TimePickerDialog(getActivity(), this, args.getInt("hourOfDay"), args.getInt("minute"),
				DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Intent data = new Intent().putExtra("hourOfDay", hourOfDay).putExtra("minute", minute);
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
	}
}
