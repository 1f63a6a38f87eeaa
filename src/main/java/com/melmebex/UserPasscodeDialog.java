/*
 * Compares the typed text with the module's passcode. On a match, the code and the module name are
 * saved to preferences before the dialog closes and reports back; on a mismatch, the dialog stays
 * open.
 */
package com.melmebex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBUtils;

/**
 * Asks for a module's passcode. The right code is remembered and the module handed to the
 * callback; Cancel hands it null.
 */
public class UserPasscodeDialog extends DialogFragment {

    /**
     * Must be set before the view is created, since onCreateView reads the module's icon name and
     * passcode.
     */
    private AppModuleInfo module;

    private ServiceInterface<AppModuleInfo> serviceInterface;

    public void setTargetedModule(AppModuleInfo module) {
        this.module = module;
    }

    public void setServiceInterface(ServiceInterface<AppModuleInfo> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_passcode, container, false);
        getDialog().setTitle(module.getIcon_name());
        final EditText passcode = view.findViewById(R.id.passcode);
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            String code = passcode.getText().toString();
            // The comparison is exact and case-sensitive; on a mismatch only the field's error is
            // set and the dialog stays open.
            if (!code.equals(module.getPasscode())) {
                passcode.setError(getString(R.string.wrong_passcode));
                return;
            }
            // PASSCODE keeps only the latest correct code, replacing any earlier one.
            TBUtils.addPreferences("PASSCODE", code, getActivity());
            String enabled = TBUtils.getPreferences("ENABLED_MODULES", "", getActivity());
            String name = module.getCurrModule().name() + ",";
            // Each name is appended only once, with a trailing comma, so SCHEDULE and then
            // EXHIBITORS give SCHEDULE,EXHIBITORS,
            if (!enabled.contains(name)) {
                TBUtils.addPreferences("ENABLED_MODULES", enabled + name, getActivity());
            }
            dismiss();
            serviceInterface.onComplete(module);
        });
        // Cancel does not dismiss the dialog; the callback gets null and closes the dialog itself.
        view.findViewById(R.id.cancel).setOnClickListener(v -> serviceInterface.onComplete(null));
        return view;
    }
}
