/*
 * Response model whose list reuses ShareFriendVo from the timcommon package for each entry.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;

import java.util.List;

/**
 * 收藏的推广链接 api/outer_favorite/get_list.html: id, title, url
 */
public class FavoriteLinkListVo extends BaseVo {
    public List<ShareFriendVo> list;
}
