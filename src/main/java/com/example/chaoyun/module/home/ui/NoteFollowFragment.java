package com.example.chaoyun.module.home.ui;

import com.example.chaoyun.module.note.ui.NoteFindFragment;

/**
 * The notes of the people the user follows.
 */
public class NoteFollowFragment extends NoteFindFragment {

    public static NoteFollowFragment newInstance() {
        NoteFollowFragment fragment = new NoteFollowFragment();
        fragment.type = 0;
        return fragment;
    }
}
