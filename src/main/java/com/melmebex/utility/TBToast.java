package com.melmebex.utility;

import android.content.Context;
import android.widget.Toast;

public final class TBToast {

    private TBToast() {
    }

    public static Toast makeToast(Context context, String msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }

    /**
     * The title ("Added", "Removed") is shown in front of the message.
     */
    public static Toast makeToast(Context context, String msg, String title, int duration) {
        return Toast.makeText(context, title + ": " + msg, duration);
    }
}
