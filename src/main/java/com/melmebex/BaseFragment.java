package com.melmebex;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; hosts tell panes apart by their subclass.
 */
public class BaseFragment extends Fragment {
}
