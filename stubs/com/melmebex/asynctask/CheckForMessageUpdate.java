/*
 * Stand-in for the messaging module, which is outside this code (messaging is
 * off in the configuration): there is no message store or message endpoint, so no new messages are
 * ever found and no refresh broadcast is sent.
 */
package com.melmebex.asynctask;

import android.content.Context;
import android.content.Intent;

public class CheckForMessageUpdate {

    public static final String ACTION_MESSAGES_UPDATED = "com.melmebex.MESSAGES_UPDATED";
    private final Context context;

    public CheckForMessageUpdate(Context context) {
        this.context = context;
    }

    /** Returns the number of new messages fetched: always 0 without a messaging service. */
    public int fetchMessagesInBackground() {
        return 0;
    }

    /** Tells the message screens to refresh when new messages arrived. */
    public void sendBroadcastAfterMessagesUpdate(int newMessages) {
        if (newMessages > 0) {
            context.sendBroadcast(new Intent(ACTION_MESSAGES_UPDATED).setPackage(context.getPackageName()));
        }
    }
}
