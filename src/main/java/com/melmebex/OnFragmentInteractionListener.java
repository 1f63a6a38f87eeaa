package com.melmebex;

/**
 * Implemented by the activities that host list fragments: a fragment hands it the fragment to
 * show next (null when there is none).
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction(BaseFragment fragment);
}
