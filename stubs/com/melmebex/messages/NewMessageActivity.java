/*
 * Stand-in for messaging, which is off: the screen that writes a new message to an attendee.
 * AttendeeListActivity starts it for a NewMessagesFragmentConatiner; it shows nothing.
 */
package com.melmebex.messages;

import com.melmebex.BaseActivity;

public class NewMessageActivity extends BaseActivity {
}
