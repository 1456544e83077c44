/*
 * A NoteFindFragment whose only difference is type 2, set in the factory before the fragment is
 * attached.
 */
package com.example.chaoyun.module.home.ui;

import com.example.chaoyun.module.note.ui.NoteFindFragment;

/**
 * The notes of the user's city.
 */
public class NoteCityFragment extends NoteFindFragment {

    public static NoteCityFragment newInstance() {
        NoteCityFragment fragment = new NoteCityFragment();
        fragment.type = 2;
        return fragment;
    }
}
