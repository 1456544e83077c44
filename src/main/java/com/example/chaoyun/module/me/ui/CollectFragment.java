/*
 * Fills FavoriteListFragment's hooks for favourite articles. It supplies the list path and reply
 * type, how items are pulled out of the reply, each row's title and author subtitle, and what
 * opening, sharing or deleting items does. Opening goes to DetailsActivity by news_id.
 */
package com.example.chaoyun.module.me.ui;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.module.home.ui.DetailsActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;

import java.util.List;

import callback.CollectShareListener;

/**
 * The favourite articles (api/news/news_favorite.html on an article; the same call takes one out again); a tap
 * opens the article.
 */
public class CollectFragment extends FavoriteListFragment<ConsultingVo> {

    /** The reply of the favourite articles' list. */
    public static class ListVo extends BaseVo {
        /**
         * Filled from the reply type that listVo() names, and handed back through items().
         */
        public List<ConsultingVo> list;
    }

    public static CollectFragment newInstance(CollectShareListener shareFriend, int pageType) {
        // Hands a new instance, the share callback and pageType to the base class's factory.
        return newInstance(new CollectFragment(), shareFriend, pageType);
    }

    @Override
    protected String listPath() {
        return "api/news/get_favorite_list.html";
    }

    @Override
    protected Class<? extends BaseVo> listVo() {
        return ListVo.class;
    }

    @Override
    protected List<ConsultingVo> items(BaseVo vo) {
        return ((ListVo) vo).list;
    }

    @Override
    protected String title(ConsultingVo item) {
        return item.title;
    }

    @Override
    protected String subtitle(ConsultingVo item) {
        return item.author_name;
    }

    @Override
    protected void open(ConsultingVo item) {
        startActivity(DetailsActivity.getIntent(_mActivity, item.news_id));
    }

    @Override
    protected void share(List<ConsultingVo> items) {
        // Each item is marked with messageType "shareNews" in place before the list goes to
        // shareFriend.
        for (ConsultingVo item : items) {
            item.messageType = "shareNews";
        }
        shareFriend.onShareCollect(items);
    }

    @Override
    protected void delete(List<ConsultingVo> items) {
        // One request per selected item, each carrying its news_id to deletePath(); an empty list
        // sends nothing.
        for (ConsultingVo item : items) {
            presenter.postData(deletePath(), new HeaderParams().getParams(), new ParamsBuilder().put("news_id", item.news_id).build(), BaseVo.class);
        }
    }

    @Override
    protected String deletePath() {
        return "api/news/news_favorite.html";
    }
}
