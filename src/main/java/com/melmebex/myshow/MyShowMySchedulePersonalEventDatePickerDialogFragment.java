/*
 * Date picker of the personal event form. It opens on the arguments' year, monthOfYear (0-based)
 * and dayOfMonth (TBUtils.getDateBundle) and reports the picked date to its target fragment as
 * RESULT_OK with the same three int extras, the month again 0-based. Cancel reports nothing.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

public class MyShowMySchedulePersonalEventDatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new DatePickerDialog(getActivity(), this, args.getInt("year"), args.getInt("monthOfYear"), args.getInt("dayOfMonth"));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Intent data = new Intent().putExtra("year", year).putExtra("monthOfYear", monthOfYear).putExtra("dayOfMonth", dayOfMonth);
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
	}
}
