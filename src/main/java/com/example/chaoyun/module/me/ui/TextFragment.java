/*
 * Fills in the FavoriteListFragment hooks for favourite chat texts. It gives the list endpoint and
 * its parse class, a filter that keeps only text entries, the row labels, a dialog to read one
 * text, and the share and delete actions. Shared items are turned into text records for the share
 * listener. Deleted items become a comma-joined id string sent to the server.
 */
package com.example.chaoyun.module.me.ui;

import android.app.AlertDialog;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.TextFavoriteListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import callback.CollectShareListener;

/**
 * The favourite chat texts (api/v180.user_favorite/im_favorite.html, type 3), from the same list as
 * PictureVideoFragment's pictures and videos; a tap shows the whole text.
 */
public class TextFragment extends FavoriteListFragment<ImFavoriteVo.ListDTO> {

    public static TextFragment newInstance(CollectShareListener shareFriend, int pageType) {
        return newInstance(new TextFragment(), shareFriend, pageType);
    }

    @Override
    protected String listPath() {
        return "api/v180.user_favorite/get_im_favorite_list.html";
    }

    @Override
    protected Class<? extends BaseVo> listVo() {
        return ImFavoriteVo.class;
    }

    @Override
    protected List<ImFavoriteVo.ListDTO> items(BaseVo vo) {
        List<ImFavoriteVo.ListDTO> texts = new ArrayList<>();
        // The endpoint returns every kind of favourite. Entries whose type is not exactly "text"
        // are dropped, and the order of the rest is kept.
        for (ImFavoriteVo.ListDTO item : ((ImFavoriteVo) vo).list) {
            if ("text".equals(item.type)) {
                texts.add(item);
            }
        }
        return texts;
    }

    @Override
    protected String title(ImFavoriteVo.ListDTO item) {
        return item.contents;
    }

    @Override
    protected String subtitle(ImFavoriteVo.ListDTO item) {
        return item.month;
    }

    @Override
    protected void open(ImFavoriteVo.ListDTO item) {
        // Shows the whole contents in a plain dialog with no buttons set.
        new AlertDialog.Builder(_mActivity).setMessage(item.contents).show();
    }

    @Override
    protected void share(List<ImFavoriteVo.ListDTO> items) {
        List<TextFavoriteListVo.ListDTO> texts = new ArrayList<>();
        for (ImFavoriteVo.ListDTO item : items) {
            // Only contents is copied into each share record, one record per selected item, in
            // selection order.
            TextFavoriteListVo.ListDTO text = new TextFavoriteListVo.ListDTO();
            text.contents = item.contents;
            texts.add(text);
        }
        shareFriend.onShareText(texts);
    }

    @Override
    protected void delete(List<ImFavoriteVo.ListDTO> items) {
        StringBuilder ids = new StringBuilder();
        for (ImFavoriteVo.ListDTO item : items) {
            // A comma goes in only once the builder holds something, so fids 4 and 9 give "4,9"
            // and a single fid gives just that id.
            ids.append(ids.length() == 0 ? "" : ",").append(item.fid);
        }
        // All the ids go in one "id" parameter, posted to the path from deletePath().
        presenter.postData(deletePath(), new HeaderParams().getParams(), new ParamsBuilder().put("id", ids.toString()).build(), BaseVo.class);
    }

    @Override
    protected String deletePath() {
        return "api/v180.user_favorite/remove_im_favorite.html";
    }
}
