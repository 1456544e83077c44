/*
 * Drives the app's video feeds, video publishing, single-video players and creator screens under
 * Robolectric, against an HTTP server that each test starts afresh. Every test seeds users,
 * videos, comments, follows or balances straight into the server's modules, then opens real
 * activities and fragments and acts through clicks, touch events and dialogs. Replies arrive on
 * network threads, so each test moves the main looper forward with waitFor, click or tap until the
 * screen shows the result. Assertions then check both the views and the server's own records, such
 * as a video's agrees and comments, wallet balances and the paths it was asked for. Every screen
 * opened through open() is torn down in @After before the server stops.
 */
package com.example.chaoyun;

import static com.example.chaoyun.HomeJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.module.home.ui.SmallVideoFragment;
import com.example.chaoyun.module.me.ui.AnchorCenterActivity;
import com.example.chaoyun.module.me.ui.AnchorHomeActivity;
import com.example.chaoyun.module.me.ui.AnchorQr;
import com.example.chaoyun.module.me.ui.EditorAnchorUsernameActivity;
import com.example.chaoyun.module.me.vo.GetRankVo;
import com.example.chaoyun.videoplayer.activity.ReleasedVideoActivity;
import com.example.chaoyun.videoplayer.activity.SetVideoRedEnvelopeActivity;
import com.example.chaoyun.videoplayer.activity.VideoDetailsFragment;
import com.example.chaoyun.videoplayer.activity.VideoDetailsFragmentSY;
import com.example.chaoyun.videoplayer.activity.VideoPlayActivityV6JiaoZhiPlayer;
import com.example.chaoyun.videoplayer.activity.VideoViewActivityV2;
import com.example.chaoyun.videoplayer.util.MediaPlayerTool;
import com.example.chaoyun.videoplayer.vo.ReleasedVideoVo;
import com.example.chaoyun.videoplayer.vo.VideoConfigVo;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import server.AppServer;
import server.MoneyModule;
import server.Store;
import server.VideoModule;

