/*
 * Shows a timed advertisement as a dialog: the KEY_IMAGE_NAME argument is the title, KEY_ADS_TIME
 * the message, with a fixed placeholder image and a Done button that only closes it.
 */
package com.melmebex.artwork;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melmebex.R;

/**
 * A timed advertisement shown over the current screen.
 */
public class AdPopup extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; a missing key leaves that title or
        // message null.
        Bundle args = getArguments();
        ImageView image = new ImageView(getActivity());
        image.setImageResource(R.drawable.no_img);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("KEY_IMAGE_NAME"))
                .setMessage(args.getString("KEY_ADS_TIME"))
                .setView(image)
                .setPositiveButton(R.string.done, null)
                .create();
    }
}
