/*
 * Asks for the user's name and e-mail (before a code check-in). OK with both filled in hands them
 * to the target fragment's onActivityResult as the "name" and "email" extras with RESULT_OK, then
 * closes; Cancel just closes.
 */
package com.melmebex.attendee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;

public class UserDetailsDialog extends DialogFragment implements View.OnClickListener {

    private EditText nameText;
    private EditText emailText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_user_details, container, false);
        nameText = (EditText) rootView.findViewById(R.id.edit_user_name);
        emailText = (EditText) rootView.findViewById(R.id.edit_user_email);
        rootView.findViewById(R.id.btn_user_ok).setOnClickListener(this);
        rootView.findViewById(R.id.btn_user_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_user_ok) {
            String name = nameText.getText().toString().trim();
            String email = emailText.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
                return;
            }
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                        new Intent().putExtra("name", name).putExtra("email", email));
            }
        }
        dismiss();
    }
}
