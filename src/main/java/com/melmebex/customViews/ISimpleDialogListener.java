/*
 * Callback for two-button dialogs, receiving the dialog's request code.
 */
package com.melmebex.customViews;

public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);
}
