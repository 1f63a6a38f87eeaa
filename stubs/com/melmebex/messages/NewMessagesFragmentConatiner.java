/*
 * Stand-in for messaging, which is off: the fragment that asks AttendeeListActivity to open
 * NewMessageActivity with its arguments. Nothing creates it while messaging is off.
 */
package com.melmebex.messages;

import com.melmebex.BaseFragment;

public class NewMessagesFragmentConatiner extends BaseFragment {
}
