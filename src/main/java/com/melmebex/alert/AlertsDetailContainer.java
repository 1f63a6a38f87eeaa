/*
 * Wraps the alert detail fragment in a child container, handing its own arguments down unchanged,
 * and reports itself as part of the detail hierarchy.
 */
package com.melmebex.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.R;

public class AlertsDetailContainer extends BaseFragment implements DetailBaseFragmentInterface {

    private final String DETAIL = "detail";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alerts_detail_container, container, false);

        AlertsDetailFragment detailFragment = new AlertsDetailFragment();
        // Without arguments the detail fragment is added with none.
        if (getArguments() != null) {

            detailFragment.setArguments(getArguments());
        }
        // Uses the child fragment manager so the nested fragment is tied to this container;
        // replace means a re-created view swaps in a fresh detail fragment under the "detail" tag
        // rather than stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, detailFragment, DETAIL).commit();
        return rootView;
    }

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        return true;
    }


}
