package com.example.chaoyun.module.live;

import androidx.collection.ArrayMap;

import com.example.chaoyun.module.live.vo.PlayInfoListVo;

import java.io.Serializable;
import java.util.List;

/**
 * What the share sheet and the more-lives panel report back to a live screen: a share choice,
 * a room picked from the list, and a page of rooms loaded.
 */
public interface LiveShareListener {
    void shareLiveRoom(ArrayMap<String, Serializable> params);

    void selLive(int position);

    void onLiveList(String url, int page, int rows, List<PlayInfoListVo.ListDTO> list);
}
