/*
 * Login screen fragment that only inflates its layout, with attachToRoot false, and returns it for
 * the parent to add.
 */
package com.braralor.meshlamp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ws.mesh.asled.R;

public class LoginFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_fragemnt, container,false);



        return v;
    }
}
