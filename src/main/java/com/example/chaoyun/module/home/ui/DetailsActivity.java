/*
 * Shows one news article and its comments. It takes the article id from the launching Intent and
 * requests the article detail. When that response arrives, it renders the HTML into a WebView and
 * then requests the first page of comments. Every server response comes back through
 * showContentView, which dispatches on the request URL. Favorite, like and posting a comment all
 * update the page there. Comments are paged by a cursor (maxNewsId) together with page and
 * isNextPage, and these three are shared between setComments, onLoadMore and the post-comment
 * reset.
 */
package com.example.chaoyun.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.adapter.CommentsListAdapter;
import com.example.chaoyun.module.home.vo.CommentsVo;
import com.example.chaoyun.module.home.vo.NewsDetailVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.usage.TitleView;

import format.MoneyFormatter;
import common.ColorResUtil;

import density.DensityUtils;

public class DetailsActivity extends WrapperStatusActivity<CommonPresenter> implements OnLoadMoreListener {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.ll_details_buttom)
    LinearLayout llDetailsButtom;
    @BindView(R.id.tv_details_title)
    TextView tvDetailsTitle;
    @BindView(R.id.tv_comments_number)
    TextView tvCommentsNumber;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.iv_give_like)
    ImageView ivGiveLike;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_input_comments)
    EditText etInputComments;
    @BindView(R.id.tv_show_all)
    TextView tvSHowAll;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;

    /**
     * Read from the launching Intent in initView and sent with every request. It is null if the
     * extra was never set.
     */
    private String news_id;
    /**
     * Only the difference between zero and non-zero is used: zero means the next comment response
     * replaces the list, and any other value means it is appended.
     */
    private int page = 0;
    private CommentsListAdapter adapter;
    /**
     * True when another comment request may return more rows. It also hides the show-all label
     * while more pages may follow.
     */
    private boolean isNextPage;
    /**
     * Filled by the detail response. The favorite and like handlers write to it, so those buttons
     * only work correctly after the detail has loaded.
     */
    private NewsDetailVo newsDetailVo;
    private String maxNewsId;

    /**
     * Builds the launch Intent. The "news_id" key must match the one read in initView.
     */
    public static Intent getIntent(Context context, String news_id) {
        return new Intent(context, DetailsActivity.class)
                .putExtra("news_id", news_id);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.share));
        news_id = getIntent().getStringExtra("news_id");
        adapter = new CommentsListAdapter();
        // The load-more listener is attached before the adapter is set on the RecyclerView, so
        // scrolling to the end can call onLoadMore straight away.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(DetailsActivity.this.mActivity));
        mRecyclerView.setAdapter(adapter);
        initWebView();
        initSearch();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    private void getData() {
        // The first load shows no dialog. Comments are requested only after this response is
        // handled, in setData.
        presenter.setNeedDialog(false);
        presenter.postData("api/news/get_news_detail.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("news_id", news_id)
                        .withDefaults()
                        .build(), NewsDetailVo.class);
    }

    /**
     * Comments are paged by cursor: next_cid carries the cid of the last comment received, and
     * page only separates the first load from later ones. Before the first response maxNewsId is
     * null. showDialog chooses whether a loading dialog is shown.
     */
    private void getComments(boolean showDialog) {
        presenter.setNeedDialog(showDialog);
        presenter.postData("api/news/get_news_comment_list.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("news_id", news_id)
                        .put("next_cid", maxNewsId)
                        .build(), CommentsVo.class);
    }

    /**
     * Sends the toggle request with a loading dialog. The new state is worked out in
     * showContentView from the icon's current selection, not from the server reply.
     */
    private void setIsCollection() {
        presenter.setNeedDialog(true);
        presenter.postData("api/news/news_favorite.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("news_id", news_id)
                        .withDefaults()
                        .build(), BaseVo.class);
    }

    private void setIsGiveLike() {
        presenter.setNeedDialog(true);
        presenter.postData("api/news/news_agree.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("news_id", news_id)
                        .withDefaults()
                        .build(), BaseVo.class);
    }

    /**
     * Reads the text when the request is sent. The field is cleared only after the server confirms
     * the comment, in showContentView.
     */
    private void addComments() {
        String content = etInputComments.getText().toString();
        presenter.setNeedDialog(true);
        presenter.postData("api/news/news_comment.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("news_id", news_id)
                        .withDefaults()
                        .put("content", content).build(), BaseVo.class);
    }

    private void initSearch() {
        // Labels the keyboard action button with the search string, and that button is used to
        // send the comment.
        etInputComments.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etInputComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either a hardware Enter key or the keyboard's search action, and returns
                // true to consume the event in both cases.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // the soft keyboard's search action comes without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        addComments();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // Wide viewport together with overview mode fits the page's width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //字号比例为系统字体缩放的百分之250
        settings.setTextZoom((int) (250 * DensityUtils.getScale()));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setFocusable(true);
        mWebView.requestFocus();
        mWebView.setFocusableInTouchMode(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void showContentView(String requestTag, BaseVo response) {
        super.showContentView(requestTag, response);
        // Tags are matched with contains on the request URL, so each branch corresponds to exactly
        // one of the endpoints posted above.
        if (requestTag.contains("api/news/get_news_detail.html")) {
            newsDetailVo = (NewsDetailVo) response;
            setData();
        } else if (requestTag.contains("api/news/get_news_comment_list.html")) {
            CommentsVo vo = (CommentsVo) response;
            setComments(vo);
        } else if (requestTag.contains("api/news/news_favorite.html")) {
            // If the icon was selected before the request, the favorite is now removed; otherwise
            // it is now set. The icon is then redrawn from the updated field.
            if (ivCollection.isSelected()) {
                showToast(getString(R.string.s_focus_successss));
                newsDetailVo.is_favorite = 0;
            } else {
                showToast(getString(R.string.s_collection_success));
                newsDetailVo.is_favorite = 1;
            }
            ivCollection.setSelected(newsDetailVo.is_favorite == 1);
        } else if (requestTag.contains("api/news/news_agree.html")) {
            // The like toggle follows the same rule: the selection before the request decides
            // whether the like was removed or added.
            if (ivGiveLike.isSelected()) {
                showToast(getString(R.string.s_cancel_thumb));
                newsDetailVo.is_agree = 0;
            } else {
                showToast(getString(R.string.s_thumb_success));
                newsDetailVo.is_agree = 1;
            }
            ivGiveLike.setSelected(newsDetailVo.is_agree == 1);
        } else if (requestTag.contains("api/news/news_comment.html")) {
            showToast(getString(R.string.s_comment_success));
            etInputComments.setText("");
            // Resets the cursor to an empty string and page to 0, so the reload replaces the list
            // from the start and includes the new comment.
            page = 0;
            maxNewsId = "";
            getComments(false);
        }
    }

    private void setData() {
        tvTitleCenter.setText(newsDetailVo.title);
        tvDetailsTitle.setText(newsDetailVo.title);
        tvRead.setText(String.format(getString(R.string.s_reading), readingNumber(newsDetailVo.views_count)));
        tvTime.setText(newsDetailVo.create_time);
        tvAuthor.setText(String.format(getString(R.string.s_author), newsDetailVo.author_name));
        tvCommentsNumber.setText(replyNumber(newsDetailVo.reply_count));
        ivCollection.setSelected(newsDetailVo.is_favorite == 1);
        ivGiveLike.setSelected(newsDetailVo.is_agree == 1);
        // Adds a size style to every img tag so that images shrink to the view width while keeping
        // their aspect ratio.
        String data = newsDetailVo.contents.replace("<img", "<img style=\"max-width:100%;height:auto\"");
        if (!data.contains("src=\"https://"))
            data = data.replace("src=\"/", String.format("src=\"%1$s", AppConstants2.IMAGE_BASE_URL));
        // The base URL is null, so any relative link that was not rewritten above cannot resolve
        // against the server.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        // Comments are requested only after the detail is shown. This gives a fixed order between
        // the two responses.
        getComments(false);
    }

    /**
     * Counts above 10000 are shown in units of ten thousand. For example, 25000 becomes 2.5, which
     * is rounded and formatted by MoneyFormatter and followed by the s_wan suffix. Exactly 10000
     * stays "10000".
     */
    private String readingNumber(int number) {
        if (number > 10000)
            return String.format("%1$s%2$s", MoneyFormatter.format(MoneyFormatter.round(number / 10000.0, 2, 4)), getString(R.string.s_wan));
        return String.valueOf(number);
    }

    /**
     * Caps the badge text: 100 becomes "99+", and 99 is shown as "99".
     */
    private String replyNumber(int replyNumber) {
        if (replyNumber > 99)
            return "99+";
        return String.valueOf(replyNumber);
    }

    private void setComments(CommentsVo comments) {
        // First page. An empty or null list shows the empty view. Otherwise the cursor moves to
        // the cid of the last row.
        if (page == 0) {
            if (comments.data == null || comments.data.size() == 0) {
                isNextPage = false;
                adapter.setEmptyView(getEmptyView(mRecyclerView, -1, getString(R.string.s_temporarily_data)));
            } else {
                maxNewsId = comments.data.get(comments.data.size() - 1).cid;
                isNextPage = true;
            }
            adapter.setNewInstance(comments.data);
            // On the first page, fewer than 5 rows means there is nothing more to load. For
            // example, 3 rows: the cursor is set to the third cid, but isNextPage becomes false
            // and load-more is turned off. A null list skips this check and turns load-more on,
            // but isNextPage is already false, so onLoadMore ends at once.
            if (comments.data != null && comments.data.size() < 5) {
                isNextPage = false;
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            } else {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        } else {
            // Later pages append their rows and move the cursor forward. An empty or null reply
            // ends paging.
            if (comments.data != null && comments.data.size() != 0) {
                maxNewsId = comments.data.get(comments.data.size() - 1).cid;
                isNextPage = true;
                adapter.addData(comments.data);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                isNextPage = false;
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
            // A later page with fewer than 10 rows is treated as the last one. For example, 7 rows
            // are appended and loadMoreComplete is called, and then load-more is switched off.
            if (comments.data != null && comments.data.size() < 10) {
                isNextPage = false;
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
        // The show-all label is visible exactly when no further page is expected.
        tvSHowAll.setVisibility(isNextPage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page without a dialog, using the cursor stored by setComments. When no
        // next page is expected, it tells the adapter that loading has ended.
        if (isNextPage) {
            page++;
            getComments(false);
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Bound to three views through the view binding. The switch handles the collection and like
     * ids.
     */
    @OnClick({R.id.iv_collection, R.id.iv_give_like, me.winds.widget.R.id.iv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_collection:
                setIsCollection();
                break;
            case R.id.iv_give_like:
                setIsGiveLike();
                break;
        }
    }
}
