/*
 * Lists module names from the website configuration and turns a tap into navigation. onModuleClick
 * puts some modules behind UserPasscodeDialog, then open maps the module to an Intent for its
 * activity. Modules that createPane can build as fragments instead get an Intent back to
 * HomeActivity with a "module_name" extra. For MYNOTES, open adds a true "notes" extra that
 * reaches this same fragment as an argument, and it then filters the list and opens notes lists
 * instead.
 */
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

import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.myshow.MyNotesDAOImpl;
import com.melmebex.myshow.MyShowMyBoothListActivity;
import com.melmebex.myshow.MyShowMyCheckinsListFragment;
import com.melmebex.myshow.MyShowMyCityListActivity;
import com.melmebex.myshow.MyShowMyContactsListActivity;
import com.melmebex.myshow.MyShowMyNotes_NotesList_ListFragment;
import com.melmebex.myshow.MyShowMyScheduleListActivity;
import com.melmebex.myshow.MyShowMyScheduleSixListActivity;
import com.melmebex.myshow.MyShowMySchedulecloneListActivity;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.scheduleclone.ScheduleSixListActivity;
import com.melmebex.speaker.SpeakersListActivity;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * The home screen's list of the website's active modules; a tap opens the module, after its
 * passcode where it has one. As My Notes (a "notes" argument) it lists the active modules that
 * have notes, and a tap shows that module's notes.
 */
public class HomeIconFragment extends Fragment {

