/*
 * Stand-in for the messaging module, which is outside this code (messaging is
 * off in the configuration): there is no message store or message endpoint, so no new messages are
 * ever found and there is nothing to announce.
 */
package com.melmebex.asynctask;

import android.content.Context;

public class CheckForMessageUpdate {

    public CheckForMessageUpdate(Context context) {
    }

    /** Returns the number of new messages fetched: always 0 without a messaging service. */
    public int fetchMessagesInBackground() {
        return 0;
    }

    /** Would tell the message screens to refresh after new messages; none ever arrive here. */
    public void sendBroadcastAfterMessagesUpdate(int newMessages) {
    }
}
