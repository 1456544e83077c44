package com.example.chaoyun.videoplayer.video;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets up the paging video list: one fixed-size page per video.
 */
public class ProgressConfig {

    public static void setup(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }
}
