package com.melmebex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.schedule.ScheduleDetailActivity;
import com.melmebex.utility.TBToast;

/**
 * The home screen: the module list, and the modules that have only a fragment.
 */
public class HomeActivity extends BaseActivity implements OnFragmentInteractionListener,
        MyShowFragmentTransitionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // back on the module list, the title is the app's again
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setTitle(R.string.app_name);
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new HomeIconFragment()).commit();
            openModule(getIntent());
            // the first start pulls the show's data
            if (TextUtils.isEmpty(new DatabaseHandler(this).getRecordTbCheckUpdate(
                    ((TBApplication) getApplication()).getmWebsiteId()))) {
                sync(true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.sync).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sync) {
            sync(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pushes My Show and pulls the show's tables (only pulls when pullOnly), then shows the result.
     */
    private void sync(boolean pullOnly) {
        new SyncAsyncTask(this, new ServiceInterface<String>() {
            @Override
            public void onComplete(String result) {
                TBToast.makeToast(HomeActivity.this, result != null ? result : getString(R.string.sync_failed),
                        Toast.LENGTH_LONG).show();
            }
        }, pullOnly).execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openModule(intent);
    }

    /**
     * Opens the module named by the "module_name" extra: its fragment here, else its screen.
     */
    private void openModule(Intent intent) {
        HomeIconFragment.Module module = (HomeIconFragment.Module) intent.getSerializableExtra("module_name");
        if (module == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        extras.remove("module_name");
        Fragment pane = HomeIconFragment.createPane(module);
        if (pane == null) {
            HomeIconFragment.open(this, module, extras);
            return;
        }
        pane.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, pane)
                .addToBackStack(module.name()).commit();
        CharSequence title = extras.getCharSequence(Intent.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Shows the detail a list opened (e.g. an exhibitor's) in place of the list; Back returns to it.
     * Null (the notes list's back button) goes back.
     */
    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment)
                    .addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * My Check-ins, shown here, opens a session's detail; phones have no detail panel to close.
     */
    @Override
    public void navigateFragmentTo(MyShowModule module, Bundle args) {
        if (module == MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL) {
            startActivity(new Intent(this, ScheduleDetailActivity.class).putExtras(args)
                    .putExtra(Intent.EXTRA_TITLE, getString(R.string.detail)));
        }
    }

    @Override
    public void setScreenTitle(String title) {
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Called by lists when the detail shown beside them changed (tablets only).
     */
    public void onDetailDataChanged() {
    }
}
