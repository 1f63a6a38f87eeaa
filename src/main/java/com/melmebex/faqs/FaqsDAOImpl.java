/*
 * Loads active FAQ rows from the local tb_faqs table into FAQModel objects, ordered by
 * order_index. Both queries take the search text from the model's question, pass it through
 * TBUtils.dummyEncodeData1 and match it with LIKE against the question or the answer. Each call
 * opens the database, reads every cursor row and closes the cursor and the database in finally;
 * a SQLException is printed and whatever was read so far is returned, never null.
 */
package com.melmebex.faqs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class FaqsDAOImpl extends BaseDAOImpl<FAQModel> {

	private String TAG = getClass().getName();

	public FaqsDAOImpl(Context context) {
		super(context);
		mContext = context;
	}

	public ArrayList<FAQModel> getGlobalContent(FAQModel model) {
		ArrayList<FAQModel> content = new ArrayList<FAQModel>();
		Cursor cursor = null;
		try {

			open();
			// An empty question makes the pattern "%%", so every row with a non-null question or
			// answer passes the text filter.
			String query = TBUtils
					.dummyEncodeData1(TextUtils.isEmpty(model.getQuestion()) ? ""
							: model.getQuestion().trim());
			query = "%" + query + "%";
			// Values go in as bound arguments, and the website id comes from the application
			// object, so only that website's FAQs are returned.
			cursor = mDatabase
					.rawQuery(
							"select faq_id, question_name, question_answer from tb_faqs"
									+ " WHERE website_id=? AND is_active=1 AND (question_name LIKE ? OR question_answer LIKE ?) order by order_index;",
							new String[] { ((TBApplication) mContext
									.getApplicationContext()).getmWebsiteId(),
									query, query });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FAQModel model1 = new FAQModel();
					// Ids are URI-decoded before being stored in the model.
					model1.setId(Uri.decode((cursor.getString(cursor
							.getColumnIndex("faq_id")))));
					model1.setQuestion(cursor.getString(cursor
							.getColumnIndex("question_name")));
					model1.setAnswer(cursor.getString(cursor
							.getColumnIndex("question_answer")));
					content.add(model1);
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

		return content;
	}

	@Override
	public ArrayList<FAQModel> getContent(FAQModel dataModel) {

		ArrayList<FAQModel> content = new ArrayList<FAQModel>();
		Cursor cursor = null;
		try {

			open();
			StringBuffer sb = new StringBuffer();

			// With no search text every active row is returned, without the website filter that
			// getGlobalContent applies.
			if (TextUtils.isEmpty(dataModel.getQuestion())) {
				sb.append("select *  from tb_faqs where is_active='1' order by order_index;");

				cursor = mDatabase.rawQuery(sb.toString(), null);
			} else {
				String temp = TBUtils.dummyEncodeData1(dataModel.getQuestion());
				// The encoded text is written back into the caller's model, so its question
				// differs after the call.
				dataModel.setQuestion(temp);
				sb.append("select *  from tb_faqs where is_active='1'AND (question_name LIKE ? OR question_answer LIKE ?)order by order_index;");

				cursor = mDatabase.rawQuery(

				sb.toString(), new String[] { "%" + dataModel.getQuestion() + "%",
						"%" + dataModel.getQuestion() + "%" });

			}
			Log.d(TAG, sb.toString());
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FAQModel model = new FAQModel();
					model.setId(Uri.decode((cursor.getString(cursor
							.getColumnIndex("faq_id")))));
					model.setQuestion(cursor.getString(cursor
							.getColumnIndex("question_name")));
					model.setAnswer(cursor.getString(cursor
							.getColumnIndex("question_answer")));
					content.add(model);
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

		return content;
	}

}
