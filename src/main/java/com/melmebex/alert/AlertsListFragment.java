package com.melmebex.alert;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.ListFragment;

import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Lists the active alerts stored in tb_alerts (a row without is_active counts as active), newest
 * first. With no alerts one row with id -1 stands for "no data"; its tap only shows a toast. Taps
 * on real rows go through AlertsListAdapter to the hosting activity.
 */
public class AlertsListFragment extends ListFragment {

	private AlertsListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AlertsListAdapter(getActivity(), new ArrayList<AlertsModel>(),
				(OnFragmentInteractionListener) getActivity(), TBUtils.isTablet(getActivity()));
		// restore empties the adapter's own list before it copies, so it gets a list of its own.
		mAdapter.restore(loadAlerts());
		setListAdapter(mAdapter);
		// The stored alerts show at once; the ones changed on the server since the last pull are
		// then loaded and the list shown again. A failed or cancelled load leaves it as it is.
		String websiteId = ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId();
		String updatedDate = DatabaseHandler.getDatabaseInstence(getActivity()).getRecordTbCheckUpdate(websiteId);
		new LoadDatabaseTableTask(getActivity(), new ServiceInterface<Boolean>() {
			@Override
			public void onComplete(Boolean loaded) {
				if (Boolean.TRUE.equals(loaded) && isAdded()) {
					mAdapter.restore(loadAlerts());
				}
			}
		}).execute("tb_alerts", websiteId, TBUtils.encodingData(updatedDate));
	}

	private ArrayList<AlertsModel> loadAlerts() {
		ArrayList<AlertsModel> alerts = new ArrayList<AlertsModel>();
		Cursor cursor = DatabaseHandler.getDatabaseInstence(getActivity()).getReadableDatabase().rawQuery(
				"select alert_id, alert_title, alert_description from tb_alerts where ifnull(is_active, 1)=1"
						+ " order by alert_id desc", null);
		while (cursor.moveToNext()) {
			alerts.add(new AlertsModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		if (alerts.isEmpty()) {
			alerts.add(new AlertsModel(-1, getString(R.string.alert_data_not_available), ""));
		}
		return alerts;
	}
}
