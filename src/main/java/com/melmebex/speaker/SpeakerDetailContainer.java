/*
 * Carries a speaker's "arg_detail" JSON argument from the list to SpeakersListActivity, which
 * opens SpeakerDetailActivity with it. It is never shown itself.
 */
package com.melmebex.speaker;

import com.melmebex.BaseFragment;

public class SpeakerDetailContainer extends BaseFragment {
}
