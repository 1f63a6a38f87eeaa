/*
 * Shows speakers in a sticky-header list, grouped under a featured-speaker header or under the
 * upper-case first letter of the last name, and backs the fast-scroll index with the same headers.
 * Rows are built in getView, which tags each row and checkbox with its position. One shared click
 * listener reads that tag: a row click opens a SpeakerDetailContainer through the fragment
 * listener, and a checkbox click adds or removes the speaker through SpeakerDAOImpl. restore()
 * swaps in a new list and rebuilds the section index. currentSpeakerId holds the tablet selection
 * between getView calls.
 */
package com.melmebex.speaker;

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
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class SpeakerListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private final String TAG = getClass().getName();
    /**
     * Maps each section header to the first list position that has it; rebuilt by setUpIndexer and
     * emptied by clear().
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Unique section headers in sorted order, as returned by getSections() and indexed by
     * getPositionForSection().
     */
    private String[] sections;
    /**
     * Speaker id to draw as activated on tablets; -1 means no row is selected.
     */
    private int currentSpeakerId = -1;
    public JsonObject jsonreturnObject;
    private ArrayList<SpeakerModel> mItems;
    private LayoutInflater inflater;
    private Context mContext;


    private OnFragmentInteractionListener mFragmentInteractionListener;
    private boolean isTablet = false;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * When false, getHeaderId returns 0, getHeaderView returns null, and restore() skips building
     * the index.
     */
    private boolean isWithHerader = true;
    private boolean isMyShowEnable = true;
    private boolean isForScheduleDetail;
    private boolean isExpert = false;

    /**
     * items is kept by reference, not copied, so clear() and later changes act on the caller's own
     * list.
     */
    public SpeakerListAdapter(Context context, ArrayList<SpeakerModel> items, OnFragmentInteractionListener mFragmentInteractionListener, boolean isForScheduleDetail) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);

        mItems = items;
        mContext = context;
        isTablet = TBUtils.isTablet(context);
        this.mFragmentInteractionListener = mFragmentInteractionListener;
        this.isForScheduleDetail = isForScheduleDetail;
        mImageLoader = ImageLoader.getInstance();

        JsonObject data = new JsonObject();
        data.addProperty("Speakers_FeaturedSpeaker", "");
        // Asks the configuration for the label keyed "Speakers_FeaturedSpeaker"; getSectionHeader
        // reads that key from the result and falls back to "Featured Speaker" when it is empty.
        jsonreturnObject = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(data);


        // The no_img drawable stands in while an image loads, when the URL is empty and when
        // loading fails; loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_img).showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Both rows and checkboxes carry their adapter position as the view tag, set in getView, and
     * that tag is how this listener finds the model.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows are matched by their LinearLayout type, so this relies on the root of
            // speaker_list_item being a LinearLayout.
            if (v instanceof LinearLayout) {
                if (v.getTag() instanceof Integer) {
                    int pos = Integer.parseInt((v.getTag()).toString());
                    SpeakerModel speakerModel = mItems.get(pos);
                    // A speaker id of -1 marks an entry with no detail data; such rows also get no
                    // arrow in getView and only show a toast here.
                    if (speakerModel.getSpeakerId() != -1) {
                        if (isTablet) {
                            // On tablets the clicked id is kept and the list refreshed, so getView
                            // marks that row as activated.
                            currentSpeakerId = speakerModel.getSpeakerId();
                            Logger.d(TAG, "Ecvent Id" + currentSpeakerId);
                            notifyDataSetChanged();
                        }
                        if (mFragmentInteractionListener != null) {
                            SpeakerDetailContainer f = new SpeakerDetailContainer();
                            Bundle arguments = new Bundle();
                            // The model is handed over twice: as a static field on
                            // SpeakerDetailFragment and as JSON under "arg_detail", which
                            // SpeakersListActivity forwards to the detail screen.
                            SpeakerDetailFragment.speakerModel = speakerModel;
                            arguments.putString("arg_detail", new Gson().toJson(speakerModel));
                            f.setArguments(arguments);
                            mFragmentInteractionListener.onFragmentInteraction(f);
                        }
                    } else {
                        if (!isExpert)
                            TBToast.makeToast(mContext, mContext.getString(R.string.speaker_data_not_available), Toast.LENGTH_SHORT).show();
                        else
                            TBToast.makeToast(mContext, mContext.getString(R.string.expert_data_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (v instanceof CheckBox) {
                Logger.d(TAG, "Check Box clicked " + v.getTag());

                int pos = Integer.parseInt((v.getTag()).toString());
                SpeakerModel speakerModel = mItems.get(pos);
                // Stamps the model with the current user id before saving; an empty id from the
                // application becomes 0.
                if (!TextUtils.isEmpty(((TBApplication) mContext.getApplicationContext()).getUserId_2())) {
                    speakerModel.setUserId(Integer.parseInt(((TBApplication) mContext.getApplicationContext()).getUserId_2()));
                } else {
                    speakerModel.setUserId(0);
                }
                CheckBox checkBox = (CheckBox) v;
                addToMySpeaker(speakerModel);
                // Lets the home screen react when a speaker is added or removed while this list is
                // inside HomeActivity.
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).onDetailDataChanged();
                }

                Logger.d(TAG, "Status " + checkBox.isChecked());
            }
        }
    };

    /**
     * Toggles the model's "added" flag and writes the change through the DAO. The flag is flipped
     * before the DAO call, so if that call throws, the model keeps its new value and the exception
     * is only printed.
     */
    private void addToMySpeaker(final SpeakerModel model) {
        try {
            SpeakerDAOImpl speakerDAO = new SpeakerDAOImpl(mContext);
            if (model.isAddedToMyshow()) {
                TBToast.makeToast(mContext, mContext.getString(R.string.removed_from_mycontact), "Removed", Toast.LENGTH_SHORT).show();
                model.setAddedToMyshow(false);
                speakerDAO.removeSpeakerToMyContacts(model);
            } else {
                TBToast.makeToast(mContext, mContext.getString(R.string.added_to_mycontact), "Added", Toast.LENGTH_SHORT).show();
                model.setAddedToMyshow(true);
                speakerDAO.addSpeakerToMyContacts(model);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Remember that these have to be static, postion=1 should always return
     * the same Id that is.
     */
    @Override
    public long getHeaderId(int position) {
        // Without headers every row reports id 0, so they all share one group.
        if (!isWithHerader)
            return 0;

        // the section header text is what headers are based upon
        return getSectionHeader(mItems.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        Logger.d(TAG, "getHeaderView");


        HeaderViewHolder holder;
        if (!isWithHerader)
            return null;

        // Recycled header views keep their HeaderViewHolder in the tag, so the TextView is looked
        // up only when a view is first inflated.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.txt_list_header);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // set header text as the section header of the item

        holder.text1.setText("" + getSectionHeader(mItems.get(position)));
        return convertView;
    }

    // Override BaseAdapter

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
        // The position serves as the id, so ids are not stable across restore() calls.
        return position;
    }

    /**
     * Resets the section index along with the items, so getSections() and getPositionForSection()
     * see an empty index instead of stale entries.
     */
    public void clear() {
        alphaIndexer = new HashMap<>();
        sections = new String[0];
        mItems.clear();
        notifyDataSetChanged();
    }

    // render your view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their earlier state, which is why each optional view below is set
        // both visible and gone.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.speaker_list_item, null);
        }
        TextView nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
        TextView cmpnyTxt = (TextView) convertView.findViewById(R.id.txt_cmpny_name);
        TextView designationTxt = (TextView) convertView.findViewById(R.id.txt_designation);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.profile_image);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_add_toschedule);

        String hasMySpeakers = TBConfiguration.getInstence(mContext).getAppConfig().getHasMySpeakers();
        // The app configuration decides whether the checkbox shows: any value except empty or "0"
        // shows it, and isMyShowEnable can still hide it further down.
        if (!TextUtils.isEmpty(hasMySpeakers) && !"0".equals(hasMySpeakers)) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }


        SpeakerModel model = mItems.get(position);
        if (model.getSpeakerId() == -1) {
            convertView.findViewById(R.id.hope_arrow).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.hope_arrow).setVisibility(View.VISIBLE);
        }


        // Both names present gives "Last, First", e.g. "Smith" and "Ann" become "Smith, Ann"; if
        // one name is empty, only the other is shown. Each text is URI-decoded and then parsed as
        // HTML.
        if (TextUtils.isEmpty(model.getSpeakerLastName()) || TextUtils.isEmpty(model.getSpeakerName())) {
            if (TextUtils.isEmpty(model.getSpeakerName())) {
                nameTxt.setText(Html.fromHtml(Uri.decode(model.getSpeakerLastName())));
            } else
                nameTxt.setText(Html.fromHtml(Uri.decode(model.getSpeakerName())));
        } else {
            nameTxt.setText(Html.fromHtml(Uri.decode(model.getSpeakerLastName() + ", " + model.getSpeakerName())));
        }


        mImageLoader.displayImage(model.getSpeakerImageURL(), imageView, options);
        if (isForScheduleDetail) {
            convertView.findViewById(R.id.list_item).setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }

        if (isMyShowEnable) {
            checkBox.setOnClickListener(mClickListener);
            // The checkbox state comes from the model on every bind, so a recycled checkbox never
            // keeps a previous row's tick.
            checkBox.setTag(position);
            if (model.isAddedToMyshow()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getSpeakerComapnyName())) {
            cmpnyTxt.setVisibility(View.VISIBLE);
            cmpnyTxt.setText(Html.fromHtml(Uri.decode(model.getSpeakerComapnyName())));
        } else {
            cmpnyTxt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getSpeakerTitle())) {
            designationTxt.setVisibility(View.VISIBLE);
            designationTxt.setText(Html.fromHtml(Uri.decode(model.getSpeakerTitle())));
        } else {
            designationTxt.setVisibility(View.GONE);
        }

        // Selection highlighting applies only on tablets outside the schedule-detail view, and it
        // is cleared on rows whose id does not match.
        if (!isForScheduleDetail) {
            if (isTablet) {
                if (currentSpeakerId == model.getSpeakerId()) {
                    TBUtils.setActivatedCompat(mContext, convertView, true);
                } else {
                    TBUtils.setActivatedCompat(mContext, convertView, false);
                }
            }
        }

        convertView.setOnClickListener(mClickListener);
        // The row's tag is its position, which the click listener parses to find the model.
        convertView.setTag(position);
        return convertView;
    }

    public class HeaderViewHolder {
        public TextView text1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Indexes past the end of sections map to position 0; otherwise the answer is the first
        // position stored for that header.
        return (sections.length > section ? alphaIndexer.get(sections[section]) : 0);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 1 when headers are on and 0 when they are off, whatever
        // the position.
        if (!isWithHerader)
            return 0;

        return 1;
    }

    // Featured speakers share one header; others are grouped by the first letter of the last name, or '#'
    private String getSectionHeader(SpeakerModel model) {
        char headerChar = '#';
        // A featured speaker is grouped by this flag alone, whatever the last name.
        if (model.getFeatured_speaker().equals("1")) {
            String headerTitle = "Featured Speaker";
            if (!TextUtils.isEmpty(jsonreturnObject.get("Speakers_FeaturedSpeaker").getAsString())) {
                headerTitle = jsonreturnObject.get("Speakers_FeaturedSpeaker").getAsString();
            }
            return headerTitle;
        }
        if (!TextUtils.isEmpty(model.getSpeakerLastName())) {
            // The first character of the upper-cased last name is kept only if it is an ASCII
            // letter; for example, "smith" gives "S", while "Ørsted" or "1st" gives "#". An empty
            // last name also gives "#".
            headerChar = model.getSpeakerLastName().toUpperCase(Locale.getDefault()).charAt(0);
            if ((headerChar >= 'a' && headerChar <= 'z') || (headerChar >= 'A' && headerChar <= 'Z')) {

            } else {
                headerChar = '#';
            }
        }
        return "" + Character.toUpperCase(headerChar);
    }

    @Override
    public Object[] getSections() {
        return sections;

    }


    /**
     * Records the first position of each header, then sorts the headers. For example, headers
     * [Featured Speaker, A, A, B] give {Featured Speaker:0, A:1, B:3} and the sections ["A", "B",
     * "Featured Speaker"]; "#" sorts before letters.
     */
    private void setUpIndexer() {

        alphaIndexer = new HashMap<String, Integer>();

        int size = mItems.size();

        for (int i = 0; i < size; i++) {

            // We store the section header of the item, and its first index.
            String headr = getSectionHeader(mItems.get(i)).toString();
            // Only the first occurrence is stored, so a header that appears again later still
            // points at its earliest position.
            if (!alphaIndexer.containsKey(headr)) {
                alphaIndexer.put(headr, i);
            }
        }

        // now we have an hashmap containing for each unique header
        // the index at the list

        Set<String> sectionLetters = alphaIndexer.keySet();

        // sort them to avoid random sections order
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

        Collections.sort(sectionList);

        sections = new String[sectionList.size()];

        for (int j = 0; j < sectionList.size(); j++) {
            sections[j] = sectionList.get(j);
        }

    }

    public void isExpert(boolean isExpert) {
        this.isExpert = isExpert;
    }

    public void resetSelection() {
        currentSpeakerId = -1;
        notifyDataSetChanged();
    }

    /**
     * The given list replaces the current one by reference (null by a new empty list); an empty
     * list is routed through clear(), which also resets the index.
     */
    public void restore(ArrayList<SpeakerModel> items) {
        mItems = items != null ? items : new ArrayList<SpeakerModel>();
        if (items == null || items.isEmpty()) {
            clear();
        } else {
            if (isWithHerader)
                setUpIndexer();
            notifyDataSetChanged();
        }
    }

    public void setForScheduleDetail(boolean isForScheduleDetail) {
        this.isForScheduleDetail = isForScheduleDetail;
    }

    public void setMyShowEnable(boolean isMyShowEnable) {
        this.isMyShowEnable = isMyShowEnable;
    }

    public void setWithHerader(boolean isWithHerader) {
        this.isWithHerader = isWithHerader;
    }
}
