/*
 * Feeds an expandable list of schedule events, grouped by month, and lets the user add events to
 * or remove them from a personal schedule. The models are grouped in the order given, so events of
 * one month must sit next to each other. computeGroupStarts turns the list into an array of start
 * indices, and getGroupCount, getChildrenCount, getChild and getGroup all read from that array. A
 * checkbox click stores the clicked position and view and asks the listener for permission.
 * grantedPermission then fills in user and website ids and calls updateMyShow, which removes a
 * saved event or adds a new one, asking first through a dialog when times conflict. Each change
 * touches the device calendar, the server sync, the local DAO and a toast.
 */
package com.melmebex.scheduleclone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSixListAdapter extends BaseExpandableListAdapter {

    /**
     * Tag for the debug line in grantedPermission; getClass() gives the runtime class, so a
     * subclass logs under its own name.
     */
    public final String logTag = this.getClass().getName();
    public LayoutInflater inflater;
    public ArrayList<ScheduleCloneModel> models;
    /**
     * Ascending indices into models where each month group begins, so the first entry is 0
     * whenever the list is non-empty. Its length is the group count, so the empty default shows
     * zero groups until computeGroupStarts runs.
     */
    public int[] groupStarts = {};

    public Context context;
    /**
     * Event id of the row drawn as activated on tablets; resetSelection sets it to -1.
     */
    public int selectedEventId = 0;
    /**
     * When true, rows hide their check controls, get a white background and skip tablet
     * activation.
     */
    public boolean readOnly = false;
    public boolean tablet;
    /**
     * Together with readOnly and hideChecks, decides for each row which of the parent icon and the
     * checkbox is shown; the cases are traced in getChildView.
     */
    public boolean checkable = true;
    public boolean hideChecks = false;
    /**
     * Asked through onPermissionRequest on each checkbox click; a true answer lets
     * grantedPermission run at once.
     */
    public ScheduleSixListFragment.OnScheduleCloneInteractionListener listener;
    /**
     * Labels fetched for the two ScheduleSix keys; filled when a row view is inflated and read
     * later for the event number prefix.
     */
    public JsonObject moduleLabels;

    /**
     * These three hold the last clicked checkbox's group, child and view; grantedPermission reads
     * them, so they must be set before it runs.
     */
    public int selectedGroup;
    public int selectedChild;
    public View selectedView;

    public ScheduleSixListAdapter(Context c, ArrayList<ScheduleCloneModel> models, ScheduleSixListFragment.OnScheduleCloneInteractionListener listener) {
        inflater = LayoutInflater.from(c);
        this.models = models;
        this.context = c;
        this.tablet = TBUtils.isTablet(c);
        this.listener = listener;
        // readOnly still holds its initial false here, so groups are computed for any non-empty
        // list; computeGroupStarts needs at least one model because it reads index 0.
        if (this.models != null && !this.models.isEmpty() && !readOnly) {
            groupStarts = computeGroupStarts();
        }
    }

    /**
     * Resets the groups before emptying, so getGroupCount reports zero and no group points into
     * the empty list. The list object itself is emptied, which any caller holding the same
     * reference also sees.
     */
    public void clear() {
        groupStarts = new int[0];
        this.models.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops only the grouping: models stay and no redraw is requested, so the adapter reports zero
     * groups until restore regroups.
     */
    public void clearList() {
        groupStarts = new int[0];
    }

    /**
     * Replaces the backing list and regroups it; an empty list goes through clear instead.
     */
    public void restore(ArrayList<ScheduleCloneModel> models) {
        this.models = models;
        if (this.models != null && !this.models.isEmpty()) {
            groupStarts = computeGroupStarts();
            notifyDataSetChanged();
        } else {
            clear();
        }
    }

    public final String monthOf(ScheduleCloneModel model) {
        return model.getMonth();
    }

    /**
     * A new group starts wherever the month differs, ignoring case, from the month of the previous
     * group. For months March, march, April, March the result is [0, 2, 3]: the first two share a
     * group, and March's return after April opens a third group.
     */
    public final int[] computeGroupStarts() {
        List<Integer> groupStartsByNumeric = new ArrayList<>();
        String month = monthOf(models.get(0));
        groupStartsByNumeric.add(0);
        for (int i = 1; i < models.size(); i++) {
            String nextItemMonth = monthOf(models.get(i));
            if (!nextItemMonth.equalsIgnoreCase(month)) {
                groupStartsByNumeric.add(i);
                month = nextItemMonth;
            }
        }

        int[] posArray = new int[groupStartsByNumeric.size()];
        for (int i = 0; i < groupStartsByNumeric.size(); i++) {
            posArray[i] = groupStartsByNumeric.get(i);
        }
        return posArray;
    }

    /**
     * The last group runs to the end of models; any other group ends where the next begins. With
     * starts [0, 2, 3] and four models, the counts are 2, 1 and 4-3=1.
     */
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == groupStarts.length - 1) {
            return models.size() - groupStarts[groupPosition];
        } else {
            return groupStarts[groupPosition + 1] - groupStarts[groupPosition];
        }
    }

    /**
     * Maps a group and child to the flat index groupStarts[group] + child. Group 0 always starts
     * at 0, so both branches agree there. With starts [0, 2, 3], group 1 child 0 gives models
     * index 2.
     */
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return models.get(childPosition);
        } else {
            return models.get(groupStarts[groupPosition] + childPosition);
        }
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ScheduleCloneModel model = (ScheduleCloneModel) getChild(groupPosition, childPosition);
        // A fresh row inflates the layout and reloads the module labels, while a recycled row
        // reuses both. For that reason every text and visibility below is set on each call, which
        // overwrites values left from another event.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.schedule_six_list_item, null);

            // The keys go in with empty values; the returned object is read by the same key for
            // the event number label.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ScheduleSix_EventNumber", "");
            jsonObject.addProperty("ScheduleSix_EventDate", "");
            moduleLabels = TBConfiguration.getInstence(context.getApplicationContext())
                    .getModuleLabels(jsonObject);
        }

        TextView txtEventDetail = ((TextView) convertView.findViewById(R.id.txt_name));
        TextView txtScheduleDate = ((TextView) convertView.findViewById(R.id.txt_schedule_date));
        TextView txtEventRoom = ((TextView) convertView.findViewById(R.id.txt_event_room));
        TextView txtEventTime = ((TextView) convertView.findViewById(R.id.txt_event_time));
        TextView txtEventLocation = ((TextView) convertView.findViewById(R.id.txt_event_location));
        final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.check_add_toschedule);
        // The name is percent-decoded first, then its HTML markup is rendered.
        txtEventDetail.setText(Html.fromHtml(Uri.decode(model.getName())));

        if (model.getEventDateItems() == null || TextUtils.isEmpty(model.getEventDateItems())) {
            txtScheduleDate.setVisibility(View.GONE);
        } else {
            txtScheduleDate.setVisibility(View.VISIBLE);
            txtScheduleDate.setText(Html.fromHtml(model.getEventDateItems()));
        }

        // A missing start time hides the time line. An end time, when present, is joined as "start
        // - end" before decoding.
        if (!TextUtils.isEmpty(model.getStartTime())) {
            txtEventTime.setVisibility(View.VISIBLE);
            String eventTime = model.getEndTime();
            if (!TextUtils.isEmpty(eventTime)) {
                txtEventTime.setText(Uri.decode((model.getStartTime() + " - " + model.getEndTime())));
            } else {
                txtEventTime.setText(Uri.decode(model.getStartTime()));
            }
        } else {
            txtEventTime.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getLocation())) {
            txtEventLocation.setVisibility(View.VISIBLE);
            txtEventLocation.setText(model.getLocation());
        } else {
            txtEventLocation.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so the captured positions match the event the row
        // now shows. A false answer from the listener ends this click with only the selection
        // stored.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedGroup = groupPosition;
                selectedChild = childPosition;
                selectedView = view;
                if (listener.onPermissionRequest()) {
                    grantedPermission();
                }
            }
        });

        // In checkable, non-read-only mode, a parent shows its icon and keeps an invisible
        // checkbox, and any other row shows a checkbox. Read-only or non-checkable rows start with
        // the checkbox gone.
        if (!readOnly && checkable) {
            if (model.isParent()) {
                convertView.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.icn_parent).setTag(childPosition);
                checkbox.setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setTag(childPosition);
                // Checked state is set both ways because a recycled checkbox keeps whatever state
                // it last had.
                if (model.isAddedToMyshow()) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
            }
        } else {
            checkbox.setVisibility(View.GONE);
        }

        // This second pass can override the first. For example, checkable with hideChecks true
        // shows the checkbox above and then hides both icon and checkbox here. With checkable
        // false and readOnly false, parents show the icon and other rows show neither, though both
        // keep their space.
        if (model.isParent() && !checkable && !readOnly) {
            convertView.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.INVISIBLE);
        } else if (hideChecks) {
            convertView.findViewById(R.id.icn_parent).setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
        } else if (!model.isParent() && !checkable && !readOnly) {
            convertView.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
            checkbox.setVisibility(View.INVISIBLE);
        }

        if (readOnly) {
            convertView.findViewById(R.id.list_item).setBackgroundColor(Color.WHITE);
        }

        // No event number hides the room line; otherwise the number is decoded and HTML-rendered.
        if (TextUtils.isEmpty(model.getEventSem())) {
            txtEventRoom.setVisibility(View.GONE);
        } else {
            txtEventRoom.setVisibility(View.VISIBLE);
            // The label goes in front only when its trimmed text is non-empty; a blank label
            // leaves the number alone.
            if (!TextUtils.isEmpty(moduleLabels.get("ScheduleSix_EventNumber").getAsString().trim())) {
                txtEventRoom.setText(moduleLabels.get("ScheduleSix_EventNumber").getAsString() + Html.fromHtml(Uri.decode(model.getEventSem())));
            } else {
                txtEventRoom.setText(Html.fromHtml(Uri.decode(model.getEventSem())));
            }
        }

        // Only on tablets and outside read-only mode: the row whose event id equals
        // selectedEventId is activated, and every other row is deactivated to undo recycled state.
        if (!readOnly && tablet) {
            if (model.getEventId() == selectedEventId) {
                TBUtils.setActivatedCompat(context, convertView, true);
            } else {
                TBUtils.setActivatedCompat(context, convertView, false);
            }
        }

        return convertView;
    }

    /**
     * The header title is the month of the group's first model, with that model's casing.
     */
    public Object getGroup(int groupPosition) {
        final ScheduleCloneModel model = models.get(groupStarts[groupPosition]);
        return model.getMonth();
    }


    public int getGroupCount() {
        return groupStarts.length;
    }


    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String title = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = _inflater.inflate(R.layout.schedule_six_header_item, null);
        }

        TextView groupTitle = ((TextView) convertView.findViewById(R.id.txt_list_header));
        groupTitle.setTypeface(null, Typeface.BOLD);
        groupTitle.setText(title);
        // Both arrow images are set explicitly, since a recycled header may carry the other state.
        if (isExpanded)
            ((ImageView) convertView.findViewById(R.id.indicator)).setImageResource(R.drawable.collapse_arrow);
        else {
            ((ImageView) convertView.findViewById(R.id.indicator)).setImageResource(R.drawable.expand_arrow);
        }

        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }


    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Fills the clicked model's user id (0 when the app has none) and website id before
     * updateMyShow, because the sync request and DAO records use them. HomeActivity is told about
     * the change as soon as updateMyShow returns, which comes before any conflict dialog is
     * answered.
     */
    public void grantedPermission() {
        final ScheduleCloneModel model = (ScheduleCloneModel) getChild(selectedGroup, selectedChild);
        if (!TextUtils.isEmpty(((TBApplication) context.getApplicationContext()).getUserId_2())) {
            model.setUserId(Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2()));
        } else {
            model.setUserId(0);
        }
        model.setWebsiteId(((TBApplication) context.getApplicationContext()).getmWebsiteId());
        Log.d("Event Type:- ", "" + model.getEventType());
        updateMyShow(model, CheckBox.class.cast(selectedView));
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).onDetailDataChanged();
        }
        Logger.d(logTag, "Status " + CheckBox.class.cast(selectedView).isChecked());
    }

    /**
     * -1 replaces the default 0; a row is activated only when its event id equals this value.
     */
    public void resetSelection() {
        selectedEventId = -1;
        notifyDataSetChanged();
    }

    /**
     * model.isAddedToMyshow() true means the event is already saved, so this branch removes it and
     * returns. Otherwise the code runs the add path. An exception during setup or removal ends the method
     * without adding anything.
     */
    public final void updateMyShow(final ScheduleCloneModel model, final CheckBox checkBox) {
        final ScheduleSixDAOImpl dao;
        String abbreviatedLabel;
        try {
            dao = new ScheduleSixDAOImpl(context);
            abbreviatedLabel = null;
            // Event types 3 to 6 each pick their own configured schedule name for the toast; any
            // other type leaves abbreviatedLabel null.
            if(model.getEventType()== 3) {
                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();;
            }
            if(model.getEventType()== 4) {
                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();;
            }
            if(model.getEventType()== 5) {
                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();;
            }
            if(model.getEventType()== 6) {
                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();;
            }
            if (model.isAddedToMyshow()) {
                // The calendar entry is removed only when the add-to-calendar setting is on
                // (default true), the deny flag is off (default false), and both read and write
                // calendar permissions are granted.
                if (TBUtils.getPreferences("settingAddToCalendar",
                        true,context.getApplicationContext()) && !TBUtils.getPreferences("CalendarPermissionDeny",
                        false, context) && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    TBDateUtils.removeEventfromCalendar(context, model);
                }
                // The server delete runs asynchronously; an empty or "0" reply records a pending
                // delete operation for this event and user in the DAO. The toast, flag and local
                // delete below do not wait for that reply.
                new SyncDeleteMyShowOnline(context, new GetRelData("tb_user_event_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", model.getEventId().toString()), new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String value) {
                        if (TextUtils.isEmpty(value) || "0".equals(value)) {
                            dao.insertOperation("tb_user_event_relation", "event_id"
                                    , model.getEventId().toString(), "delete", model.getUserId().toString());
                        }

                    }
                }).execute();
                TBToast.makeToast(context, context.getString(R.string.remove_from_myschedule, abbreviatedLabel), "Removed", Toast.LENGTH_SHORT).show();
                // Clearing the flag and deleting locally finish the removal; return keeps the add
                // path from also running on the same click.
                model.setAddedToMyshow(false);
                dao.delete(model);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // A failed click count does not stop the event from being added
        try {
            // Only types 3 to 6 record a click, each with its own fixed code and text.
            if(model.getEventType()==3){
                new ClickCountDAOImpl(context).insertClickCount(240, model.getEventId(),"ScheduleClone AddMyShow");
            }else if(model.getEventType()==4){
                new ClickCountDAOImpl(context).insertClickCount(241, model.getEventId(),"ScheduleSubClone AddMyShow");
            }else if(model.getEventType()==5){
                new ClickCountDAOImpl(context).insertClickCount(243, model.getEventId(),"ScheduleFive AddMyShow");
            }else if(model.getEventType()==6){
                new ClickCountDAOImpl(context).insertClickCount(244, model.getEventId(),"ScheduleSix AddMyShow");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // dao.hasTimeConflict(model) true means the event's time overlaps an event already saved,
            // so the user is asked before adding. Nothing is written until they answer.
            if (dao.hasTimeConflict(model)) {
                showConflictDialog(model, checkBox);
            } else {
                // Only the setting gates the calendar insert on this path, and it defaults to
                // true.
                if (TBUtils.getPreferences("settingAddToCalendar",
                        true,context)) {
                    TBDateUtils.insertEvetsToCalendar(context, model);
                }
                // Mirrors the removal sync: an empty or "0" reply records a pending insert
                // operation in the DAO.
                new SyncInsertMyShowOnline(context, new GetRelData("tb_user_event_relation",
                        ((TBApplication) context.getApplicationContext()).getUserId_2()
                        , "event_id", model.getEventId().toString()),
                        new ServiceInterface<String>() {

                            @Override
                            public void onComplete(String value) {
                                if (TextUtils.isEmpty(value) || "0".equals(value)) {
                                    dao.insertOperation("tb_user_event_relation", "event_id",
                                            model.getEventId().toString(), "insert", model.getUserId().toString());
                                }
                            }
                        }).execute();
                TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, abbreviatedLabel), "Added", Toast.LENGTH_SHORT).show();
                // The model is marked and stored locally right away, without waiting for the
                // server reply.
                model.setAddedToMyshow(true);
                dao.add(model);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Yes repeats updateMyShow's add path with its own DAO and label, then notifies HomeActivity.
     * No only unchecks the box, which the click had already toggled to checked, and leaves the
     * model and DAO untouched. Any exception while building or showing the dialog is printed, and
     * no dialog appears.
     */
    public final void showConflictDialog(final ScheduleCloneModel model, final CheckBox cb) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // A fresh DAO is made here because this listener runs later, after
                            // updateMyShow has returned.
                            final ScheduleSixDAOImpl dao = new ScheduleSixDAOImpl(context);
                            if (TBUtils.getPreferences("settingAddToCalendar",
                                    true, context)) {
                                TBDateUtils.insertEvetsToCalendar(context, model);
                            }
                            new SyncInsertMyShowOnline(context, new GetRelData(
                                    "tb_user_event_relation",
                                    ((TBApplication) context.getApplicationContext()).getUserId_2()
                                    , "event_id", model.getEventId().toString()),
                                    new ServiceInterface<String>() {

                                        @Override
                                        public void onComplete(String value) {
                                            if (TextUtils.isEmpty(value) || "0".equals(value)) {
                                                dao.insertOperation("tb_user_event_relation", "event_id",
                                                        model.getEventId().toString(), "insert", model.getUserId().toString());
                                            }
                                        }
                                    }).execute();
                            // Same choice of label by event type as in updateMyShow, repeated
                            // because the dialog runs apart from that method.
                            String abbreviatedLabel = null;
                            if(model.getEventType()== 3) {
                                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();;
                            }
                            if(model.getEventType()== 4) {
                                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();;
                            }
                            if(model.getEventType()== 5) {
                                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();;
                            }
                            if(model.getEventType()== 6) {
                                abbreviatedLabel =  TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();;
                            }
                            TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, abbreviatedLabel), "Added", Toast.LENGTH_SHORT).show();
                            model.setAddedToMyshow(true);
                            dao.add(model);
                            // This notification follows the real add, while the one in
                            // grantedPermission fired before the user answered.
                            if (context instanceof HomeActivity) {
                                ((HomeActivity) context).onDetailDataChanged();
                            }
                        }
                    });

            alertDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The event stays unsaved, so only the box needs reverting to match
                            // it.
                            if (cb.isChecked()) {
                                cb.setChecked(false);
                            }
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setTitle("Confirm Action");
            alertDialog.setMessage("The time for this event conflicts with an event already on your Schedule. Would you still like to add this event?");
            // Neither touching outside the dialog nor Back closes it, so the user must choose Yes or
            // No and the checkbox state is always settled.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
