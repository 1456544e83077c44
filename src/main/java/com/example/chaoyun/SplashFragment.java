/*
 * Start-page fragment. It inflates the start picture and, one second after its view exists, calls
 * enterHome() on its host so the splash screen's start flow goes on.
 */
package com.example.chaoyun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 启动页: shows the start picture for a moment, then hands over to the splash screen's start
 * flow (SplashActivityV2.enterHome: agreement, area, configs).
 */
public class SplashFragment extends Fragment {

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delayed task runs through the view's message queue, so the fragment may already be
        // gone when it fires.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a SplashActivityV2 host moves on. On any other host, or once the fragment
                // is detached before the second passes, nothing happens.
                if (isAdded() && getActivity() instanceof SplashActivityV2) {
                    ((SplashActivityV2) getActivity()).enterHome();
                }
            }
        }, 1000);
    }
}
