/*
 * Plugs the favourite link endpoints and FavoriteLinkListVo into FavoriteListFragment. Each row
 * shows a link's title over its URL, and a link is opened in WebViewActivity, shared through
 * onSharePromote and removed by URL.
 */
package com.example.chaoyun.module.me.ui;

import android.text.TextUtils;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.module.me.vo.FavoriteLinkListVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.List;

import callback.CollectShareListener;

/**
 * The favourite promotion links (api/outer_favorite/add_one.html from the web view; the same call takes one out
 * again); a tap opens the page.
 */
public class PromoteFragment extends FavoriteListFragment<ShareFriendVo> {

    public static PromoteFragment newInstance(CollectShareListener shareFriend, int pageType) {
        return newInstance(new PromoteFragment(), shareFriend, pageType);
    }

    @Override
    protected String listPath() {
        return "api/outer_favorite/get_list.html";
    }

    @Override
    protected Class<? extends BaseVo> listVo() {
        return FavoriteLinkListVo.class;
    }

    @Override
    protected List<ShareFriendVo> items(BaseVo vo) {
        return ((FavoriteLinkListVo) vo).list;
    }

    @Override
    protected String title(ShareFriendVo item) {
        // TextUtils.isEmpty covers both null and "", so an untitled link shows its URL on both
        // lines.
        return TextUtils.isEmpty(item.title) ? item.url : item.title;
    }

    @Override
    protected String subtitle(ShareFriendVo item) {
        return item.url;
    }

    @Override
    protected void open(ShareFriendVo item) {
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = item.title;
        webParameterVo.loadUrl = item.url;
        // The web view gets the title as stored, which may be empty.
        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 3));
    }

    @Override
    protected void share(List<ShareFriendVo> items) {
        for (ShareFriendVo item : items) {
            // The tag is written on the given objects themselves, the same ones the adapter shows,
            // before they reach the listener.
            item.messageType = "sharePlatform";
        }
        shareFriend.onSharePromote(items);
    }

    @Override
    protected void delete(List<ShareFriendVo> items) {
        for (ShareFriendVo item : items) {
            // Links are identified by URL, with one request each, and every reply is handled by
            // the base class.
            presenter.postData(deletePath(), new HeaderParams().getParams(), new ParamsBuilder().put("url", item.url).build(), BaseVo.class);
        }
    }

    @Override
    protected String deletePath() {
        return "api/outer_favorite/add_one.html";
    }
}
