package com.melmebex.myshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in the stand-in server's user 7 of a synced app, runs background work at once, and reads
 * My Show screens.
 */
abstract class MyShowTestBase {

	final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		signin.SignIn.signIn(app);
		// the show's data is already here: Home's first-start pull is not wanted
		sql("insert into tb_check_update values ('101', '2027-01-01 00:00:00')");
	}

	/** Runs a statement, or (for a select count) returns the count. */
	long sql(String sql, Object... args) {
		SQLiteDatabase db = DatabaseHandler.getDatabaseInstence(app).getWritableDatabase();
		if (sql.startsWith("select")) {
			return DatabaseUtils.longForQuery(db, sql, null);
		}
		db.execSQL(sql, args);
		return -1;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the module the way Home does and returns the screen it starts. */
	<A extends Activity> A open(HomeIconFragment.Module module, Class<A> type) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeIconFragment.open(home, module, null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		A activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Protects the module with a passcode. */
	void lock(HomeIconFragment.Module module) {
		AppModuleInfo info = TBConfiguration.getInstence(app).getAppConfig().getModuleInfo(module);
		info.setIs_active(3);
		info.setPasscode("4711");
	}

	/** Taps the screen's add with only the given modules unlocked; tells whether it asked for a passcode. */
	static boolean asksPasscode(FragmentActivity screen, int add, String unlockedModules) {
		TBUtils.addPreferences("ENABLED_MODULES", unlockedModules, screen);
		shadowOf(screen).clickMenuItem(add);
		idle();
		DialogFragment passcode = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment");
		if (passcode != null) {
			passcode.dismiss();
			idle();
		}
		return passcode != null;
	}

	/** The txt_name texts of the adapter's rows (header rows give their header text). */
	static List<String> names(Adapter adapter, ViewGroup parent) {
		idle();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(text(adapter.getView(i, null, parent), R.id.txt_name));
		}
		return names;
	}

	static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.list);
		return names(list.getAdapter(), list);
	}

	static String text(View view, int id) {
		View found = view.findViewById(id);
		return found == null ? null : ((TextView) found).getText().toString();
	}
}
