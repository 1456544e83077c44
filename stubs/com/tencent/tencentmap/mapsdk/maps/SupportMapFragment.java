// Stand-in for the Tencent Map SDK map fragment (not usable here: native code): an empty view; no map is drawn.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private FrameLayout view;
    private TencentMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = new FrameLayout(inflater.getContext());
        }
        return view;
    }

    public TencentMap getMap() {
        if (map == null) {
            if (view == null) {
                view = new FrameLayout(requireContext());
            }
            map = new TencentMap(view);
        }
        return map;
    }
}
