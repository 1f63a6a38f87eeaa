package com.melmebex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * The home screen's list of the website's active modules; a tap opens the module, after its
 * passcode where it has one.
 */
public class HomeIconFragment extends Fragment {

    public enum Module {
        SCHEDULE, SCHEDULECLONE, SCHEDULESUBCLONE, SCHEDULEFIVE, SCHEDULESIX, ATTENDEES, SPEAKERS, EXHIBITORS,
        FAQS, ALERTS, SHOWDAILY, ABOUT, MYBOOTHS, MYCITY, MYCONTACTS, MYSCHEDULE, MYSCHEDULECLONE,
        MYSCHEDULESIX, MYCHECKINS, MYNOTES, MYPROFILE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<AppModuleInfo> modules = TBConfiguration.getInstence(getActivity()).getModules();
        ArrayList<String> names = new ArrayList<>();
        for (AppModuleInfo module : modules) {
            names.add(module.getIcon_name());
        }
        ListView list = (ListView) inflater.inflate(R.layout.fragment_home_icons, container, false);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.home_icon_item, names));
        list.setOnItemClickListener((parent, view, position, id) -> onModuleClick(modules.get(position)));
        return list;
    }

    private void onModuleClick(AppModuleInfo module) {
        if (module.getIs_active() == 3
                && !TBUtils.getPreferences("PASSCODE", "", getActivity()).equals(module.getPasscode())
                && !TBUtils.getPreferences("ENABLED_MODULES", "", getActivity())
                .contains(module.getCurrModule().name() + ",")) {
            final UserPasscodeDialog dialog = new UserPasscodeDialog();
            dialog.setTargetedModule(module);
            dialog.show(getParentFragmentManager().beginTransaction(), "user_details_dialog_fragment");
            dialog.setServiceInterface(result -> {
                if (result != null) {
                    open(getActivity(), result.getCurrModule(), null);
                } else {
                    dialog.dismiss();
                }
            });
        } else {
            open(getActivity(), module.getCurrModule(), null);
        }
    }

    /**
     * Opens a module's screen, titled with its icon name, with the extras handed on.
     */
    public static void open(Context context, Module module, Bundle extras) {
        Intent intent;
        switch (module) {
            case EXHIBITORS:
            case ABOUT:
            case MYCHECKINS:
            case MYNOTES:
                // shown inside the home screen
                intent = new Intent(context, HomeActivity.class).putExtra("module_name", module);
                break;
            case ALERTS:
                intent = new Intent(context, com.melmebex.alert.AlertsActivity.class);
                break;
            case FAQS:
                intent = new Intent(context, com.melmebex.faqs.FAQListActivity.class);
                break;
            case SHOWDAILY:
                intent = new Intent(context, com.melmebex.showdaily.ShowdailyListActivity.class);
                break;
            default:
                return;
        }
        AppModuleInfo info = TBConfiguration.getInstence(context).getAppConfig().getModuleInfo(module);
        if (info != null) {
            intent.putExtra(Intent.EXTRA_TITLE, info.getIcon_name());
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * The fragment of a module that is shown inside the home screen, or null.
     */
    public static Fragment createPane(Module module) {
        switch (module) {
            case ABOUT:
                return new com.melmebex.about.AboutFragment();
            default:
                return null;
        }
    }
}
