package com.melmebex.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in user 7, runs the loaders' background work at once, and reads the sectioned lists.
 */
abstract class PeopleTestBase {

    final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TBUtils.addPreferences("user_id", "7", app);
    }

    void sql(String sql, Object... args) {
        DatabaseHandler.getDatabaseInstence(app).getWritableDatabase().execSQL(sql, args);
    }

    long count(String sql, String... args) {
        return DatabaseUtils.longForQuery(DatabaseHandler.getDatabaseInstence(app).getReadableDatabase(), sql, args);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list's rows as the screen builds them: "header/name", or "/name" under the same header.
     */
    static List<String> rows(Activity activity) {
        idle();
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            String header = row.getChildCount() == 2 ? ((TextView) row.getChildAt(0)).getText().toString() : "";
            rows.add(header + "/" + ((TextView) row.findViewById(R.id.txt_name)).getText());
        }
        return rows;
    }

    /**
     * The row at this position, without its section header.
     */
    static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return row.getChildAt(row.getChildCount() - 1);
    }

    /**
     * The text of the list's empty view, or null when it is hidden or loading.
     */
    static String emptyMessage(Activity activity) {
        ViewFlipper empty = activity.findViewById(android.R.id.empty);
        return empty.getVisibility() == View.VISIBLE && empty.getCurrentView().getId() == R.id.noitems_text
                ? ((TextView) empty.getCurrentView()).getText().toString() : null;
    }
}
