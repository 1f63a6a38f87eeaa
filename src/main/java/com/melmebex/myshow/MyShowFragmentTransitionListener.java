/*
 * Implemented by the activity that hosts My Show screens: fragments and adapters ask it to open
 * the next screen (module plus arguments, which may be null) and to set the screen title.
 */
package com.melmebex.myshow;

import android.os.Bundle;

public interface MyShowFragmentTransitionListener {

	enum MyShowModule {
		/** Closes a tablet detail panel; nothing to do on phones. */
		CLOSE_DETAIL_LAYER,
		MYSHOW_MYBOOTH_MAP_IT_EVENT,
		MYSHOW_MYCHECKINS,
		MYSHOW_MYCITY_PICK,
		MYSHOW_MYSCHEDULE_PERSONAL_EVENT,
		MYSHOW_MYSCHEDULE_SCHEDULE_EVENT,
		MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL,
		MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL,
		MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SIX
	}

	void navigateFragmentTo(MyShowModule module, Bundle args);

	void setScreenTitle(String title);
}