/** The video and creator jobs, through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * A new server for each test, created in startServer and stopped in stopServer; tests also
     * reach into its store, requests and endpoints.
     */
    private AppServer server;
    /**
     * The video module of this test's server: videos added here are what the feeds list, and tests
     * read a video's agrees, comments and envelope shares back from it.
     */
    private VideoModule videos;

    /**
     * Order matters: the base URL must point at this server before any screen builds its requests,
     * and the app configs must be in WrapperApplication before a screen reads them.
     */
    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        AppConstants2.baseUrl = server.baseUrl();
        videos = VideoModule.of(server);
        // A blocking OkHttp call, so the configs are in place when setUp returns; the reply's
        // "data" object is mapped onto ConfigsVo with Gson.
        String reply = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "api/v209.common/get_app_configs.html").post(new FormBody.Builder().build()).build())
                .execute().body().string();
        WrapperApplication.setConfigs(new Gson().fromJson(JsonParser.parseString(reply).getAsJsonObject().get("data"), ConfigsVo.class));
    }

    /** The screens a test opens, closed after it: their feeds' timers stop and they leave the event bus. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Screens are torn down before the server stops, so their last requests and timers end while
     * the server still answers.
     */
    @After
    public void stopServer() {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            // Runs each controller through the rest of its lifecycle in order; setup() in open()
            // has already taken it through create and resume.
            screen.pause().stop().destroy();
        }
        // Stopped last, after every screen in the list has been destroyed.
        server.stop();
    }

    /**
     * Builds the activity and takes it to resumed and visible with setup(). The controller is kept
     * so stopStopServer can pause, stop and destroy it. The intent may be null, as feed() passes
     * it for a bare host.
     */
    private <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Without this entry the screen would outlive the test and keep its timers and event bus
        // registration.
        screens.add(screen);
        return screen.get();
    }

    /** A registered user with a nickname, signed in on this phone when signIn is set. */
    private Store.User user(String phone, String nick, boolean signIn) throws Exception {
        // The Store.User returned is the server's record, so later tests assert straight on fields
        // such as nick_name and header_image.
        Store.User u = Accounts.register(server, phone, nick);
        // Tests register creators with signIn false and the viewer last with it set, so the
        // screens then act as the viewer.
        if (signIn) {
            Accounts.signIn(server, u);
        }
        return u;
    }

    private VideoModule.Video video(Store.User owner, String title) {
        VideoModule.Video v = new VideoModule.Video();
        v.user_id = owner.user_id;
        v.title = title;
        v.video_url = "file:///sdcard/" + title + ".mp4";
        v.category_id = 1;
        return videos.add(v);
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is not in the activity's layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the main looper, its clock (the players' and the screens' delays) and the network run until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of ten seconds, not looper time, since the network threads run in
        // real time.
        long end = System.currentTimeMillis() + 10_000;
        // A condition that already holds returns at once without idling the looper at all.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Moves the main looper's clock on by 20 ms and runs what falls due, such as posted UI
            // work and the players' delayed callbacks.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Real time for the network threads to deliver replies, which the next idle then hands
            // to the UI.
            Thread.sleep(10);
        }
    }

    /** What the phone would find at a video's address: a playable file of the given length. */
    private static void playable(String url, int millis) {
        // Registers a file of the given duration and no preparation delay with ShadowMediaPlayer.
        // The URL must match exactly what the app passes to setDataSource, which is why callers
        // hand in v.video_url or the same file path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /**
     * Returns null while the id is not yet in the fragment's view tree, which is why the waitFor
     * conditions check for null first. Callers use it only after feed() has committed the
     * fragment, so getView() is set.
     */
    private static View item(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * The viewer signs in after the creator is registered, so every action here is the viewer's on
     * the creator's video.
     */
    @Test
    public void recommendedFeedPlaysAndTheViewerLikesCommentsCollectsAndFollows() throws Exception {
        Store.User creator = user("13800000011", "Ann", false);
        VideoModule.Video v = video(creator, "sunset");
        playable(v.video_url, 60000);
        user("13800000012", "Bob", true);
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        // The like button gets its listener only once the first video is bound, so waiting on
        // hasOnClickListeners keeps the click from being lost.
        waitFor(() -> item(feed, R.id.vp_ll_give_like) != null && item(feed, R.id.vp_ll_give_like).hasOnClickListeners());

        item(feed, R.id.vp_ll_give_like).performClick();
        // First the server's record must hold the like, then the count on screen must follow it.
        waitFor(() -> v.agrees.size() == 1);
        waitFor(() -> "1".equals(((TextView) item(feed, R.id.vp_tv_give_like)).getText().toString()));
        item(feed, R.id.vp_ll_collect).performClick();
        waitFor(() -> "1".equals(((TextView) item(feed, R.id.vp_tv_collect)).getText().toString()));
        item(feed, R.id.vp_rl_sv_focus).performClick();
        // The follow button hides once the follow succeeds, which is what the following tab relies
        // on further down.
        waitFor(() -> item(feed, R.id.vp_rl_sv_focus).getVisibility() == View.GONE);

        assertFalse(item(feed, R.id.ll_input_comments).isShown());          // the comments panel shows only once opened
        item(feed, R.id.vp_ll_comments).performClick();
        waitFor(() -> item(feed, R.id.ll_input_comments).isShown());
        // Opens the input dialog, which getLatestDialog then returns.
        item(feed, R.id.ll_input_comments).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_comments)).setText("lovely");
        input.findViewById(R.id.tv_send_s).performClick();
        // The count on screen moves to 1 only once the server has taken the comment, and the next
        // line checks the server's own copy.
        waitFor(() -> "1".equals(((TextView) item(feed, R.id.vp_tv_comments)).getText().toString()));
        assertEquals("lovely", v.comments.get(0).content);
        item(feed, R.id.iv_close_look_comments).performClick();
        // Closing the panel hides it at once, with no looper pass needed.
        assertFalse(item(feed, R.id.view_clos_comments).isShown());

        Fragment following = feed(VideoDetailsFragment.TYPE_FOCUS);   // the followed author's video is on the following tab
        // Result code 33 is how these tests tell the feed that its home tab is selected, as
        // theFollowingFeedAsksAVisitorToLogIn also notes; this starts the tab's load.
        following.onActivityResult(0, 33, null);
        waitFor(() -> item(following, R.id.tv_video_title) != null
                && "sunset".contentEquals(((TextView) item(following, R.id.tv_video_title)).getText()));
    }

    @Test
    public void aReplyToAReplyShowsUnderTheCommentItAnswers() throws Exception {
        Store.User creator = user("13800000081", "Nia", false);
        VideoModule.Video v = video(creator, "river");
        playable(v.video_url, 60000);
        user("13800000082", "Oli", true);
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        waitFor(() -> item(feed, R.id.vp_ll_comments) != null && item(feed, R.id.vp_ll_comments).hasOnClickListeners());
        item(feed, R.id.vp_ll_comments).performClick();
        waitFor(() -> item(feed, R.id.ll_input_comments).isShown());
        item(feed, R.id.ll_input_comments).performClick();
        // Sends the top-level comment; send waits until the total on screen reads 1.
        send("nice", 1, feed);
        androidx.recyclerview.widget.RecyclerView comments = (androidx.recyclerview.widget.RecyclerView) item(feed, R.id.vp_rv_pingnun);
        waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null);
        // A tap on the first comment row makes the next send a reply to that comment.
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();   // answer the comment
        // The total counts replies too: 2 after one reply, 3 after the reply to the reply.
        send("thanks", 2, feed);
        waitFor(() -> ((android.view.ViewGroup) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_replies)).getChildCount() == 1);
        ((android.view.ViewGroup) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_replies)).getChildAt(0).performClick();   // answer the answer
        send("agreed", 3, feed);

        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> list = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) comments.getAdapter();
        // Keeps the list object the adapter shows now, so a reload can be told apart by identity
        // further down.
        java.util.List<?> shown = list.getData();
        item(feed, R.id.iv_close_look_comments).performClick();   // open the comments again: the list as the server keeps it
        item(feed, R.id.vp_ll_comments).performClick();
        // Identity, not size: the reopened panel must have swapped in a new list from the server.
        waitFor(() -> list.getData() != shown);
        // The reply to the reply sits beside the first reply under the one top-level comment, not
        // nested one level deeper: one comment with two children, the second being "agreed".
        assertEquals(1, list.getData().size());
        com.example.chaoyun.videoplayer.vo.CommentsVo.ListBean nice = (com.example.chaoyun.videoplayer.vo.CommentsVo.ListBean) list.getData().get(0);
        assertEquals("nice", nice.content);
        assertEquals(2, nice.childrens.size());
        assertEquals("agreed", nice.childrens.get(1).content);
    }

    @Test
    public void readingMoreCommentsSkipsNoVideosOfTheFeed() throws Exception {
        Store.User creator = user("13800000091", "Pia", false);
        // 25 videos and, as the asserts further down show, pages of 10 newest first: page 1 is
        // clip25 to clip16, page 2 clip15 to clip6, page 3 clip5 to clip1.
        for (int i = 1; i <= 25; i++) {
            playable(video(creator, "clip" + i).video_url, 60000);
        }
        // Fifteen comments, so the panel loads one page of 10 and then 5 more.
        comments(videos.videos.get(0), "comment", 15);   // the newest, shown first
        user("13800000092", "Quin", true);
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        waitFor(() -> item(feed, R.id.vp_ll_comments) != null && item(feed, R.id.vp_ll_comments).hasOnClickListeners());
        item(feed, R.id.vp_ll_comments).performClick();
        androidx.recyclerview.widget.RecyclerView comments = (androidx.recyclerview.widget.RecyclerView) item(feed, R.id.vp_rv_pingnun);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> list = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) comments.getAdapter();
        // The first page of comments holds 10 entries.
        waitFor(() -> list.getData().size() == 10);
        // Scrolling to index 10, past the last loaded entry, asks for the next page; the next line
        // waits for the remaining 5.
        comments.scrollToPosition(10);   // the bottom of the comments: the next ones load
        waitFor(() -> list.getData().size() == 15);
        // Uses click, not performClick, so the close runs through the looper before the feed is
        // scrolled.
        click(item(feed, R.id.iv_close_look_comments));

        ((androidx.recyclerview.widget.RecyclerView) item(feed, R.id.rv_video_detail_frag)).smoothScrollToPosition(9);   // to the end of the first page of videos: the next page loads
        // The feed's own list, read by reflection; it is the live object, so waitFor sees it grow.
        java.util.List<?> shown = (java.util.List<?>) fieldOf(feed, "dataList");
        waitFor(() -> shown.size() > 10);
        // Index 10 is the first video of the second page. If loading the comments had moved the
        // feed's page on, page 3 would come next and clip5 would stand here.
        assertEquals("clip15", ((com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo.ListBean) shown.get(10)).title);
    }

    @Test
    public void theFeedLoadsItsNextPageAfterOneFailedTry() throws Exception {
        Store.User creator = user("13800000093", "Ria", false);
        for (int i = 1; i <= 25; i++) {
            playable(video(creator, "clip" + i).video_url, 60000);
        }
        user("13800000094", "Sam", true);
        // Must be set up before the feed opens, so every list request goes through the wrapper;
        // page 1 still passes through unchanged.
        boolean[] failed = failSecondPageOnce();
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        androidx.recyclerview.widget.RecyclerView videoList = (androidx.recyclerview.widget.RecyclerView) item(feed, R.id.rv_video_detail_frag);
        java.util.List<?> shown = (java.util.List<?>) fieldOf(feed, "dataList");
        // The first page of 10 is in before the scroll that asks for page 2.
        waitFor(() -> shown.size() == 10);
        toTheEndAgainAfterAFailedPage(videoList, failed);
        // After the failed try the feed must ask for page 2 again, not page 3, so clip15 still
        // starts the new entries.
        waitFor(() -> shown.size() > 10 && "clip15".equals(((com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo.ListBean) shown.get(10)).title));
    }

    @Test
    public void theNextVideosCommentsInTheFullScreenFeedAreOnlyItsOwn() throws Exception {
        Store.User creator = user("13800000093", "Rae", false);
        VideoModule.Video dawn = video(creator, "dawn");
        // Added last, so it is listed first; the full-screen feed opens on it.
        VideoModule.Video dusk = video(creator, "dusk");   // the newest, shown first, has 12 comments
        playable(dawn.video_url, 60000);
        playable(dusk.video_url, 60000);
        comments(dusk, "dusk", 12);
        VideoModule.Comment own = new VideoModule.Comment();
        // A cid outside the 1000-based range that comments() gives, so dawn's comment cannot be
        // mixed up with dusk's.
        own.cid = 2000;
        own.content = "dawn's own";
        dawn.comments.add(own);
        user("13800000094", "Sol", true);
        com.example.chaoyun.videoplayer.video.VideoDetailsActivityV4 screen = fullScreenFeed();   // it opens on dusk
        // vh is the screen's holder for the video now on show; its comments button opens that
        // video's panel.
        click(((com.example.chaoyun.videoplayer.adapter.VideoDetailsAdapter.MyViewHolder) fieldOf(screen, "vh")).vp_ll_comments);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> list = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.vp_rv_pingnun)).getAdapter();
        // Ten of dusk's twelve, so a second page is still due when the panel closes.
        waitFor(() -> list.getData().size() == 10);   // the first page of dusk's comments, more to come
        click(screen.findViewById(R.id.iv_close_look_comments));

        ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rv_video_detail)).smoothScrollToPosition(1);   // on to dawn
        // Waits until the screen has switched its current video, read by reflection, to dawn.
        waitFor(() -> "dawn".equals(((com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo.ListBean) fieldOf(screen, "mainVideoBean")).title));
        java.util.List<?> shown = list.getData();
        // vh now belongs to dawn's page, so this opens dawn's comments.
        click(((com.example.chaoyun.videoplayer.adapter.VideoDetailsAdapter.MyViewHolder) fieldOf(screen, "vh")).vp_ll_comments);
        // Waits until the panel's data is replaced or changes size, so the assertions read dawn's
        // load, not dusk's old page.
        waitFor(() -> list.getData() != shown || list.getData().size() != 10);
        // One entry with dawn's text shows that neither dusk's first ten nor its last two came
        // along.
        assertEquals(1, list.getData().size());
        assertEquals("dawn's own", ((com.example.chaoyun.videoplayer.vo.CommentsVo.ListBean) list.getData().get(0)).content);
    }

    @Test
    public void readingMoreCommentsInTheFullScreenFeedSkipsNoVideos() throws Exception {
        Store.User creator = user("13800000095", "Tam", false);
        // Same paging as the embedded feed test: 25 videos, 10 per page, newest first, so take15
        // opens page 2.
        for (int i = 1; i <= 25; i++) {
            playable(video(creator, "take" + i).video_url, 60000);
        }
        comments(videos.videos.get(0), "comment", 15);   // the newest, shown first
        user("13800000096", "Uma", true);
        com.example.chaoyun.videoplayer.video.VideoDetailsActivityV4 screen = fullScreenFeed();
        // The full-screen feed's comments button sits in the holder of the current video, not in
        // the activity's layout.
        click(((com.example.chaoyun.videoplayer.adapter.VideoDetailsAdapter.MyViewHolder) fieldOf(screen, "vh")).vp_ll_comments);
        androidx.recyclerview.widget.RecyclerView comments = screen.findViewById(R.id.vp_rv_pingnun);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> list = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) comments.getAdapter();
        waitFor(() -> list.getData().size() == 10);
        comments.scrollToPosition(10);   // the bottom of the comments: the next ones load
        waitFor(() -> list.getData().size() == 15);
        click(screen.findViewById(R.id.iv_close_look_comments));

        ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rv_video_detail)).smoothScrollToPosition(9);   // to the end of the first page of videos: the next page loads
        java.util.List<?> shown = (java.util.List<?>) fieldOf(screen, "dataList");
        waitFor(() -> shown.size() > 10);
        // take5 here would mean the comment paging had pushed the feed one page too far.
        assertEquals("take15", ((com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo.ListBean) shown.get(10)).title);
    }

    @Test
    public void theFullScreenFeedLoadsItsNextPageAfterOneFailedTry() throws Exception {
        Store.User creator = user("13800000097", "Val", false);
        // 25 videos, so shot15 is the first of page 2.
        for (int i = 1; i <= 25; i++) {
            playable(video(creator, "shot" + i).video_url, 60000);
        }
        user("13800000098", "Wes", true);
        boolean[] failed = failSecondPageOnce();
        com.example.chaoyun.videoplayer.video.VideoDetailsActivityV4 screen = fullScreenFeed();
        androidx.recyclerview.widget.RecyclerView videoList = screen.findViewById(R.id.rv_video_detail);
        java.util.List<?> shown = (java.util.List<?>) fieldOf(screen, "dataList");
        // Page 1 must be in before the scroll that asks for page 2.
        waitFor(() -> shown.size() == 10);
        toTheEndAgainAfterAFailedPage(videoList, failed);
        // The retry must fetch page 2 itself, so shot15 lands at index 10.
        waitFor(() -> shown.size() > 10 && "shot15".equals(((com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo.ListBean) shown.get(10)).title));
    }

    /** Gives the video count comments, each "text i", numbered from cid 1000. */
    private static void comments(VideoModule.Video video, String text, int count) {
        for (int i = 0; i < count; i++) {
            VideoModule.Comment c = new VideoModule.Comment();
            c.cid = 1000 + i;
            c.content = text + " " + i;
            video.comments.add(c);
        }
    }

    /** The recommended list fails once, as a network would, when its second page is asked for; the flag tells it happened. */
    private boolean[] failSecondPageOnce() {
        String path = "api/video/get_recommend_video_list.html";
        @SuppressWarnings("unchecked")
        AppServer.Endpoint list = ((java.util.Map<String, AppServer.Endpoint>) fieldOf(server, "endpoints")).get(path);
        boolean[] failed = {false};
        server.on(path, r -> {
            // A missing page parameter counts as page 1.
            if (r.intParam("page", 1) == 2 && !failed[0]) {
                failed[0] = true;
                throw new AppServer.Failure(500, "down");
            }
            // Delegating to the saved original keeps page contents the same as an unwrapped
            // server.
            return list.handle(r);
        });
        return failed;
    }

    /** Scrolls to the end of the first page, whose next page fails, then back and to the end again. */
    private static void toTheEndAgainAfterAFailedPage(androidx.recyclerview.widget.RecyclerView videoList, boolean[] failed) throws InterruptedException {
        videoList.smoothScrollToPosition(9);
        // Waits on the server's flag, so the failure has surely been sent before the list is moved
        // back.
        waitFor(() -> failed[0]);
        // A second of looper time lets the failed reply and the end of the scroll settle.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        videoList.smoothScrollToPosition(7);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        videoList.smoothScrollToPosition(9);
    }

    /** The full-screen feed as the app opens it: a tap on the first cell of the home's video grid. */
    private com.example.chaoyun.videoplayer.video.VideoDetailsActivityV4 fullScreenFeed() throws Exception {
        // Hosted the way HomeJobsTest hosts a home fragment, with -1 as its argument.
        com.example.chaoyun.module.home.ui.SmallVideoChildFragment grid = HomeJobsTest.host(
                com.example.chaoyun.module.home.ui.SmallVideoChildFragment.newInstance(-1));
        androidx.recyclerview.widget.RecyclerView cells = grid.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> cells.findViewHolderForAdapterPosition(0) != null);
        // Robolectric records a started activity without launching it, so the intent is taken from
        // the grid's activity and opened here through open(), which also tears it down after the
        // test.
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.example.chaoyun.videoplayer.video.VideoDetailsActivityV4 screen = open(com.example.chaoyun.videoplayer.video.VideoDetailsActivityV4.class,
                shadowOf(grid.requireActivity()).getNextStartedActivity());
        // vh is set once the first video is bound, and the tests use it right away for the
        // comments button.
        waitFor(() -> fieldOf(screen, "vh") != null);
        return screen;
    }

    /** Writes a comment in the open input dialog and sends it; the count on the feed tells it arrived. */
    private void send(String text, int count, Fragment feed) throws InterruptedException {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_comments)).setText(text);
        input.findViewById(R.id.tv_send_s).performClick();
        waitFor(() -> String.valueOf(count).equals(((TextView) item(feed, R.id.vp_tv_comments)).getText().toString()));
    }

    /** A feed tab in its host, shown as the home pager shows it. */
    private Fragment feed(int type) {
        return feed(VideoDetailsFragment.newInstance(type));
    }

    /**
     * A bare AppCompatActivity, opened through open() so it is destroyed after the test, hosts the
     * fragment in its content view. commitNow attaches it at once, so getView() is ready when this
     * returns.
     */
    private Fragment feed(Fragment feed) {
        open(AppCompatActivity.class, null).getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // Marks the fragment as the page on show, as a ViewPager does for its current item.
        feed.setUserVisibleHint(true);
        return feed;
    }

    @Test
    public void theSmallVideoHomeOpensOnRecommendedVideosAndItsCityTabListsTheCitysVideos() throws Exception {
        // The city code the app locates here is the one given to the first video below.
        HomeJobsTest.locate("31.23,121.47,中国,上海市,上海市,310100");
        Store.User ann = user("13800000061", "Ann", false);
        // Only this video's city_code matches the located city; the other gets a different code.
        video(ann, "bund").city_code = "310100";
        video(ann, "great wall").city_code = "110100";
        Fragment home = HomeJobsTest.host(SmallVideoFragment.newInstance());
        ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        // Five tabs: recommended, city, follow and, as the reorder test below shows, two channels
        // from the server's list.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        Fragment recommended = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The recommended tab lists both videos whatever their city.
        waitFor(() -> recommended.getView() != null && shows(recommended.getView(), "bund") && shows(recommended.getView(), "great wall"));
        pager.setCurrentItem(1);
        Fragment city = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> city.getView() != null && shows(city.getView(), "bund"));
        // The city tab leaves out the video from the other city.
        assertFalse(shows(city.getView(), "great wall"));
    }

    @Test
    public void theSmallVideoHomeStaysOnTheShownChannelWhenTheChannelsAreReordered() throws Exception {
        Screens.enableClicks();
        Fragment home = HomeJobsTest.host(SmallVideoFragment.newInstance());
        ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        // The pager's adapter comes only after the channel list has loaded.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(3);   // Funny, after recommended, city and follow
        // the channel editor: tapping Travel moves it to the front
        click(home.getView().findViewById(R.id.iv_screening));
        // The editor is found under the tag "HomeFragment" in the home's child fragment manager.
        androidx.fragment.app.DialogFragment editor = (androidx.fragment.app.DialogFragment) home.getChildFragmentManager().findFragmentByTag("HomeFragment");
        ((android.view.ViewGroup) editor.getView().findViewById(R.id.ll_channels)).getChildAt(4).performClick();
        // The idle on the next line runs the pager's update before the check.
        editor.dismiss();
        ShadowLooper.idleMainLooper();
        // The pager keeps the same channel on show, so its index moves up by one when a channel is
        // put ahead of it.
        assertEquals(4, pager.getCurrentItem());   // Funny, now after Travel
    }

    @Test
    public void theSmallVideoHomeWithoutChannelsKeepsItsTabsWhenTheMemberStateChanges() throws Exception {
        // the server has no video channels: only recommended, city and follow are shown
        server.on("api/video/get_category_list_194.html", r -> java.util.Map.of("cate_list", new java.util.ArrayList<>(),
                "cate_video_follow_show", 1, "cate_video_city_show", 1, "cate_video_tuijian_show", 1));
        Fragment home = HomeJobsTest.host(SmallVideoFragment.newInstance());
        ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        // Three tabs with the channel list empty.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.MemberEvent());
        ShadowLooper.idleMainLooper();
        // ViewPager clamps the index to count minus one, so if the event had cut the tabs to two,
        // this would land on 1 and the assertion would fail.
        pager.setCurrentItem(2);   // the follow tab can still be chosen
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void watchingLongEnoughEarnsTheWatchTimeRewardOnce() throws Exception {
        // The first tier falls due after one second of watching and pays 0.10.
        videos.rewardSeconds = new int[]{1, 60};   // the server's setting: a 1-second first tier
        videos.rewardAmounts = new String[]{"0.10", "0.20"};
        Store.User creator = user("13800000051", "Ivy", false);
        playable(video(creator, "long").video_url, 600000);
        Store.User viewer = user("13800000052", "Jon", true);
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        // The app keeps the watched time in MMKV in milliseconds; 1000 is the one-second first
        // tier.
        waitFor(() -> WrapperApplication.getMmkv().decodeLong("THIS_LOOK_RED_TIME", 0) >= 1000);   // a second watched

        // Taps the watch-time reward button.
        click(item(feed, R.id.rl_reward_pro));
        waitFor(() -> "0.10".contentEquals(((TextView) item(feed, R.id.tv_new_hb_amount)).getText()));
        // compareTo, not equals: BigDecimal equals also compares scale, so "0.10" and "0.1" would
        // differ.
        assertEquals(0, new java.math.BigDecimal("0.10").compareTo(MoneyModule.of(server).balance(viewer.user_id, MoneyModule.CHANGE)));
        click(item(feed, R.id.rl_reward_pro));   // the tier is taken and the next not reached: the task centre opens instead
        // The task centre shows as a child fragment under the tag "VideoDetailsFragment".
        waitFor(() -> feed.getChildFragmentManager().findFragmentByTag("VideoDetailsFragment") != null);
        // Exactly one claim request reached the server, so the second tap sent none.
        assertEquals(1, server.requests.stream().filter("api/v217.video/post_see_reward.html"::equals).count());
        assertEquals(0, new java.math.BigDecimal("0.10").compareTo(MoneyModule.of(server).balance(viewer.user_id, MoneyModule.CHANGE)));
    }

    @Test
    public void aVideosRedEnvelopeOpensOnceAfterItsWatchTime() throws Exception {
        Store.User creator = user("13800000031", "Eve", false);
        VideoModule.Video v = video(creator, "gift");
        // An envelope of 1.0 split into shares of 0.6 and 0.4 that opens after one second; the
        // first share is what the viewer gets.
        v.hasHb = true;
        v.hb_type = 1;
        v.hb_time_len = 1;
        v.hb_money = 1.0;
        v.hbShares.add(0.6);
        v.hbShares.add(0.4);
        playable(v.video_url, 60000);
        Store.User viewer = user("13800000032", "Fay", true);
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        waitFor(() -> item(feed, R.id.rl_reward_v2) != null && item(feed, R.id.rl_reward_v2).hasOnClickListeners());
        // isCanReceive, read by reflection, turns true once the watch time has passed.
        waitFor(() -> Boolean.TRUE.equals(fieldOf(feed, "isCanReceive")));   // the envelope's watch time has passed

        click(item(feed, R.id.rl_reward_v2));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.tv_con_open_red) != null
                && dialogView(R.id.tv_con_open_red).getVisibility() == View.VISIBLE);
        // Opening the envelope claims it; the dialog then shows the 0.6 share as "0.60".
        click(dialogView(R.id.tv_con_open_red));
        waitFor(() -> dialogView(R.id.tv_con_re_amount) != null && "0.60".contentEquals(((TextView) dialogView(R.id.tv_con_re_amount)).getText()));
        assertEquals(0, new java.math.BigDecimal("0.6").compareTo(MoneyModule.of(server).balance(viewer.user_id, MoneyModule.CHANGE)));

        // a second tap shows what was received and pays nothing more
        ShadowDialog.getLatestDialog().dismiss();
        click(item(feed, R.id.rl_reward_v2));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogView(R.id.tv_con_re_amount) != null
                && "0.60".contentEquals(((TextView) dialogView(R.id.tv_con_re_amount)).getText()));
        // The open button stays hidden once the envelope is taken.
        assertEquals(View.GONE, dialogView(R.id.tv_con_open_red).getVisibility());
        // Only the 0.4 share is left, so the second tap took nothing.
        assertEquals(1, v.hbShares.size());
        assertEquals(0, new java.math.BigDecimal("0.6").compareTo(MoneyModule.of(server).balance(viewer.user_id, MoneyModule.CHANGE)));
    }

    /** A tap: the click, then what the main looper has to do (ButterKnife takes one click per pass). */
    private static void click(View view) {
        // After the click, the idle runs whatever the click posted to the main looper before the
        // caller goes on.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSyFeedShowsTheCreatorsVideosAndTakesALike() throws Exception {
        Store.User creator = user("13800000071", "Lou", false);
        VideoModule.Video v = video(creator, "harbour");
        playable(v.video_url, 60000);
        user("13800000072", "Max", true);
        // The SY feed is hosted the same way as the other feed, here built with its own
        // newInstance.
        Fragment feed = feed(VideoDetailsFragmentSY.newInstance(true, VideoDetailsFragmentSY.TYPE_RECOMMENDED));
        waitFor(() -> item(feed, R.id.tv_video_title) != null && "harbour".contentEquals(((TextView) item(feed, R.id.tv_video_title)).getText()));
        click(item(feed, R.id.vp_ll_give_like));
        waitFor(() -> "1".contentEquals(((TextView) item(feed, R.id.vp_tv_give_like)).getText()));
        // The server recorded exactly one agree for the video.
        assertEquals(1, v.agrees.size());
    }

    @Test
    public void aTapOnTheSyFeedPausesTheVideoAlsoAfterTheScreenComesBack() throws Exception {
        VideoModule.Video v = video(user("13800000073", "Ned", false), "river");
        playable(v.video_url, 60000);
        user("13800000074", "Oda", true);
        Fragment feed = feed(VideoDetailsFragmentSY.newInstance(true, VideoDetailsFragmentSY.TYPE_RECOMMENDED));
        // The player tool, read by reflection, exists only once the first video is set up.
        waitFor(() -> fieldOf(feed, "mMediaPlayerTool") != null);
        MediaPlayerTool tool = (MediaPlayerTool) fieldOf(feed, "mMediaPlayerTool");
        waitFor(tool::isPlaying);
        // tap sends touch events rather than performClick, since the view reacts to the touch
        // stream.
        tap(item(feed, R.id.videoTouchView));
        // No wait here: the pause shows once tap has idled the looper.
        assertFalse(tool.isPlaying());
        tap(item(feed, R.id.videoTouchView));
        waitFor(tool::isPlaying);

        // The last screen opened is the feed's host, since feed() is the only open() call in this
        // test.
        screens.get(screens.size() - 1).pause().resume();   // the user leaves the screen and comes back
        waitFor(tool::isPlaying);
        tap(item(feed, R.id.videoTouchView));
        assertFalse(tool.isPlaying());
        // The like animation view is shown once the single tap has been handled.
        assertEquals(View.VISIBLE, item(feed, R.id.iv_like_animation).getVisibility());
    }

    @Test
    public void theSyFeedPlaysAgainWhenItsHomeTabIsShownAgainWithStorageAllowed() throws Exception {
        // Storage access is granted first, since the title ties the replay to it being allowed.
        GroupJobsTest.allowed(AppConstants2.STORAGE_PERMISSION, android.Manifest.permission.READ_MEDIA_IMAGES);
        VideoModule.Video v = video(user("13800000099", "Tam", false), "delta");
        playable(v.video_url, 60000);
        user("13800000100", "Uma", true);
        Fragment feed = feed(VideoDetailsFragmentSY.newInstance(true, VideoDetailsFragmentSY.TYPE_RECOMMENDED));
        waitFor(() -> fieldOf(feed, "mMediaPlayerTool") != null);
        MediaPlayerTool tool = (MediaPlayerTool) fieldOf(feed, "mMediaPlayerTool");
        waitFor(tool::isPlaying);
        // Result code 1 with isVisibleToUser false is how the feed is told its home tab is left;
        // with true, that it is shown again.
        feed.onActivityResult(0, 1, new android.content.Intent().putExtra("isVisibleToUser", false));   // the home tab is left
        assertFalse(tool.isPlaying());
        feed.onActivityResult(0, 1, new android.content.Intent().putExtra("isVisibleToUser", true));    // and shown again
        waitFor(tool::isPlaying);
    }

    @Test
    public void theSyFeedsLoadingSpinnerGoesOnceTheVideosArrive() throws Exception {
        playable(video(user("13800000075", "Pia", false), "meadow").video_url, 60000);
        user("13800000076", "Quin", true);
        Fragment feed = feed(VideoDetailsFragmentSY.newInstance(true, VideoDetailsFragmentSY.TYPE_RECOMMENDED));
        waitFor(() -> item(feed, R.id.tv_video_title) != null && "meadow".contentEquals(((TextView) item(feed, R.id.tv_video_title)).getText()));
        // One more second of looper time lets a late hide of the spinner run before the check.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Also passes if no dialog was ever shown.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFeedsLoadingSpinnerGoesOnceTheVideosArrive() throws Exception {
        playable(video(user("13800000077", "Rae", false), "dunes").video_url, 60000);
        user("13800000078", "Sol", true);
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        waitFor(() -> item(feed, R.id.tv_video_title) != null && "dunes".contentEquals(((TextView) item(feed, R.id.tv_video_title)).getText()));
        // Same check as for the SY feed: no dialog is left showing once the title is in.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger's tap on a view: down and up at one point. */
    private static void tap(View view) {
        // Down and up share one time and one point, (1, 1), so the view sees a tap and neither a
        // move nor a long press.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the main looper handle what the touch posted.
        ShadowLooper.idleMainLooper();
    }

    /** The latest dialog's view, once it is shown. */
    private static View dialogView(int id) {
        // Throws NullPointerException if no dialog has been shown yet, which is why the callers'
        // conditions check getLatestDialog() first.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void publishedVideoWithLinkAndRedEnvelopeShowsInTheFeed() throws Exception {
        Store.User me = user("13800000021", "Dan", true);
        // A balance of 5 covers the envelope of 2; the payment password set here is the one typed
        // further down.
        MoneyModule.of(server).add(me.user_id, MoneyModule.CHANGE, new java.math.BigDecimal("5"));
        MoneyModule.of(server).setPaymentPwd(me.user_id, "135790");
        ReleasedVideoActivity publish = publishScreen("My first clip");

        click(publish.findViewById(R.id.vp_tv_add_position));
        androidx.fragment.app.DialogFragment cities = (androidx.fragment.app.DialogFragment)
                publish.getSupportFragmentManager().findFragmentByTag("PersonalInformationActivity");
        android.widget.ListView provinces = cities.getView().findViewById(R.id.lv_province);
        // The province list fills in asynchronously.
        waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 0);
        // The first province and then its first city; the label on the position button is read
        // back as the chosen city.
        provinces.performItemClick(null, 0, 0);
        ((android.widget.ListView) cities.getView().findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        String city = ((TextView) publish.findViewById(R.id.vp_tv_add_position)).getText().toString();

        click(publish.findViewById(R.id.vp_tv_promote_links));
        // Chooses a link of one's own, then enters its title and address.
        click(dialogView(R.id.vp_tv_custom_link));
        ((EditText) publish.findViewById(R.id.vp_et_input_choose_link)).setText("Our shop");
        click(publish.findViewById(R.id.vp_tv_choose_link));
        ((EditText) dialogView(R.id.vp_et_fill_in_link)).setText("https://shop.example/");
        click(dialogView(R.id.vp_tv_save));

        click(publish.findViewById(R.id.ll_video_red_set));
        click(dialogView(R.id.tv_red_bao));
        android.content.Intent toEnvelope = shadowOf(publish).getNextStartedActivity();
        // The envelope screen is opened from the recorded intent, as Robolectric starts no
        // activity by itself.
        SetVideoRedEnvelopeActivity envelope = open(SetVideoRedEnvelopeActivity.class, toEnvelope);
        ((EditText) envelope.findViewById(R.id.et_input_con_red_amount)).setText("2");
        ((EditText) envelope.findViewById(R.id.et_input_con_red_number)).setText("4");
        ((EditText) envelope.findViewById(R.id.et_input_con_time)).setText("3");
        // Saving with amount 2, count 4 and time 3 finishes the screen with a result.
        click(envelope.findViewById(R.id.tv_input_con_red_baoc));
        assertTrue(envelope.isFinishing());
        // Robolectric does not pass results between separately built activities, so the envelope's
        // result code and intent are handed to the publish screen here.
        shadowOf(publish).receiveResult(toEnvelope, shadowOf(envelope).getResultCode(), shadowOf(envelope).getResultIntent());

        click(publish.findViewById(R.id.tv_release));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.etPassword) != null);
        ((EditText) dialogView(R.id.etPassword)).setText("135790");
        // Publishing is done once the server holds a video.
        waitFor(() -> !videos.videos.isEmpty());

        VideoModule.Video v = videos.videos.get(0);
        assertEquals("My first clip", v.title);
        assertEquals("https://shop.example/", v.extend_url);
        assertEquals("Our shop", v.extend_title);
        assertEquals(1, v.category_id);
        assertTrue(!v.city_code.isEmpty() && !city.isEmpty());
        assertEquals(4, v.hbShares.size());
        assertEquals(3, v.hb_time_len);
        // 5 minus the envelope's 2 leaves 3.
        assertEquals(0, new java.math.BigDecimal("3").compareTo(MoneyModule.of(server).balance(me.user_id, MoneyModule.CHANGE)));
        // The video's address is a file: URI pointing at the 8-byte file publishScreen wrote.
        assertTrue(v.video_url.startsWith("file:") && new java.io.File(android.net.Uri.parse(v.video_url).getPath()).length() == 8);
        // The cover was uploaded and is served from the server's uploads path as a jpg.
        assertTrue(v.cover_image.startsWith(server.baseUrl() + "uploads/") && v.cover_image.endsWith(".jpg"));

        // it now shows in the recommended feed
        playable(v.video_url, 5000);
        Fragment feed = feed(VideoDetailsFragment.TYPE_RECOMMENDED);
        waitFor(() -> item(feed, R.id.tv_video_title) != null
                && "My first clip".contentEquals(((TextView) item(feed, R.id.tv_video_title)).getText()));
    }

    /** The publish screen (opened from the publish chooser) with a picked video, its title and the first category. */
    private ReleasedVideoActivity publishScreen(String title) throws Exception {
        // Each flag set to 1 turns on a part of the publish screen: publishing, envelopes, taking
        // envelopes and links.
        VideoConfigVo config = new VideoConfigVo();
        config.open_submit_video = 1;
        config.open_adver_hb = 1;
        config.show_lq_hb = 1;
        config.open_video_link = 1;
        ReleasedVideoActivity publish = open(ReleasedVideoActivity.class, ReleasedVideoActivity.getIntent(RuntimeEnvironment.getApplication(), config));

        // the picked video; its first frame becomes the cover
        java.io.File file = new java.io.File(publish.getFilesDir(), "clip.mp4");
        // An 8-byte file; the publish test later checks the uploaded video has this same length.
        java.nio.file.Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // Registers an 8x8 frame at time 1 for this path, so reading the first frame for the cover
        // returns a bitmap.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("video/mp4");
        // Hands over the pick as the picture picker's result would, with path, real path and MIME
        // type set.
        publish.obtainMediaResult(java.util.Collections.singletonList(media));
        ((EditText) publish.findViewById(R.id.vp_et_input_video_title)).setText(title);

        click(publish.findViewById(R.id.vp_tv_video_classification));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        androidx.recyclerview.widget.RecyclerView categories = (androidx.recyclerview.widget.RecyclerView) dialogView(R.id.vp_mRecyclerView_cl);
        // Categories load into the dialog's list asynchronously.
        waitFor(() -> categories.getChildCount() > 0);
        click(categories.getChildAt(0));
        click(dialogView(R.id.vp_tv_save));

        // cover_image is set once the cover has been made and uploaded, so callers can publish
        // straight away.
        waitFor(() -> ((ReleasedVideoVo) fieldOf(publish, "releasedVideoVo")).cover_image != null);
        return publish;
    }

    @Test
    public void theVideoPickerOpensWhenTheStorageSetsNoLimits() throws Exception {
        user("13800000023", "Gil", true);
        // A storage config with no size limit and no length limit.
        server.on("api/o_s_s_config/get_oss_config.html", r -> new java.util.HashMap<>(java.util.Map.of(
                "type", 1, "ababcde", "", "dbdbdbd", "", "region_name", "local", "bucket_name", "videos",
                "maxsize", 0, "max_time_length", 0)));   // neither a size nor a length limit
        VideoConfigVo config = new VideoConfigVo();
        config.open_submit_video = 1;
        ReleasedVideoActivity publish = open(ReleasedVideoActivity.class, ReleasedVideoActivity.getIntent(RuntimeEnvironment.getApplication(), config));
        // Pressed before any video is picked, so the screen only answers with the "select video"
        // toast.
        click(publish.findViewById(R.id.tv_release));   // too early: the storage settings arrive, no video yet
        String selectVideo = publish.getString(R.string.s_select_video);
        waitFor(() -> selectVideo.equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, AppConstants2.MEDIA_STORAGE_PERMISSION);
        // Empties the queue of started activities, so the check at the end sees only what the
        // album tap starts.
        while (shadowOf(publish).getNextStartedActivity() != null) { }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the album takes no taps in the phone's first 600 ms
        click(publish.findViewById(R.id.vp_ll_video));
        // With permissions granted and no limits set, the tap starts an activity, the album.
        assertTrue(shadowOf(publish).getNextStartedActivity() != null);   // the album
    }

    @Test
    public void aRedEnvelopeWithAWrongPaymentPasswordIsRefusedAndNothingIsPublished() throws Exception {
        Store.User me = user("13800000041", "Hal", true);
        MoneyModule.of(server).add(me.user_id, MoneyModule.CHANGE, new java.math.BigDecimal("5"));
        MoneyModule.of(server).setPaymentPwd(me.user_id, "135790");
        ReleasedVideoActivity publish = publishScreen("Clip with a gift");
        // What the envelope screen would hand back: an envelope of 2 in 2 shares after 3 seconds.
        ReleasedVideoVo envelope = new ReleasedVideoVo();   // what the envelope screen hands back
        envelope.has_hb = 1;
        envelope.hb_mode = 1;
        envelope.hb_type = 1;
        envelope.hb_money = 2;
        envelope.hb_num = 2;
        envelope.hb_time_len = 3;
        click(publish.findViewById(R.id.ll_video_red_set));
        click(dialogView(R.id.tv_red_bao));
        // The result is delivered with code 2 and the extra "releasedVideoVo", as the envelope
        // screen returns it.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), 2,
                new android.content.Intent().putExtra("releasedVideoVo", envelope));
        click(publish.findViewById(R.id.tv_release));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.etPassword) != null);
        ((EditText) dialogView(R.id.etPassword)).setText("000000");
        waitFor(() -> "wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was published and the balance is untouched at 5.
        assertTrue(videos.videos.isEmpty());
        assertEquals(0, new java.math.BigDecimal("5").compareTo(MoneyModule.of(server).balance(me.user_id, MoneyModule.CHANGE)));
    }

    @Test
    public void theFollowingFeedAsksAVisitorToLogIn() throws Exception {
        // No signed-in user, so the following tab has no one to load for.
        WrapperApplication.setUserInfo(null);
        Fragment feed = feed(VideoDetailsFragment.TYPE_FOCUS);
        feed.onActivityResult(0, 33, null);   // the home tab is selected
        // The no-login panel shows once the tab is selected.
        waitFor(() -> item(feed, R.id.vp_ll_no_login).getVisibility() == View.VISIBLE);
        click(item(feed, R.id.vp_tv_login));
        // The login button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(feed.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a field declared on the object's runtime class, not one inherited from a superclass,
     * even if it is private. A missing field throws AssertionError and fails the test; a field not
     * yet set returns null, which the waitFor conditions use as "not ready".
     */
    private static Object fieldOf(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSingleVideoPlaysAndLongPressSavesItToTheAlbum() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.io.File clip = new java.io.File(app.getFilesDir(), "chat.mp4");
        // Eight bytes, so the saved copy can be checked by its length.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The player opens the plain path, so it is registered without a scheme.
        playable(clip.getPath(), 5000);
        VideoViewActivityV2 player = open(VideoViewActivityV2.class, new android.content.Intent(app, VideoViewActivityV2.class).putExtra("camera_video_path_v2", clip.getPath()));
        MediaPlayerTool tool = (MediaPlayerTool) fieldOf(player, "mMediaPlayerTool");
        waitFor(tool::isPlaying);

        // A long press on the video brings up the save dialog.
        player.findViewById(R.id.playTextureView).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.tv_save_img) != null);
        click(dialogView(R.id.tv_save_img));
        assertEquals(app.getString(R.string.s_saved_to_album), ShadowToast.getTextOfLatestToast());
        // The public Movies folder must now hold exactly one file, an 8-byte copy of the clip.
        java.io.File[] saved = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, saved.length);
        assertEquals(8, saved[0].length());
    }

    @Test
    public void aSingleVideoThatStopsWithAnErrorPlaysAgainOnATap() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.io.File clip = new java.io.File(app.getFilesDir(), "broken.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        // The clip reports an error 100 ms into playback.
        info.scheduleErrorAtOffset(100, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);   // the stream breaks off early
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), info);
        // a phone's player refuses calls its state does not allow
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        VideoViewActivityV2 player = open(VideoViewActivityV2.class, new android.content.Intent(app, VideoViewActivityV2.class).putExtra("camera_video_path_v2", clip.getPath()));
        MediaPlayerTool tool = (MediaPlayerTool) fieldOf(player, "mMediaPlayerTool");
        waitFor(tool::isPlaying);
        // Playback stops at the scheduled error.
        waitFor(() -> !tool.isPlaying());   // the error

        // A tap on the video must start it again, which the emulated state checks only allow from
        // a proper reset.
        player.findViewById(R.id.playTextureView).performClick();
        waitFor(tool::isPlaying);
    }

    @Test
    public void theJiaoziPlayerSavesTheVideoItShowsWithoutWaitingForPlayback() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // Serves the 8 bytes at this path; no media info is registered for this address, so
        // nothing can play it.
        server.on("media/clip.mp4", r -> new AppServer.Bytes("video/mp4", clip));   // the video's address on the server
        VideoPlayActivityV6JiaoZhiPlayer player = open(VideoPlayActivityV6JiaoZhiPlayer.class,
                VideoPlayActivityV6JiaoZhiPlayer.getIntent(app, server.baseUrl() + "media/clip.mp4", ""));

        ((com.example.chaoyun.widget.MyJzvdStd) player.findViewById(R.id.jz_video)).textureViewContainer.performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.tv_save_img) != null);
        click(dialogView(R.id.tv_save_img));
        // The saved file is named after the last part of the address and lands in the app's own
        // Downloads folder.
        java.io.File saved = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "clip.mp4");
        waitFor(() -> app.getString(R.string.s_saved_to_album).equals(ShadowToast.getTextOfLatestToast()));
        // The whole 8 bytes came down and were written.
        assertEquals(8, saved.length());
    }

    @Test
    public void anchorQrCardEncodesTheAnchorAndSavesToTheGallery() throws Exception {
        GetRankVo.ListDTO anchor = new GetRankVo.ListDTO();
        anchor.user_id = "10077";
        anchor.nick_name = "Gus";
        anchor.header_image = "";
        anchor.gender = "1";
        // The card is built from the rank entry alone; no server data is set up.
        AnchorQr card = open(AnchorQr.class, AnchorQr.getIntent(RuntimeEnvironment.getApplication(), anchor));
        assertEquals("Gus", text(card, R.id.et_ar_input_mgc_name));
        String payload = Screens.qrText(card.findViewById(R.id.iv_ar_qr));
        // The QR code holds JSON whose chat_id is the anchor's user_id.
        assertEquals("10077", JsonParser.parseString(payload).getAsJsonObject().get("chat_id").getAsString());

        card.findViewById(R.id.ll_ar_me).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.tv_save_img) != null);
        click(dialogView(R.id.tv_save_img));
        // The toast's text is the path of the saved picture, and that file holds data.
        assertTrue(new java.io.File(ShadowToast.getTextOfLatestToast()).length() > 0);
    }

    @Test
    public void creatorHomeShowsTheCreatorAndFollowingAddsAFan() throws Exception {
        Store.User creator = user("13800000001", "Ann", false);
        video(creator, "first");
        user("13800000002", "Bob", true);
        // Opened as a visitor, the signed-in user, on the creator's home.
        AnchorHomeActivity home = open(AnchorHomeActivity.class, AnchorHomeActivity.getIntent(RuntimeEnvironment.getApplication(), creator.user_id));
        Screens.waitFor(() -> "Ann".equals(text(home, R.id.tv_anchor_name_c)));
        // No fans yet before the follow.
        assertEquals("0", text(home, R.id.tv_anchor_fans));
        Screens.waitFor(() -> home.findViewById(R.id.tv_anchor_video_title) != null
                && "first".equals(text(home, R.id.tv_anchor_video_title)));   // the works tab
        home.findViewById(R.id.tv_add_book).performClick();
        // Following adds one fan, and the follow button gives way to the followed label.
        Screens.waitFor(() -> "1".equals(text(home, R.id.tv_anchor_fans)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_focused).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_add_book).getVisibility());
    }

    @Test
    public void onTheirOwnHomeACreatorOpensTheirFansList() throws Exception {
        Store.User fan = user("13800000082", "Bob", false);
        Store.User me = user("13800000081", "Alice", true);
        // Seeds the follow directly in the server's store, without any screen.
        server.store.followsOf(fan.user_id).add(me.user_id);   // Bob follows Alice
        AnchorHomeActivity home = open(AnchorHomeActivity.class, AnchorHomeActivity.getIntent(RuntimeEnvironment.getApplication(), me.user_id));
        Screens.waitFor(() -> "1".equals(text(home, R.id.tv_anchor_fans)));
        click(home.findViewById(R.id.ll_anchor_fans));
        // The fans list is opened from the intent the tap started.
        android.app.Activity fans = open(com.example.chaoyun.module.me.ui.AnchorFansActivity.class, shadowOf(home).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = fans.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> list.getChildCount() > 0
                && "Bob".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_near_name)).getText()));
    }

    @Test
    public void onTheirOwnHomeACreatorRenamesAndChangesTheAvatar() throws Exception {
        Store.User me = user("13800000061", "Kim", true);
        // The extra true is passed along with the user_id for the signed-in user's own home.
        AnchorHomeActivity home = open(AnchorHomeActivity.class, AnchorHomeActivity.getIntent(RuntimeEnvironment.getApplication(), me.user_id, true));
        Screens.waitFor(() -> "Kim".equals(text(home, R.id.tv_anchor_name_c)));

        click(home.findViewById(R.id.iv_up_name));
        EditorAnchorUsernameActivity rename = open(EditorAnchorUsernameActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.et_input_nickname)).setText("Kim Lee");
        click(rename.findViewById(R.id.tv_save));
        Screens.waitFor(() -> "Kim Lee".equals(text(home, R.id.tv_anchor_name_c)));
        // The server's record itself now carries the new name.
        assertEquals("Kim Lee", me.nick_name);

        java.io.File photo = new java.io.File(home.getCacheDir(), "face.jpg");   // what the picture picker hands back
        // Three bytes are enough here, as only the upload and the stored path are checked.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        LocalMedia media = new LocalMedia();
        // The picker result carries only the compressed path, which the home uploads.
        media.setCompressPath(photo.getPath());
        home.obtainMediaResult(java.util.Collections.singletonList(media));
        // The server stores the avatar under the file's name.
        Screens.waitFor(() -> me.header_image.endsWith("/face.jpg"));
        // The app's member info takes the same address as the server.
        Screens.waitFor(() -> me.header_image.equals(WrapperApplication.getMemberVo().header_image));
    }

    @Test
    public void anchorCentreShowsThePeriodSummary() throws Exception {
        Store.User me = user("13800000003", "Cat", true);
        // A balance of 12.5 shows with two decimals, as "12.50".
        MoneyModule.of(server).add(me.user_id, MoneyModule.CHANGE, new java.math.BigDecimal("12.5"));
        video(me, "shoes");
        AnchorCenterActivity centre = open(AnchorCenterActivity.class, AnchorCenterActivity.getIntent(RuntimeEnvironment.getApplication()));
        Screens.waitFor(() -> "12.50".equals(text(centre, R.id.tv_ac_pice)));
        // With one video added the count reads 1; after tv_day_2 picks another period it reads 0.
        assertEquals("1", text(centre, R.id.tv_ac_order_no));
        androidx.recyclerview.widget.RecyclerView products = centre.findViewById(R.id.ac_recycler_view);
        Screens.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) products.getAdapter()).getData().size() == 3
                && products.getChildCount() >= 3);   // the shop's products
        assertEquals("Tea set", ((TextView) products.getChildAt(0).findViewById(R.id.tv_cabinet_name)).getText().toString());
        // Another period for the summary; the count is reloaded for it.
        centre.findViewById(R.id.tv_day_2).performClick();
        Screens.waitFor(() -> "0".equals(text(centre, R.id.tv_ac_order_no)));
    }
}
