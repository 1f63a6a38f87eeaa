/*
 * Binds a list of alerts to rows that show each title as HTML, and turns a row tap into a request
 * to show that alert's details. Each row's position is stored as its tag, and the shared click
 * listener reads it back to find the alert, serializes it with Gson into the "arg_detail" argument
 * of a new AlertsDetailContainer and passes that to the interaction listener. On tablets the
 * adapter also tracks the selected alert id and marks that row activated; restore, clear and
 * resetSelection change the data or selection and redraw the list.
 */
package com.melmebex.alert;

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

/**
 * This class is the adapter of the Alert List.
 */
public class AlertsListAdapter extends BaseAdapter {

	private final String TAG = this.getClass().getName();
    private LayoutInflater inflater;
    private ArrayList<AlertsModel> mItems;
    private OnFragmentInteractionListener mFragmentInteractionListener;
    private Context mContext;
    private boolean isTablet = false;
    /**
     * Id of the row drawn as activated on tablets; -1 means no selection.
     */
    private int currentAlertId = -1;
    private View.OnClickListener mClickListener;

    
    // The tablet flag is taken from the device, not from the isTablet argument.
    public AlertsListAdapter(Context context, ArrayList<AlertsModel> items, OnFragmentInteractionListener fragmentInteractionListener, boolean isTablet) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.mItems = items;
        this.mFragmentInteractionListener = fragmentInteractionListener;
        this.mContext = context;
        this.isTablet =  TBUtils.isTablet(context);
        
        // One listener is shared by every row and identifies the tapped row through the Integer
        // tag set in getView.
        mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on views that are not LinearLayout rows or carry no Integer tag are
				// ignored.
				if(v instanceof LinearLayout && v.getTag() instanceof Integer) {
					int pos = Integer.parseInt(v.getTag().toString());
					AlertsModel selectedAlert = mItems.get(pos);
					// An alert id of -1 marks an item with no detail data, which only shows a
					// toast.
					if (selectedAlert.getAlertId() != -1) {
						// On tablets the selection is recorded and the list redrawn so the new row
						// shows as activated.
						if (AlertsListAdapter.this.isTablet) {
							currentAlertId = selectedAlert.getAlertId();
							Logger.d(TAG, "Ecvent Id" + currentAlertId);
							notifyDataSetChanged();
						}
						if (mFragmentInteractionListener != null) {
							AlertsDetailContainer detailContainer = new AlertsDetailContainer();
							Bundle args = new Bundle();
							Gson gson = new Gson();
							// The whole model is passed as a JSON string under "arg_detail", so it
							// fits in the Bundle as plain text.
							String jsonObj = gson.toJson(selectedAlert);
							args.putString("arg_detail", jsonObj);
							detailContainer.setArguments(args);
							mFragmentInteractionListener.onFragmentInteraction(detailContainer);
						}
					}else {
                        TBToast.makeToast(mContext, mContext.getString(R.string.alert_data_not_available), Toast.LENGTH_SHORT).show();
                    }
				}
			}
		};
    }
    
    public void clear() {
    	mItems.clear();
    	notifyDataSetChanged();
    }

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	View rowView = convertView;
    	
    	
        // A recycled row is reused as is; its text, listener, tag and activation are all reset
        // below so it does not keep a previous item's state.
        if (rowView == null) {
            // If view was not inflated new view is created.
            rowView = inflater.inflate(R.layout.alerts_list_item, null);
        }
        TextView titleText = (TextView) rowView.findViewById(R.id.txt_alerts_title);
        
        AlertsModel alert = mItems.get(position);
        titleText.setText(Html.fromHtml(alert.getAlertTitle()));
        rowView.setOnClickListener(mClickListener);
        // The tag must be the current position, since a recycled row may have held another
        // position before.
        rowView.setTag(position);
        // Activation is set both ways on tablets because a recycled row may still be activated
        // from earlier; on phones it is left untouched.
        if (isTablet) {
            if (alert.getAlertId() == currentAlertId) {
                TBUtils.setActivatedCompat(mContext, rowView, true);
            } else {
                TBUtils.setActivatedCompat(mContext, rowView, false);
            }
        }
        
        return rowView;
    }
    
    /**
     * Clears the tablet selection so no row is drawn activated.
     */
    public void resetSelection() {
        currentAlertId = -1;
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the contents of the list given to the constructor instead of keeping the new list,
     * so the caller's original list changes too; a null or empty argument clears it.
     */
    public void restore(ArrayList<AlertsModel> models) {
    	if(models != null && !models.isEmpty()) {
    		mItems.clear();
			mItems.addAll(models);
			notifyDataSetChanged();
    	} else {
        	clear();
    	}
    }

    /**
     * This is only useful in multi-pane mode, where selection needs to be
     * shown.
     * 
     * @param alertId  The current select Alerts Id.
     */
    public void setSelectedAlert(int alertId) {
        // The id is compared with each alert's id in getView, so an id not present in the list
        // leaves no row activated.
        currentAlertId = alertId;
        notifyDataSetChanged();
    }
}
