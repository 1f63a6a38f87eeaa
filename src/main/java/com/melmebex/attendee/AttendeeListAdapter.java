/*
 * Shows attendees under sticky headers, one per upper-case first letter of the last name ('#' for
 * anything else); the DAO delivers them in that order. A row tap opens the attendee through the
 * fragment listener. The row's checkbox adds the attendee to the user's contacts or removes it;
 * the set of contact ids is reloaded by getUserProfiles().
 */
package com.melmebex.attendee;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Rows and checkboxes are tagged with their position in getView, and the shared click listener
 * looks the model up again by that tag, so the list must not change between drawing and a tap
 * without a redraw.
 */
public class AttendeeListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Not final: restore keeps the caller's list object itself, and clear empties whichever list
     * is held at that moment, so the caller's list is emptied too.
     */
    private ArrayList<AttendeeModel> mItems;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final OnFragmentInteractionListener mFragmentInteractionListener;
    /**
     * When true, every row gets a plain white background and the tablet selection highlight is
     * skipped.
     */
    private final boolean isForScheduleDetail;
    private final DisplayImageOptions options;
    /**
     * Attendee id drawn as activated on tablets; -1 means no row is selected.
     */
    private int selectedAttendeeId = -1;
    /**
     * Read only in getView, and its setter does not redraw, so a change shows on the next redraw.
     */
    private boolean isMyShowEnable = true;
    /**
     * Kept in step with the database by the checkbox clicks; getUserProfiles replaces the whole
     * set.
     */
    private HashSet<Integer> contactIds = new HashSet<>();

    public AttendeeListAdapter(Context context, ArrayList<AttendeeModel> items, OnFragmentInteractionListener listener, boolean isForScheduleDetail) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mItems = items;
        mFragmentInteractionListener = listener;
        this.isForScheduleDetail = isForScheduleDetail;
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_img).showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheInMemory(true).cacheOnDisc(true).build();
        // Loaded here, so the first rows drawn already show the user's contacts ticked.
        getUserProfiles();
    }

    private String getUserId() {
        String userId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();
        // A signed-out user has an empty id, so "0" is used both to read contacts and to save or
        // queue changes.
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position from getView; rows and checkboxes share this listener and
            // are told apart by view type.
            AttendeeModel model = mItems.get((Integer) v.getTag());
            if (v instanceof CheckBox) {
                AttendeeDAOImpl dao = new AttendeeDAOImpl(mContext);
                // remove returns true only when the id was present, so one call tests and drops
                // it: with 42 in the set, a tap deletes the relation and queues "delete";
                // otherwise 42 is added, inserted and "insert" is queued.
                if (contactIds.remove(model.getAttendeeId())) {
                    dao.removeAttendeeFromMyContacts(model.getAttendeeId(), getUserId());
                    TBToast.makeToast(mContext, mContext.getString(R.string.removed_from_mycontact), "Removed", Toast.LENGTH_SHORT).show();
                } else {
                    contactIds.add(model.getAttendeeId());
                    dao.addAttendeeToMyContacts(model.getAttendeeId(), getUserId());
                    TBToast.makeToast(mContext, mContext.getString(R.string.added_to_mycontact), "Added", Toast.LENGTH_SHORT).show();
                }
            } else if (mFragmentInteractionListener != null) {
                // Marks and redraws the tapped row as selected before the detail is opened.
                setSelectedAttendeeDetail(model.getAttendeeId());
                AttendeeDetailContainer container = new AttendeeDetailContainer();
                Bundle arguments = new Bundle();
                // Also set statically, because AttendeeDetailFragment falls back to it when it has
                // no arg_detail argument.
                AttendeeDetailFragment.attendeeModel = model;
                arguments.putString("arg_detail", new Gson().toJson(model));
                container.setArguments(arguments);
                mFragmentInteractionListener.onFragmentInteraction(container);
            }
        }
    };

    /**
     * An empty last name gives '#', as does a first upper-case character outside A to Z, so "van
     * Dyke" gives "V" and "3M" gives "#".
     */
    private String getSectionHeader(AttendeeModel model) {
        char headerChar = '#';
        if (!TextUtils.isEmpty(model.getLastName())) {
            char first = model.getLastName().toUpperCase(Locale.getDefault()).charAt(0);
            if (first >= 'A' && first <= 'Z') {
                headerChar = first;
            }
        }
        return String.valueOf(headerChar);
    }

    @Override
    public long getHeaderId(int position) {
        // Equal letters give equal ids; a one-character string hashes to its character code, so
        // "A" gives 65 and "#" gives 35.
        return getSectionHeader(mItems.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled, so only the text is reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_list_header)).setText(getSectionHeader(mItems.get(position)));
        return convertView;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not attendee ids, so they change whenever the rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.speaker_list_item, parent, false);
        }
        AttendeeModel model = mItems.get(position);
        // trim drops the space left when one part is empty: "" and "Lee" give "Lee".
        String name = (model.getFirstName() + " " + model.getLastName()).trim();
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(Html.fromHtml(Uri.decode(name)));
        setOptionalText((TextView) convertView.findViewById(R.id.txt_cmpny_name), model.getCompanyName());
        setOptionalText((TextView) convertView.findViewById(R.id.txt_designation), model.getTitle());
        // An empty URL shows no_img, as does a failed load.
        ImageLoader.getInstance().displayImage(model.getImageURL(), (ImageView) convertView.findViewById(R.id.profile_image), options);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_add_toschedule);
        checkBox.setVisibility(isMyShowEnable ? View.VISIBLE : View.GONE);
        // Set on every bind because a recycled view may still show another attendee's tick.
        checkBox.setChecked(contactIds.contains(model.getAttendeeId()));
        checkBox.setTag(position);
        checkBox.setOnClickListener(mClickListener);

        if (isForScheduleDetail) {
            convertView.findViewById(R.id.list_item).setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        } else if (TBUtils.isTablet(mContext)) {
            // Only on tablets; the row is activated when its attendee id equals the selected one.
            TBUtils.setActivatedCompat(mContext, convertView, selectedAttendeeId == model.getAttendeeId());
        }
        convertView.setTag(position);
        convertView.setOnClickListener(mClickListener);
        return convertView;
    }

    static void setOptionalText(TextView textView, String text) {
        // Model fields are never null, so an empty one hides the view; the text is URL-decoded and
        // then read as HTML.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(Html.fromHtml(Uri.decode(text)));
    }

    public void clear() {
        // Empties the list currently held, which after restore is the caller's own list, then
        // redraws.
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * The first position of the section that itemPosition belongs to.
     */
    public int getSectionStart(int itemPosition) {
        // Walks back while the previous row has the same header id, which needs sections to be
        // contiguous: with headers A,A,B,B,B, position 4 checks 3 and 2 (B), stops at 1 (A) and
        // returns 2.
        long headerId = getHeaderId(itemPosition);
        int start = itemPosition;
        while (start > 0 && getHeaderId(start - 1) == headerId) {
            start--;
        }
        return start;
    }

    /**
     * Reloads the ids of the user's contacts, which tick the rows' checkboxes.
     */
    public void getUserProfiles() {
        // Replaces the set object but does not redraw, so ticks change only on the next redraw.
        contactIds = new AttendeeDAOImpl(mContext).getMyContactIds(getUserId());
    }

    public void resetSelection() {
        setSelectedAttendeeDetail(-1);
    }

    /**
     * Replaces the rows; the list is already filtered by searchText.
     */
    public void restore(ArrayList<AttendeeModel> items, String searchText) {
        // Keeps the given list itself rather than a copy, then redraws.
        mItems = items;
        notifyDataSetChanged();
    }

    public void setMyShowEnable(boolean isMyShowEnable) {
        this.isMyShowEnable = isMyShowEnable;
    }

    public void setSelectedAttendeeDetail(int attendeeId) {
        // Every selection change redraws the whole list.
        selectedAttendeeId = attendeeId;
        notifyDataSetChanged();
    }
}
