/*
 * Binds a list of FAQ models to rows that show each question rendered from HTML. A tap reads the
 * row's position from its tag, serializes that model to JSON under "arg_detail" in a new
 * FAQDetailContainer, also stores it in FAQDetailFragment.faqmodel, and hands the container to the
 * interaction listener. On tablets the tapped question's id is remembered and its row drawn as
 * activated. The adapter keeps the list reference it was given, so clear and restore change that
 * same list.
 */
package com.melmebex.faqs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class FAQListAdapter extends BaseAdapter {

	private final String TAG = getClass().getName();
	/**
	 * LayoutInflater object for layout inflation.
	 */
	private LayoutInflater inflater;
	/**
	 * List of items or list of models.
	 */
	private ArrayList<FAQModel> mItems;
	/**
	 * listener object
	 */
	private OnFragmentInteractionListener mFragmentInteractionListener;
	private Context mContext;
	/**
	 * Id of the selected question on tablets; the empty string means none is selected.
	 */
	private String currentQueId = "";
	private boolean isTablet = false;
	
	public FAQListAdapter(Context context, ArrayList<FAQModel> items,
			OnFragmentInteractionListener mFragmentInteractionListener) {
	
		this.inflater = LayoutInflater.from(context);
		this.mItems = items;
		this.mFragmentInteractionListener = mFragmentInteractionListener;
		this.mContext = context;
		isTablet = TBUtils.isTablet(context);
		
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.faqs_list_item, null);
		}
		TextView txtQueName = (TextView) row
				.findViewById(R.id.txt_question_name);
		FAQModel qa = mItems.get(position);
		txtQueName.setText(Html.fromHtml(qa.getQuestion()));
		row.setOnClickListener(mClickListener);
		// The click listener reads this position back to find the model.
		row.setTag(position);
		// On tablets the activated state is set on every bind, so a recycled row doesn't keep an
		// old highlight.
		if(isTablet){
			if (qa.getId().equals(currentQueId))
				TBUtils.setActivatedCompat(mContext,row, true);
			else
				TBUtils.setActivatedCompat(mContext,row, false);
		}
		return row;
	

	}
	public void resetSelection() {
		currentQueId = "";
		notifyDataSetChanged();
	}
	/**
	 * On click listener for the holder.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Only LinearLayout rows carrying an Integer tag are handled; other clicks are
			// ignored.
			if (v instanceof LinearLayout) {
				if (v.getTag() instanceof Integer) {
					int tag = Integer.parseInt(v.getTag().toString());
					FAQModel obj = mItems.get(tag);

					// A null id shows a short toast instead of opening the detail.
					if (obj.getId() != null) {
						if(isTablet){
							currentQueId=obj.getId();
							Logger.d(TAG, "Ecvent Id"+currentQueId);

							notifyDataSetChanged();
						}
						if(mFragmentInteractionListener!=null){
							FAQDetailContainer detailContainer = new FAQDetailContainer();
							Bundle data=new Bundle();
							
							FAQDetailFragment.faqmodel=obj;
							Gson mGsonObj = new Gson();
							String faqmodel = mGsonObj.toJson(obj);
							
							data.putString("arg_detail", faqmodel);
							detailContainer.setArguments(data);
							mFragmentInteractionListener.onFragmentInteraction(detailContainer);
						}
					} else {
						TBToast.makeToast(mContext,mContext.getString(R.string.speaker_data_not_available), Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
	};

	/**
	 * Restores the provided items in adapter.
	 * 
	 * @param items
	 *            provides list of items to restore.
	 */
	public void restore(ArrayList<FAQModel> items) {
		// Null or empty input clears the list; otherwise items are appended to what is already
		// there rather than replacing it.
		if (items == null || items.isEmpty()) {
			clear();
			return;
		}
		mItems.addAll(items);
		notifyDataSetChanged();
	}

}
