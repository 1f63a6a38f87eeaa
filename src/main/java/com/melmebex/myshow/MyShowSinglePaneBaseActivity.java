/*
 * Host of the My Show screens on phones. SinglePaneActivity shows the subclass's pane with the
 * intent's extras as its arguments; this class answers the pane's navigation requests: a personal
 * event form replaces the pane (back stack) and gets a Save action, schedule lists open through the
 * home screen's module launcher, details and the booth map open their screens, and picking a city
 * place shows the places not yet in My City.
 */
package com.melmebex.myshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.schedule.ScheduleDetailActivity;
import com.melmebex.scheduleclone.ScheduleCloneDetailActivity;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotDetailActivity;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;

public abstract class MyShowSinglePaneBaseActivity extends SinglePaneActivity implements MyShowFragmentTransitionListener {

	/**
	 * Menu id of Save, shown while a form (a MyShowSendListener) is the pane; Home (808) stays.
	 */
	public static final int SAVE = 777;
	private static final int HOME = 808;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				invalidateOptionsMenu();
			}
		});
	}

	@Override
	public void setScreenTitle(String title) {
		if (title != null) {
			setTitle(title);
		}
	}

	@Override
	public void navigateFragmentTo(MyShowModule module, Bundle args) {
		Intent intent = null;
		switch (module) {
		case MYSHOW_MYSCHEDULE_PERSONAL_EVENT:
			Fragment form = new MyShowMySchedulePersonalEventFragment();
			form.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.root_container, form).addToBackStack(null).commit();
			break;
		case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT:
			HomeIconFragment.open(this, HomeIconFragment.Module.SCHEDULE, args);
			break;
		case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SIX:
			int type = args.getInt("EXTRA_SCHEDULE_TYPE");
			HomeIconFragment.open(this, type == 6 ? HomeIconFragment.Module.SCHEDULESIX : type == 5 ? HomeIconFragment.Module.SCHEDULEFIVE
					: type == 4 ? HomeIconFragment.Module.SCHEDULESUBCLONE : HomeIconFragment.Module.SCHEDULECLONE, args);
			break;
		case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL:
			intent = new Intent(this, ScheduleDetailActivity.class).putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			break;
		case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL:
			intent = new Intent(this, ScheduleCloneDetailActivity.class).putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			break;
		case MYSHOW_MYBOOTH_MAP_IT_EVENT:
			intent = new Intent(this, TopSpotDetailActivity.class).putExtra(Intent.EXTRA_TITLE, args.getString("BOOTH_NAME"));
			break;
		case MYSHOW_MYCITY_PICK:
			pickCityPlace();
			break;
		default:
			// CLOSE_DETAIL_LAYER: phones have no detail panel.
			break;
		}
		if (intent != null) {
			startActivity(args == null ? intent : intent.putExtras(args));
		}
	}

	/**
	 * Lists the places not yet in My City; the chosen one is added and the pane reloads.
	 */
	private void pickCityPlace() {
		final ArrayList<DestinationContentModel> places = GetMyCityPlacesTask.getPlaces(this, false);
		if (places.isEmpty()) {
			TBToast.makeToast(this, getString(R.string.no_results), Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[places.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = places.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle(R.string.myshow_add_to_mycity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyShowBaseFragment.changeRelation(MyShowSinglePaneBaseActivity.this, "tb_user_destination_relation", "destination_id",
						String.valueOf(places.get(which).getDestinationId()), true);
				Fragment pane = getSupportFragmentManager().findFragmentById(R.id.root_container);
				if (pane instanceof MyShowBaseFragment) {
					((MyShowBaseFragment) pane).setData();
				}
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * While a form is shown, only Save and Home are offered (subclasses call this last).
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof MyShowSendListener) {
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i).setVisible(menu.getItem(i).getItemId() == HOME || menu.getItem(i).getItemId() == SAVE);
			}
			if (menu.findItem(SAVE) == null) {
				MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, SAVE, 0, R.string.myshow_save), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment pane = getSupportFragmentManager().findFragmentById(R.id.root_container);
		if (item.getItemId() == SAVE && pane instanceof MyShowSendListener) {
			((MyShowSendListener) pane).save();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
