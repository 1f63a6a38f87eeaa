/*
 * Binds the user's saved booths, held as exhibitor models, to list rows showing name and booth
 * number. Each row has a delete button in edit mode and a map-it button when the exhibitor has a
 * floor plan. Both buttons carry their row position in the view tag and share this adapter's
 * onClick. Map-it passes the exhibitor's details to the hosting activity, which opens the map
 * screen. Delete removes the booth from the database and the list at once and starts an online
 * delete. It queues a pending delete when the server reply is empty or "0", then reports through
 * the given edit listener whether editing is still worth offering.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorDetailFragment;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyBoothListAdapter extends BaseAdapter implements MyShowEditListener, OnClickListener {
	private LayoutInflater inflater;
	public ArrayList<ExhibitorModel> myBoothList;
	/**
	 * On tablets the row whose booth value equals this id is drawn as activated. setcurrentboothId
	 * changes it without a redraw; resetSelection changes it and redraws.
	 */
	public String currentBoothId = "0";
	public boolean isEdit = false;
	public String TAG = getClass().getName();
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public MyShowEditListener myShowEditListener;
	public Context context;
	/**
	 * Module labels looked up for the Exhibitors_MapIt key; a non-empty value replaces the map-it
	 * button's text in every row.
	 */
	public JsonObject jsonreturnObject;

	public MyShowMyBoothListAdapter(Context context, ArrayList<ExhibitorModel> myBoothList, MyShowEditListener myShowEditListener) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.myBoothList = myBoothList;
		this.myShowEditListener = myShowEditListener;

		JsonObject query = new JsonObject();
		query.addProperty("Exhibitors_MapIt", "");
		jsonreturnObject = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(query);

		try {
			// The cast fails when the context is not a MyShowFragmentTransitionListener; only a
			// log line is written and the field stays null.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;

		} catch (ClassCastException e) {
			Logger.d(TAG, "Activity: " + context.getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
		}
	}

	/**
	 * The number of items in the list is the number of booths.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return myBoothList.size();
	}

	/**
	 * Returns the booth at the given position.
	 * 
	 * @param position
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return myBoothList.get(position);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myshow_mybooths_list_item, parent, false);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			holder.btn_event_mapit = (TextView) convertView.findViewById(R.id.btn_event_mapit);
			holder.imageButtonDelete = (ImageButton) convertView.findViewById(R.id.imageButtonDelete);

			// Bind the data efficiently with the holder.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView.
			holder = (ViewHolder) convertView.getTag();
		}

		// Names and booth values go through Uri.decode before display, so percent-escapes such as
		// %20 show as a space.
		holder.txt_name.setText(Uri.decode(myBoothList.get(position).getExhibitorName()));
		holder.txt_number.setText(Uri.decode(String.valueOf(myBoothList.get(position).getExhibitorBooth())));
		// Rows are recycled, so both branches set the visibility, and the tag is rewritten so a
		// reused button deletes the row it now shows.
		if (isEdit) {
			holder.imageButtonDelete.setVisibility(View.VISIBLE);
			holder.imageButtonDelete.setOnClickListener(this);
			holder.imageButtonDelete.setTag(position);
		} else {
			holder.imageButtonDelete.setVisibility(View.GONE);
		}
		// INVISIBLE keeps the button's space in the row, while GONE on the delete button removes
		// it.
		if (TextUtils.isEmpty(myBoothList.get(position).getExhibitorFloorPlan())) {
			holder.btn_event_mapit.setVisibility(View.INVISIBLE);
		} else {
			// With an empty label the button keeps its existing text, from the layout or from an
			// earlier bind of the recycled row.
			if (!TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_MapIt").getAsString())) {
				holder.btn_event_mapit.setText(jsonreturnObject.get("Exhibitors_MapIt").getAsString());
			}
			holder.btn_event_mapit.setVisibility(View.VISIBLE);
			holder.btn_event_mapit.setTag(position);
			holder.btn_event_mapit.setOnClickListener(this);
		}
		// Each row is explicitly set or cleared, because a recycled view may still carry the
		// previous row's activated state.
		if (TBUtils.isTablet(context)) {
			if (myBoothList.get(position).getExhibitorBooth().equals(currentBoothId)) {
				TBUtils.setActivatedCompat(context, convertView, true);

			} else {
				TBUtils.setActivatedCompat(context, convertView, false);
			}

		}

		return convertView;
	}

	public class ViewHolder {

		public TextView txt_name;
		public TextView txt_number;
		public TextView btn_event_mapit;
		public ImageButton imageButtonDelete;
	}

	@Override
	public void isEdit(boolean isEdit) {
		// Redrawing every visible row is what shows or hides the delete buttons for the new mode.
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public void toggleEdit() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_event_mapit:
			// The tag written in getView is the row position, boxed as an Integer.
			ExhibitorModel selectedModelMapIT = myBoothList.get((Integer) v.getTag());
			// The model is also handed over through a static field on ExhibitorDetailFragment,
			// alongside the bundle values.
			ExhibitorDetailFragment.exhibitorModel = selectedModelMapIT;
			Bundle bundle = new Bundle();
			bundle.putString("floorplan_name", Uri.decode(selectedModelMapIT.getExhibitorFloorPlan()));
			bundle.putString("BOOTH_LOCATION", Uri.decode(selectedModelMapIT.getExhibitorBooth()));
			bundle.putString("BOOTH_NAME", Uri.decode(selectedModelMapIT.getExhibitorName()));
			bundle.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
			bundle.putBoolean("can_back", false);
			// Navigation is done by the host activity, with can_back passed as false.
			myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYBOOTH_MAP_IT_EVENT, bundle);
			break;
		case R.id.imageButtonDelete:
			ExhibitorModel sModelToDelete = myBoothList.get((Integer) v.getTag());
			// The current user id is stored on the model so a queued delete below can record whose
			// relation it removes.
			sModelToDelete.setUserId(((TBApplication) context.getApplicationContext()).getUserId_2());
			final ExhibitorDAOImpl exhibitorDAOImpl = new ExhibitorDAOImpl(context);
			// Delete online; if that fails, queue the delete operation locally
			new SyncDeleteMyShowOnline(context, new GetRelData("tb_user_exhibitor_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(),
					"exhibitor_id", sModelToDelete.getExhibitorId().toString()), new ServiceInterface<String>() {
				@Override
				public void onComplete(String response) {
					if (TextUtils.isEmpty(response) || "0".equals(response)) {
						// An empty or "0" reply counts as a failed online delete, so a pending
						// delete is recorded for the tb_user_exhibitor_relation table, keyed by
						// exhibitor_id, exhibitor id and user id.
						exhibitorDAOImpl.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", sModelToDelete.getExhibitorId().toString(), "delete",
								sModelToDelete.getUserId().toString());
					}
				}
			}).execute();
			// Local removal does not wait for the server: the database entry and list item go
			// right away, while the online call finishes later.
			exhibitorDAOImpl.removeExhibitorFromMyBooths(sModelToDelete);
			myBoothList.remove(sModelToDelete);
			// Removing the last booth reports false here, letting the listener stop offering edit
			// for an empty list.
			showEdit(myBoothList != null && !myBoothList.isEmpty());
			notifyDataSetChanged();
			TBToast.makeToast(context, context.getString(R.string.removed_from_mybooth), "Removed", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	public void resetSelection() {
		// After this, on tablets no row is drawn as activated.
		currentBoothId = null;
		notifyDataSetChanged();
	}

	/**
	 * There is no redraw here, so the highlight changes only on the next getView pass.
	 */
	public void setcurrentboothId(String currentBoothId) {
		this.currentBoothId = currentBoothId;
	}

	@Override
	public void showEdit(boolean toshow) {
		// Forwards to the listener passed to the constructor and does nothing when it is null.
		if (myShowEditListener != null) {
			myShowEditListener.showEdit(toshow);
		}
	}
}
