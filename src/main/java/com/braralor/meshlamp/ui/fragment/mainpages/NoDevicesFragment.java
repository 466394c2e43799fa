/*
 * Inflates a static placeholder layout, fragment_no_devices, with no data or listeners. Passing
 * false for attachToRoot leaves attaching the view to the fragment framework.
 */
package com.braralor.meshlamp.ui.fragment.mainpages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

public class NoDevicesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_devices, container, false);
        return view;
    }

}
