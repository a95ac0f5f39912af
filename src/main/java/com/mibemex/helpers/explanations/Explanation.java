package com.mibemex.helpers.explanations;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibemex.R;

/**
 * Fragment page that inflates one fixed layout chosen by layoutId.
 */
public class Explanation extends Fragment {

    /**
     * Must be set before the view is created; the adapter sets it right after constructing each
     * instance. It is kept in the saved state for a fragment that the system recreates.
     */
    public int layoutId;

    public static final int samsungLayoutId = R.layout.fragment_exp_samsung;
    public static final int htcLayoutId = R.layout.fragment_exp_htc;
    public static final int sonyLayoutId = R.layout.fragment_exp_sony;
    public static final int huaweiLayoutId = R.layout.fragment_exp_huawei;
    public static final int android23LayoutId = R.layout.fragment_exp_android_2_3;


    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt("layoutId", layoutId);
        }

        // attachToRoot is false because the pager adds the returned view to its container itself.
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutId", layoutId);
    }


}
