/*
 * Form for creating or editing a personal schedule event. Title, location, date, start and end
 * time, and notes are filled from fragment arguments. The date and times are chosen in picker
 * dialogs that report back through onActivityResult. save() validates the form, stores it through
 * ScheduleDAOImpl and may also copy it into the device calendar. Picked values are kept twice: as
 * display text in the EditTexts, and as integer fields (24-hour hours, minutes, year, month, day)
 * that save() actually stores. The two adjustTime overloads convert between these forms through
 * shared fields, so their results must be read straight after each call. Calendar insertion may
 * first go through a runtime permission request, and every successful path ends in
 * postCalenderaddTask(), which leaves the screen.
 */
package com.melmebex.myshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyShowMySchedulePersonalEventFragment extends Fragment implements View.OnClickListener, MyShowSendListener {

    public EditText editTitle;
    public EditText editLocation;
    public EditText editEndTime;
    public EditText editStartTime;
    public Context context;
    public EditText editYourNotes;
    public EditText editEventDate;
    /**
     * Request codes passed to setTargetFragment so onActivityResult can tell which picker
     * answered.
     */
    public final int SET_START_TIME = 1000, SET_END_TIME = 1001, SET_DATE = 1002;

    /**
     * Hour fields hold 24-hour values; save() compares them directly, so the 12-hour display text
     * is never used for ordering.
     */
    public int startTime_Hours;
    public int startTime_Minutes;
    public int endTime_Hours;

    public int endTime_Minutes;
    /**
     * monthOfYear is 1-based wherever it is filled from a parsed argument or a picker result,
     * while Calendar and the date picker use 0 for January; conversions add or subtract 1 at those
     * boundaries.
     */
    public int year;
    public int monthOfYear;
    public int dayOfMonth;

    private static final int REQUEST_CALENDAR = 1;
    private Button btn_save;
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa");
    public String TAG = getClass().getName();

    /**
     * Output of adjustTime(int, int): two-digit 12-hour hour, two-digit minute and AM/PM, read by
     * onActivityResult right after the call.
     */
    public String strHoursOfDay = "00", strMinutes = "00", strMeridiem = "";
    public boolean isTablet;
    private static String[] PERMISSIONS_CALENDAR = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    /**
     * eventId greater than zero marks an existing event being edited; it switches the tablet save
     * button label and the success toast. Both ids are passed to updateCustomSchedule as strings.
     */
    public int eventId = 0;
    public int localEventId = 0;
    /**
     * Output of adjustTime(String); callers copy these into the start or end fields before the
     * next call overwrites them.
     */
    public int tempHours = 0, tempMinutes = 0;


    public MyShowMySchedulePersonalEventFragment() {

    }

    @SuppressLint("InflateParams")
    @SuppressWarnings({"ResourceAsColor", "deprecation"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only wires views and listeners; values from the arguments are filled in later, in
        // onActivityCreated, once these views exist.
        View myShedule_fragmentView = inflater.inflate(R.layout.myshow_personal_event_layout, container, false);

        context = getActivity();
        isTablet = TBUtils.isTablet(context);

        editTitle = (EditText) myShedule_fragmentView.findViewById(R.id.editTitle);
        editLocation = (EditText) myShedule_fragmentView.findViewById(R.id.editLocation);
        editStartTime = (EditText) myShedule_fragmentView.findViewById(R.id.editStartTime);
        editStartTime.setOnClickListener(this);
        editEndTime = (EditText) myShedule_fragmentView.findViewById(R.id.editEndTime);
        editEndTime.setOnClickListener(this);
        editYourNotes = (EditText) myShedule_fragmentView.findViewById(R.id.editYourNotes);
        editEventDate = (EditText) myShedule_fragmentView.findViewById(R.id.editEventDate);
        editEventDate.setOnClickListener(this);

        // The back and save buttons are bound only on tablets, so btn_save stays null on phones
        // and every later use checks isTablet first.
        if (isTablet) {
            myShedule_fragmentView.findViewById(R.id.btn_back).setOnClickListener(this);
            btn_save = (Button) myShedule_fragmentView.findViewById(R.id.btn_save);
            btn_save.setOnClickListener(this);
        }
        editLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the location field opens the start-time picker instead of moving focus,
                // since the time fields are click targets rather than typed input.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editStartTime.performClick();
                    editLocation.clearFocus();
                    return true;
                }
                return false;
            }
        });

        // Resize mode keeps the form fields visible above the keyboard; onDestroy switches tablets
        // back to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return myShedule_fragmentView;
    }


    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("deprecation")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments the form starts blank and every numeric field stays zero.
        Bundle bundle = getArguments();

        if (bundle != null) {
            eventId = bundle.getInt("event_id", 0);

            localEventId = bundle.getInt("local_event_id", 0);

            editTitle.setText(bundle.getString("event_title", ""));
            editLocation.setText(bundle.getString("event_location", ""));

            String strEventDate = getArguments().getString("event_date", "");
            Date selectDate = null;

            // Event dates arrive as yyyy-MM-dd; a value whose month part is 03 ends up as
            // monthOfYear 3 after the +1 below.
            SimpleDateFormat initFormator = new SimpleDateFormat("yyyy-MM-dd");


            // An empty date falls back to today; an unparseable one leaves selectDate null, so the
            // date field stays empty and year stays 0.
            if (!TextUtils.isEmpty(strEventDate)) {
                try {
                    selectDate = initFormator.parse(strEventDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                selectDate = new Date();
            }


            if (selectDate != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(selectDate);

                year = cal.get(Calendar.YEAR);
                // Calendar months are 0-based, so 1 is added to keep monthOfYear 1-based.
                monthOfYear = cal.get(Calendar.MONTH) + 1;
                dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

                editEventDate.setText(TBDateUtils.formateDate(year + "/" + TBDateUtils.twoDigit(monthOfYear) + "/" + TBDateUtils.twoDigit(dayOfMonth)));
            }
            String startTime = bundle.getString("event_start_time", "");
            // adjustTime(String) reports through tempHours and tempMinutes, so they are copied at
            // once, before the end-time call reuses them; an empty or unreadable time gives 0:00.
            adjustTime(startTime);

            startTime_Hours = tempHours;
            startTime_Minutes = tempMinutes;
            editStartTime.setText(startTime);

            String endTime = bundle.getString("event_end_time", "");
            adjustTime(endTime);

            endTime_Hours = tempHours;
            endTime_Minutes = tempMinutes;
            editEndTime.setText(endTime);

            // Notes are kept as HTML, so they are rendered back to styled text here.
            editYourNotes.setText(Html.fromHtml(bundle.getString("event_notes", "")));
        }

        // When an existing event is edited on a tablet, the save button gets the cancel label;
        // onClick shows it only pops the back stack.
        if (isTablet && eventId > 0) {
            btn_save.setText(context.getString(R.string.cancle_personal));
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only tablets are reset to pan mode; phones keep the resize mode set in onCreateView.
        if (isTablet) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }


    @SuppressWarnings("static-access")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker dialogs answer through their target fragment; a cancelled or data-less result
        // leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case SET_START_TIME:
                    Bundle extrasFrom = data.getExtras();
                    startTime_Hours = extrasFrom.getInt("hourOfDay");
                    startTime_Minutes = extrasFrom.getInt("minute");

                    // Example: hourOfDay 14 and minute 5 display as "02:05 PM", while
                    // startTime_Hours keeps 14 for validation and storage.
                    adjustTime(startTime_Hours, startTime_Minutes);

                    editStartTime.setText(strHoursOfDay + ":" + strMinutes + " " + strMeridiem);
                    break;

                case SET_END_TIME:
                    Bundle extrasTo = data.getExtras();
                    endTime_Hours = extrasTo.getInt("hourOfDay");
                    endTime_Minutes = extrasTo.getInt("minute");

                    adjustTime(endTime_Hours, endTime_Minutes);

                    editEndTime.setText(strHoursOfDay + ":" + strMinutes + " " + strMeridiem);

                    break;

                case SET_DATE:
                    Bundle extrasDate = data.getExtras();
                    year = extrasDate.getInt("year");
                    // The picker's month is 0-based, so 1 is added to keep monthOfYear 1-based.
                    monthOfYear = extrasDate.getInt("monthOfYear") + 1;
                    dayOfMonth = extrasDate.getInt("dayOfMonth");

                    editEventDate.setText(TBDateUtils.formateDate(year + "/" + monthOfYear + "/" + dayOfMonth));
                    break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View value) {
        FragmentTransaction ft;
        switch (value.getId()) {
            // The back button saves instead of just leaving; the screen closes only once save()
            // gets past validation.
            case R.id.btn_back:
                save();
                break;

            case R.id.editStartTime:
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                MyShowMySchedulePersonalEventTimePickerDialogFragment dialogFrag = new MyShowMySchedulePersonalEventTimePickerDialogFragment();
                // The picker opens at the current start time, or 0:00 when none has been set.
                dialogFrag.setArguments(TBUtils.getTimeBundle(startTime_Hours, startTime_Minutes));
                dialogFrag.setTargetFragment(MyShowMySchedulePersonalEventFragment.this, SET_START_TIME);
                dialogFrag.show(ft, "time_picker_dialog");
                break;

            case R.id.editEndTime:
                // The end-time picker stays closed until a start time is shown, so the pair is
                // chosen in order.
                if (TextUtils.isEmpty(editStartTime.getText().toString())) {
                    TBToast.makeToast(context, "Set Start Time first!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                MyShowMySchedulePersonalEventTimePickerDialogFragment endDialogFrag = new MyShowMySchedulePersonalEventTimePickerDialogFragment();
                endDialogFrag.setArguments(TBUtils.getTimeBundle(endTime_Hours, endTime_Minutes));
                endDialogFrag.setTargetFragment(MyShowMySchedulePersonalEventFragment.this, SET_END_TIME);
                endDialogFrag.show(ft, "time_picker_dialog");
                break;

            case R.id.btn_save:
                // Leaves the form without validating or storing anything.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;

            case R.id.editEventDate:
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                MyShowMySchedulePersonalEventDatePickerDialogFragment frag_date = new MyShowMySchedulePersonalEventDatePickerDialogFragment();

                // year is 0 until a date has been loaded or picked; in that case the picker opens
                // on today.
                if (year <= 0) {
                    Calendar cal = Calendar.getInstance();
                    year = cal.get(Calendar.YEAR);
                    monthOfYear = cal.get(Calendar.MONTH) + 1;
                    dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                    Bundle args = TBUtils.getDateBundle(year, monthOfYear - 1, dayOfMonth);
                    frag_date.setArguments(args);
                } else {
                    // monthOfYear is 1-based here while the picker takes a 0-based month, so 1 is
                    // subtracted.
                    Bundle args = TBUtils.getDateBundle(year, monthOfYear - 1, dayOfMonth);
                    frag_date.setArguments(args);
                }
                frag_date.setTargetFragment(MyShowMySchedulePersonalEventFragment.this, SET_DATE);
                frag_date.show(ft, "date_picker_dialog");
                break;

        }
    }


    /**
     * Turns a 24-hour time into the 12-hour strings strHoursOfDay, strMinutes and strMeridiem. The
     * parameters shadow the fields of the same names, so the stored hours and minutes are not
     * changed. Examples: 0:07 gives "12", "07", "AM"; 12:30 gives "12", "30", "PM"; 17:45 gives
     * "05", "45", "PM". A negative hour or minute leaves the previous string in place.
     */
    public void adjustTime(int startTime_Hours, int startTime_Minutes) {
        //  Processing Hours from 24 hour format to 12 hours format


        if (startTime_Hours > 12) {
            startTime_Hours -= 12;
            strMeridiem = "PM";
        } else if (startTime_Hours == 0) {
            startTime_Hours += 12;
            strMeridiem = "AM";
        } else if (startTime_Hours == 12)
            strMeridiem = "PM";
        else
            strMeridiem = "AM";

        // For Hour format setting it is like 2 as 02
        if (startTime_Hours >= 0 && startTime_Hours < 10)
            strHoursOfDay = "0" + startTime_Hours;
        else if (startTime_Hours >= 0)
            strHoursOfDay = startTime_Hours + "";

        // For minutes format setting it is like 2 as 02
        if (startTime_Minutes >= 0 && startTime_Minutes < 10)
            strMinutes = "0" + startTime_Minutes;
        else if (startTime_Minutes >= 0)
            strMinutes = startTime_Minutes + "";
    }

    /**
     * Last step of every save path, whether or not the event reached the device calendar. It shows
     * an added or edited toast chosen by eventId and sets the PersonalEventChanged preference.
     * After 200 ms it pops this fragment, and finishes the activity when there was nothing to pop.
     */
    private void postCalenderaddTask() {

        if (eventId > 0) {
            TBToast.makeToast(context, "Personal Meeting edited Successfully", Toast.LENGTH_SHORT).show();
        } else {
            TBToast.makeToast(context, "Personal Meeting added Successfully", Toast.LENGTH_SHORT).show();
        }


        TBUtils.addPreferences("PersonalEventChanged", true, getActivity());
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!getActivity().getSupportFragmentManager().popBackStackImmediate()) {
                    getActivity().finish();
                }

            }
        }, 200);

    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALENDAR) {

            // granted starts as the result count and becomes a flag. It is 1 only when at least one
            // result arrived and every result is PERMISSION_GRANTED, so an empty result array counts
            // as denied.
            int granted = grantResults.length;
            if (granted < 1) {
                granted = 0;
            } else {
                granted = 1;
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = 0;
                }
            }
            if (granted != 0) {
                // Same insert as in save(): date and times go out unpadded, so 9:05 becomes "9:5".
                TBDateUtils.insertPersonalToCalendar(context, editTitle.getText().toString(),
                        year + "-" + monthOfYear + "-" + dayOfMonth,
                        startTime_Hours + ":" + startTime_Minutes,
                        endTime_Hours + ":" + endTime_Minutes,
                        editLocation.getText().toString(),
                        editYourNotes.getText().toString());
                postCalenderaddTask();
            } else {
                // A denial is recorded and the add-to-calendar setting turned off, so later saves
                // skip the calendar and do not ask again; the event itself was already stored by
                // save().
                TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
                TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
                postCalenderaddTask();
                Toast.makeText(getActivity(), "Calendar permission were NOT granted", Toast.LENGTH_SHORT).show();
            }
        } else {

            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Shows an explanatory dialog first when the system reports that a rationale is due for either
     * calendar permission. OK asks again; Cancel finishes the save without the calendar and
     * records the same preferences as a denial. Otherwise both permissions are requested directly,
     * and either request ends in onRequestPermissionsResult.
     */
    public void requestCalendarPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                android.Manifest.permission.READ_CALENDAR) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                android.Manifest.permission.WRITE_CALENDAR)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            Logger.d("Permission Request", "Displaying Calender permission rationale to provide additional context.");
            TBDialog.show(getActivity(), "Calendar permission are NOT granted. Click OK to change the Permission.", null, "OK", "Cancel", new ISimpleDialogListener() {

                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {
                    postCalenderaddTask();

                    TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
                    TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
                }

            });

        } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);

        }
    }

    /**
     * Checks fields in order and stops at the first failure with a toast: title, location, date,
     * start, end, then the time order. Times are compared as 24-hour values: start 9:30 with end
     * 9:15 fails the minute check, and equal times are rejected.
     */
    @Override
    public void save() {
        if (TextUtils.isEmpty(editTitle.getText().toString())) {
            TBToast.makeToast(context, "Please enter Event Name.", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(editLocation.getText().toString())) {
            TBToast.makeToast(context, "Please enter Location Name.", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(editEventDate.getText().toString())) {
            TBToast.makeToast(context, "Please enter Event Date.", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(editStartTime.getText().toString())) {
            TBToast.makeToast(context, "Please enter Start Time.", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(editEndTime.getText().toString())) {
            TBToast.makeToast(context, "Please enter End Time.", Toast.LENGTH_SHORT)
                    .show();
        } else if (endTime_Hours < startTime_Hours) {
            TBToast.makeToast(context, "Start Time should be smaller than End Time", Toast.LENGTH_SHORT)
                    .show();
        } else if ((endTime_Hours == startTime_Hours) && (endTime_Minutes < startTime_Minutes)) {
            TBToast.makeToast(context, "Start Time should be smaller than End Time", Toast.LENGTH_SHORT)
                    .show();
        } else if ((endTime_Hours == startTime_Hours) && (endTime_Minutes == startTime_Minutes)) {
            TBToast.makeToast(context, "Start and End time can not be same.", Toast.LENGTH_SHORT)
                    .show();
        } else {


            // The event is stored before any calendar step, so a later permission denial still
            // keeps it. The date is zero-padded here (month 3 as "03") but times are not (9:05 as
            // "9:5").
            new ScheduleDAOImpl(context).updateCustomSchedule(String.valueOf(eventId), editTitle.getText().toString(), year + "-" + TBDateUtils.twoDigit(monthOfYear) + "-" + TBDateUtils.twoDigit(dayOfMonth), startTime_Hours + ":" + startTime_Minutes, endTime_Hours + ":" + endTime_Minutes, editLocation.getText().toString(), editYourNotes.getText().toString(), String.valueOf(localEventId));


            // Calendar copying defaults to on. The event is inserted directly when both
            // permissions are held or the denial preference is already set; otherwise the
            // permission flow runs and completes the save itself.
            if (TBUtils.getPreferences("settingAddToCalendar", true, context)) {
                if ((ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) ||
                        TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity())) {
                    TBDateUtils.insertPersonalToCalendar(context, editTitle.getText().toString(),
                            year + "-" + monthOfYear + "-" + dayOfMonth,
                            startTime_Hours + ":" + startTime_Minutes,
                            endTime_Hours + ":" + endTime_Minutes,
                            editLocation.getText().toString(),
                            editYourNotes.getText().toString());
                    postCalenderaddTask();
                } else {
                    requestCalendarPermission();
                }
            } else {
                // With the setting off, the screen closes without touching the device calendar.
                postCalenderaddTask();
            }

        }
    }

    /**
     * Parses a display time such as "02:30 PM" with sdf, or a stored one such as "14:30", into
     * tempHours (24-hour, here 14) and tempMinutes (30). Empty text, text without exactly one colon,
     * or text that cannot be parsed all give 0 and 0. Only the temp fields change, so callers must
     * read them straight after.
     */
    public void adjustTime(String startTime) {

        if (!TextUtils.isEmpty(startTime) && startTime.contains(":") && startTime.split(":").length == 2) {

            Date date = null;
            try {
                date = startTime.endsWith("M") ? sdf.parse(startTime) : new SimpleDateFormat("H:m").parse(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                tempHours = cal.get(Calendar.HOUR_OF_DAY);
                tempMinutes = cal.get(Calendar.MINUTE);
            } else {
                tempHours = 0;
                tempMinutes = 0;
            }
        } else {
            tempHours = 0;
            tempMinutes = 0;
        }
    }
}
