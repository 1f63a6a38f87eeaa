/*
 * Static helpers that build and show an AlertDialog in the given activity, with the message parsed
 * as HTML. The one-button forms add an OK button that only dismisses the dialog. The question
 * forms are not cancelable and report button clicks to an ISimpleDialogListener.
 */
package com.melmebex.customViews;

import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * The app's message dialogs.
 */
public final class TBDialog {

    /**
     * Only static methods, so no instances are made.
     */
    private TBDialog() {
    }

    public static void show(FragmentActivity activity, String message) {
        // Passes a null title, so the dialog has no title text.
        show(activity, message, null);
    }

    public static void show(FragmentActivity activity, int messageResId) {
        show(activity, activity.getString(messageResId));
    }

    public static void show(FragmentActivity activity, String message, String title) {
        // An OK button with a null listener just dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * A two-button question; the buttons report to the listener with request code 0.
     */
    public static void show(FragmentActivity activity, String message, String title, String positive,
                            String negative, final ISimpleDialogListener listener) {
        // Delegates, so the negative button appears only when negative is not null.
        checkingMessageShow(activity, message, title, positive, negative, listener);
    }

    /**
     * A message with a positive button and, when negative is not null, a negative one.
     */
    public static void checkingMessageShow(FragmentActivity activity, String message, String title,
                                           String positive, String negative, final ISimpleDialogListener listener) {
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so it
        // only closes through one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(Html.fromHtml(message)).setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> {
                    // A null listener is allowed; the button then only dismisses the dialog.
                    if (listener != null) {
                        // The request code is always 0, so a listener shared by several of these
                        // dialogs cannot tell them apart by code.
                        listener.onPositiveButtonClicked(0);
                    }
                });
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (listener != null) {
                    listener.onNegativeButtonClicked(0);
                }
            });
        }
        builder.show();
    }
}
