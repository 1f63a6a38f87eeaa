package com.melmebex;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The home screen: the module list, and the modules that have only a fragment.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new HomeIconFragment()).commit();
            openModule(getIntent());
        }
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
    }

    /**
     * Called by lists when the detail shown beside them changed (tablets only).
     */
    public void onDetailDataChanged() {
    }
}