    /**
     * The constant names are compared with MyNotesDAOImpl.NotesModule names in notesModule and
     * stored as text in ENABLED_MODULES, so renaming a constant changes both the matches and the
     * saved state.
     */
    public enum Module {
        SCHEDULE, SCHEDULECLONE, SCHEDULESUBCLONE, SCHEDULEFIVE, SCHEDULESIX, ATTENDEES, SPEAKERS, EXHIBITORS,
        FAQS, ALERTS, SHOWDAILY, ABOUT, MYBOOTHS, MYCITY, MYCONTACTS, MYSCHEDULE, MYSCHEDULECLONE,
        MYSCHEDULESUBCLONE, MYSCHEDULEFIVE, MYSCHEDULESIX, MYCHECKINS, MYNOTES, MYPROFILE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are null when the fragment is added as the plain home list, so missing
        // arguments count as the ordinary module list.
        final boolean notes = getArguments() != null && getArguments().getBoolean("notes");
        final ArrayList<AppModuleInfo> modules = TBConfiguration.getInstence(getActivity()).getModules();
        if (notes) {
            // Keeps only the modules whose kind has a notes counterpart; the title is the
            // EXTRA_TITLE that open put on the intent and that HomeActivity passed on as
            // arguments.
            modules.removeIf(module -> notesModule(module.getCurrModule()) == null);
            getActivity().setTitle(getArguments().getString(Intent.EXTRA_TITLE));
        }
        // The names are built from the already filtered list in the same order, so a row's
        // position indexes modules directly.
        ArrayList<String> names = new ArrayList<>();
        for (AppModuleInfo module : modules) {
            names.add(module.getIcon_name());
        }
        ListView list = (ListView) inflater.inflate(R.layout.fragment_home_icons, container, false);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.home_icon_item, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (notes) {
                openNotes(modules.get(position));
            } else {
                onModuleClick(modules.get(position));
            }
        });
        return list;
    }

    /**
     * The notes kind of a module (EXHIBITOR for EXHIBITORS, SCHEDULE for SCHEDULE, ...), or null.
     */
    private static MyNotesDAOImpl.NotesModule notesModule(Module module) {
        for (MyNotesDAOImpl.NotesModule notes : MyNotesDAOImpl.NotesModule.values()) {
            // A notes kind matches by its exact name or by its name plus S, so EXHIBITORS matches
            // EXHIBITOR; the first match in declaration order wins.
            if (module.name().equals(notes.name()) || module.name().equals(notes.name() + "S")) {
                return notes;
            }
        }
        return null;
    }

    private void openNotes(AppModuleInfo module) {
        Bundle args = new Bundle();
        // The notes kind goes under the NotesModule key and the icon name under EXTRA_TITLE, both
        // taken from the tapped row.
        args.putSerializable("NotesModule", notesModule(module.getCurrModule()));
        args.putString(Intent.EXTRA_TITLE, module.getIcon_name());
        Fragment notes = new MyShowMyNotes_NotesList_ListFragment();
        notes.setArguments(args);
        // Replaces this list inside HomeActivity's container and adds a back stack entry, so Back
        // returns to the notes module list.
        getParentFragmentManager().beginTransaction().replace(R.id.home_container, notes).addToBackStack(null).commit();
        getActivity().setTitle(module.getIcon_name());
    }

    private void onModuleClick(AppModuleInfo module) {
        // The dialog appears only for a module whose is_active is 3, whose passcode differs from
        // the last one saved under PASSCODE, and whose name plus a comma is absent from
        // ENABLED_MODULES. A module that shares the last saved passcode therefore opens without
        // asking.
        if (module.getIs_active() == 3
                && !TBUtils.getPreferences("PASSCODE", "", getActivity()).equals(module.getPasscode())
                && !TBUtils.getPreferences("ENABLED_MODULES", "", getActivity())
                .contains(module.getCurrModule().name() + ",")) {
            final UserPasscodeDialog dialog = new UserPasscodeDialog();
            dialog.setTargetedModule(module);
            dialog.show(getParentFragmentManager().beginTransaction(), "user_details_dialog_fragment");
            // Setting the callback after show still works, because the dialog's buttons read it
            // only when they are clicked.
            dialog.setServiceInterface(result -> {
                if (result != null) {
                    // result is the module the dialog was given, handed back after a correct
                    // passcode.
                    open(getActivity(), result.getCurrModule(), null);
                } else {
                    // Cancel hands back null without closing the dialog itself, so the dialog is
                    // closed here.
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
        // Each module resolves to one Intent; the schedule and My Schedule variants share
        // activities and differ only in their type extra.
        switch (module) {
            case SCHEDULE:
                intent = new Intent(context, ScheduleListActivity.class).putExtra("EXTRA_SCHEDULE_TYPE", 1);
                break;
            case SCHEDULECLONE:
            case SCHEDULESUBCLONE:
            case SCHEDULEFIVE:
                intent = new Intent(context, ScheduleCloneListActivity.class).putExtra("EXTRA_SCHEDULE_TYPE",
                        module == Module.SCHEDULECLONE ? 3 : module == Module.SCHEDULESUBCLONE ? 4 : 5);
                break;
            case SCHEDULESIX:
                intent = new Intent(context, ScheduleSixListActivity.class).putExtra("EXTRA_SCHEDULE_TYPE", 6);
                break;
            case ATTENDEES:
                intent = new Intent(context, AttendeeListActivity.class);
                break;
            case SPEAKERS:
                intent = new Intent(context, SpeakersListActivity.class);
                break;
            case EXHIBITORS:
            case ABOUT:
            case MYCHECKINS:
            // createPane builds these four as fragments, so HomeActivity.openModule shows them in
            // its own container.
            case MYNOTES:
                // shown inside the home screen
                intent = new Intent(context, HomeActivity.class).putExtra("module_name", module);
                break;
            case MYBOOTHS:
                intent = new Intent(context, MyShowMyBoothListActivity.class);
                break;
            case MYCITY:
                intent = new Intent(context, MyShowMyCityListActivity.class);
                break;
            case MYCONTACTS:
                intent = new Intent(context, MyShowMyContactsListActivity.class);
                break;
            case MYSCHEDULE:
                intent = new Intent(context, MyShowMyScheduleListActivity.class).putExtra("schedule_event_type", "1");
                break;
            case MYSCHEDULECLONE:
            case MYSCHEDULESUBCLONE:
            case MYSCHEDULEFIVE:
                intent = new Intent(context, MyShowMySchedulecloneListActivity.class).putExtra("schedule_event_type",
                        module == Module.MYSCHEDULECLONE ? "3" : module == Module.MYSCHEDULESUBCLONE ? "4" : "5");
                break;
            case MYSCHEDULESIX:
                intent = new Intent(context, MyShowMyScheduleSixListActivity.class).putExtra("schedule_event_type", "6");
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
            // Only MYPROFILE has no case, so it opens nothing.
            default:
                return;
        }
        // HomeActivity hands the intent's extras to the new HomeIconFragment as its arguments, and
        // this flag makes it list the notes modules.
        if (module == Module.MYNOTES) {
            intent.putExtra("notes", true);
        }
        // When no module of this kind is configured, the intent carries no title.
        AppModuleInfo info = TBConfiguration.getInstence(context).getAppConfig().getModuleInfo(module);
        if (info != null) {
            intent.putExtra(Intent.EXTRA_TITLE, info.getIcon_name());
        }
        // These are added last, so a caller's extras override the keys set above, including
        // EXTRA_TITLE.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * The fragment of a module that is shown inside the home screen, or null.
     */
    public static Fragment createPane(Module module) {
        // Only the four modules that open routes to HomeActivity get a fragment here; for any
        // other module HomeActivity.openModule gets null and calls open to start that module's
        // activity.
        switch (module) {
            case MYCHECKINS:
                return new MyShowMyCheckinsListFragment();
            case MYNOTES:
                return new HomeIconFragment();
            case EXHIBITORS:
                return new ExhibitorFragment();
            case ABOUT:
                return new com.melmebex.about.AboutFragment();
            default:
                return null;
        }
    }
}
