/*
 * Reads active news rows from the tb_news table and turns each one into a ShowdailyModel. It uses
 * the open(), mDatabase and close() members it inherits. getGlobalContent narrows the rows by the
 * app's website id and a transformed search term. getContent uses only the active flag and an
 * optional term. Both move the cursor from the first row to past the last row and always close it
 * and the database in finally. They return an empty list when there are no rows or when a
 * SQLException is caught.
 */
package com.melmebex.showdaily;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class ShowdailyDAOImpl extends BaseDAOImpl<ShowdailyModel> {

    /**
     * Kept so that row mapping can read the path configuration and the application can supply the
     * website id.
     */
    private Context mContext;

    public ShowdailyDAOImpl(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Maps the row under the cursor, so the caller must position it first. headlines, newsDate and
     * story_image are URI-decoded, while story is stored as read. imagePDF is set only for a
     * non-empty image name and is otherwise left at the model's default. For example, base path
     * "B/", news path "n/" and image "a%20b.png" give "B/n/a b.png".
     */
    private ShowdailyModel createNewsFromCursor(Cursor cursor) {
        ShowdailyModel showdailyModel = new ShowdailyModel();

        showdailyModel.setQuestion(Uri.decode(cursor.getString(cursor.getColumnIndex("headlines"))));
        showdailyModel.setAnswer(cursor.getString(cursor.getColumnIndex("story")));
        showdailyModel.setDate(Uri.decode(cursor.getString(cursor.getColumnIndex("newsDate"))));
        showdailyModel.setNewId(cursor.getInt(cursor.getColumnIndex("news_id")));
        if (!TextUtils.isEmpty(Uri.decode(cursor.getString(cursor.getColumnIndex(
                "story_image"))))) {
            showdailyModel.setImagePDF(
                    TBConfiguration.getInstence(mContext).getPathConfig().getBase_path() +
                            TBConfiguration.getInstence(mContext).getPathConfig().getNews() +
                            Uri.decode(cursor.getString(cursor.getColumnIndex("story_image"))));
        }
        return showdailyModel;
    }

    public ArrayList<ShowdailyModel> getGlobalContent(ShowdailyModel filterModel) {
        ArrayList<ShowdailyModel> contents = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            // A null or empty term becomes "", so the pattern below becomes "%%". That pattern
            // matches every row whose headline or story is non-null.
            String question = TextUtils.isEmpty(filterModel.getQuestion()) ? "" : filterModel.getQuestion().trim();
            // The term goes through TBUtils.dummyEncodeData1 before the wildcards are added, so
            // LIKE compares against that transformed form.
            question = TBUtils.dummyEncodeData1(question);
            question = "%" + question + "%";
            // All three values are bound as parameters, so quotes in the search text cannot change
            // the SQL. The website id comes from the TBApplication instance.
            cursor = mDatabase.rawQuery("select * from tb_news WHERE website_id=? AND is_active=1 " +
                    "AND (headlines LIKE ? OR story LIKE ?) " +
                    " order by order_index;",
                    new String[]{((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
                            question, question});
            // The row count is checked first, so moveToFirst is skipped on an empty result and the
            // list stays empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    contents.add(createNewsFromCursor(cursor));
                    cursor.moveToNext();
                }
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

    @Override
    public ArrayList<ShowdailyModel> getContent(ShowdailyModel filterModel) {
        ArrayList<ShowdailyModel> contents = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            // With no term, every active row is returned in order_index order. No website filter
            // is applied on this path.
            if (TextUtils.isEmpty(filterModel.getQuestion())) {
                cursor = mDatabase.query("tb_news", null, "is_active='1'", null, null, null,
                        "order_index", null);
            } else {
                // The headline is matched against the question and the story against the answer.
                // ShowdailyFragment puts the same trimmed text in both. Unlike getGlobalContent,
                // the term is not passed through dummyEncodeData1.
                String like1 = "%" + filterModel.getQuestion() + "%";
                String like2 = "%" + filterModel.getAnswer() + "%";
                cursor = mDatabase.query("tb_news", null, "is_active='1' and (headlines LIKE ? OR story LIKE ? )", new String[]{like1, like2}, null, null,
                        "order_index", null);
            }
            // Only writes a readable form of the query to the log; the query that actually runs is
            // the one built above.
            Logger.d("query", "select *  from tb_news where is_active='1' and (headlines LIKE '%" + filterModel.getQuestion() + "%' OR story LIKE '%" + filterModel.getAnswer() + "%') order by order_index;");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Applies the same column mapping and image-path rule as
                    // createNewsFromCursor.
                    ShowdailyModel model = new ShowdailyModel();
                    model.setQuestion(Uri.decode(cursor.getString(cursor.getColumnIndex("headlines"))));
                    model.setAnswer(cursor.getString(cursor.getColumnIndex("story")));
                    model.setDate(Uri.decode(cursor.getString(cursor.getColumnIndex("newsDate"))));
                    model.setNewId(cursor.getInt(cursor.getColumnIndex("news_id")));
                    if (!TextUtils.isEmpty(Uri.decode(cursor.getString(cursor.getColumnIndex(
                            "story_image"))))) {
                        model.setImagePDF(
                                TBConfiguration.getInstence(mContext).getPathConfig().getBase_path() +
                                        TBConfiguration.getInstence(mContext).getPathConfig().getNews() +
                                        Uri.decode(cursor.getString(cursor.getColumnIndex("story_image"))));
                    }
                    contents.add(model);

                    cursor.moveToNext();
                }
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
}
