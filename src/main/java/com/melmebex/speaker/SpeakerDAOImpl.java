/*
 * Reads active speakers from tb_speakers, each marked with whether the current user keeps it in
 * My Contacts (tb_user_speaker_relation), and adds or removes that relation. Speakers have no
 * online insert or delete, so every change is also recorded for the next sync.
 */
package com.melmebex.speaker;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;

import java.sql.SQLException;
import java.util.ArrayList;

public class SpeakerDAOImpl extends BaseDAOImpl<SpeakerModel> {

    private static final String RELATION = "tb_user_speaker_relation";

    public SpeakerDAOImpl(Context context) {
        super(context);
    }

    /**
     * Active speakers whose first name, last name or company contains the filter's speaker name
     * (all of them when it is empty). Featured speakers come first, then the rest by last name, so
     * every header's rows stay together.
     */
    @Override
    public ArrayList<SpeakerModel> getContent(SpeakerModel filter) {
        ArrayList<SpeakerModel> contents = new ArrayList<>();
        String userId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();
        String term = "%" + (filter == null ? "" : filter.getSpeakerName().trim()) + "%";
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.rawQuery("select s.*, (select count(*) from " + RELATION
                    + " r where r.speaker_id = s.speaker_id and r.user_id = ?) as added from tb_speakers s"
                    + " where s.is_active = 1 and (ifnull(s.speaker_name, '') || ' ' || ifnull(s.speaker_last_name, '')"
                    + " || ' ' || ifnull(s.speaker_company_name, '')) LIKE ?"
                    + " order by s.featured_speaker desc, upper(s.speaker_last_name), upper(s.speaker_name)",
                    new String[]{TextUtils.isEmpty(userId) ? "0" : userId, term});
            while (cursor.moveToNext()) {
                SpeakerModel model = new SpeakerModel();
                model.setSpeakerId(cursor.getInt(cursor.getColumnIndex("speaker_id")));
                model.setSpeakerName(cursor.getString(cursor.getColumnIndex("speaker_name")));
                model.setSpeakerLastName(cursor.getString(cursor.getColumnIndex("speaker_last_name")));
                model.setSpeakerComapnyName(cursor.getString(cursor.getColumnIndex("speaker_company_name")));
                model.setSpeakerTitle(cursor.getString(cursor.getColumnIndex("speaker_title")));
                model.setSpeakerImageURL(cursor.getString(cursor.getColumnIndex("speaker_image")));
                model.setFeatured_speaker(cursor.getString(cursor.getColumnIndex("featured_speaker")));
                model.setAddedToMyshow(cursor.getInt(cursor.getColumnIndex("added")) > 0);
                contents.add(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return contents;
    }

    /**
     * Adds the speaker to the model's user's contacts, which the list's checkbox keeps.
     */
    public void addSpeakerToMyContacts(SpeakerModel model) {
        addRelation(RELATION, "speaker_id", String.valueOf(model.getUserId()), String.valueOf(model.getSpeakerId()));
        insertOperation(RELATION, "speaker_id", String.valueOf(model.getSpeakerId()), "insert",
                String.valueOf(model.getUserId()));
    }

    public void removeSpeakerToMyContacts(SpeakerModel model) {
        removeRelation(RELATION, "speaker_id", String.valueOf(model.getUserId()), String.valueOf(model.getSpeakerId()));
        insertOperation(RELATION, "speaker_id", String.valueOf(model.getSpeakerId()), "delete",
                String.valueOf(model.getUserId()));
    }
}
