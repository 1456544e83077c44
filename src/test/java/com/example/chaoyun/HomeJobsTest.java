/*
 * Robolectric tests drive the home, news, search and publish screens against an in-process
 * AppServer that is started before each test and stopped after it. Its base URL is written into
 * AppConstants2, and the bundled configs.json is loaded into WrapperApplication. Each test either
 * hosts a fragment in a bare AppCompatActivity or builds an activity, taps views, and then polls
 * with Screens.waitFor or advances the main looper until the server's replies appear. The shows
 * helper walks a view tree and also searches the JSON of any BaseQuickAdapter's data, so list
 * items count as shown even before their rows are drawn. server.on registers a handler for one
 * path, which tests use to shape a reply, make it fail, or capture its parameters.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.module.found.FoundFragmentV2TemplateOne;
import com.example.chaoyun.module.home.HomeFragment;
import com.example.chaoyun.module.home.HomeFragmentCustom;
import com.example.chaoyun.module.home.HomeFragmentV1;
import com.example.chaoyun.module.home.HomeFragmentV2;
import com.example.chaoyun.module.home.HomeFragmentV3;
import com.example.chaoyun.module.home.HomeFragmentV4SY;
import com.example.chaoyun.module.home.HomeFragmentV6;
import com.example.chaoyun.module.home.ui.DetailsActivity;
import com.example.chaoyun.module.home.ui.EditChannelDialog;
import com.example.chaoyun.module.home.ui.NewsFragmentV2;
import com.example.chaoyun.module.home.ui.ReleaseConsultingActivity;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.ui.SetConsultingRedEnvelopeActivity;
import com.example.chaoyun.module.home.vo.NewsConfigVo;
import com.example.chaoyun.module.home.vo.SubmitConsultationVo;
import com.example.chaoyun.module.note.ui.ReleaseNoteActivity;
import com.example.chaoyun.videoplayer.activity.ReleasedSuccessActivity;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;
import server.AppServer;
import server.MoneyModule;
import server.Store;
import server.VideoModule;

/** Home and news: the home tabs, news channels, an article, search, the publish chooser, publishing news. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * One server per test: it is created in startServer and stopped in stopServer, so users,
     * videos and balances added in one test are not seen by the next.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        Screens.enableClicks();
        server = AppServer.start();
        // Points the app's requests at this server; this has to follow start(), because the base
        // URL is only known once the server runs.
        AppConstants2.baseUrl = server.baseUrl();
        // The configs are reloaded from the test resources before every test, because tests change
        // fields such as open_live, local_city_code and app_theme_type on the shared object.
        WrapperApplication.setConfigs(new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/server/configs.json"), StandardCharsets.UTF_8), ConfigsVo.class));
        // Runs after the configs load; tests that change app_theme_type call it again so the new
        // template applies.
        me.winds.widget.autolayout.AutoLayoutConfig.refreshTemplate();
    }

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or failed.
        server.stop();
    }

    /** Signs a new user in the way LoginActivity does. */
    static Store.User logIn(AppServer server) {
        // Registers and then logs in with fixed credentials; each test gets a new server, so the
        // phone number is not already registered there.
        server.store.register("86", "13800000001", "secret1");
        Store.User u = server.store.login("86", "13800000001", "secret1");
        // The login's id, sign and phone are copied into a MemberVo and stored as the signed-in
        // member, matching the state a real sign-in leaves.
        MemberVo member = new MemberVo();
        member.user_id = u.user_id;
        member.user_sign = u.user_sign;
        member.phone = u.phone;
        WrapperApplication.setMember(member);
        // UserInfoVo is filled through a JSON round trip of the member, so only fields whose JSON
        // names match carry over.
        WrapperApplication.setUserInfo(new Gson().fromJson(new Gson().toJson(member), UserInfoVo.class));
        return u;
    }

    /** Shows the fragment in a plain screen, as a tab of the main screen shows it. */
    static <F extends Fragment> F host(F fragment) {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // reaches the resumed state at once.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is non-null by the time host
        // returns; android.R.id.content is the activity's root container.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Returned as its own type so callers can use type-specific methods without a cast.
        return fragment;
    }

    /** Whether the view shows the text, or one of its lists holds an item with it. */
    static boolean shows(View view, String text) {
        // A TextView matches only on its exact full text, not on a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        // A BaseQuickAdapter list is checked through its data, not its rows: the data is
        // serialised to JSON and searched for the text in quotes, so any string field equal to the
        // text matches, even for rows that are not drawn. For example, data holding "The match
        // tonight" matches that text but not "match".
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter
                && new Gson().toJson(((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData()).contains("\"" + text + "\"")) {
            return true;
        }
        // Any other group, including a RecyclerView whose data did not match, is searched depth
        // first through its children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        // Reached for a leaf view without the text, or for a group with no children or no matching
        // child.
        return false;
    }

    /**
     * Builds several home variants in turn against one server, each in its own activity, and waits
     * until each one shows values from the server's data.
     */
    @Test
    public void eachHomeKindShowsWhatTheServerHolds() throws Exception {
        // 1: the custom template's components
        Fragment custom = host(HomeFragmentCustom.newInstance("1"));
        // Both component texts have to appear, which shows that the custom template was fetched
        // and rendered.
        Screens.waitFor(() -> shows(custom.getView(), "Banner") && shows(custom.getView(), "Channels"));
        // 2: the original home, its news channels (HeadlinesFragment)
        Fragment headlines = host(HomeFragmentV1.newInstance());
        Screens.waitFor(() -> shows(headlines.getView(), "Welcome to the news"));
        // 3: the small-video home with the server's video channels
        HomeFragmentV2 smallVideos = host(HomeFragmentV2.newInstance());
        Screens.waitFor(() -> shows(smallVideos.getView(), "Funny") && shows(smallVideos.getView(), "Travel"));
        // 4: the template dual home, marked shown as the main screen's tabs do, shows the server's videos
        VideoModule.Video video = new VideoModule.Video();
        video.user_id = logIn(server).user_id;
        video.title = "Harbour at dusk";
        video.video_url = "file:///sdcard/harbour.mp4";
        VideoModule.of(server).add(video);
        // The video homes that follow are built with media-image access already granted.
        NoteJobsTest.grant(android.Manifest.permission.READ_MEDIA_IMAGES);
        Fragment dual = HomeFragmentV3.newInstance(new java.util.ArrayList<>());
        // Set before host, so the flag is in place before the fragment's lifecycle starts.
        dual.setUserVisibleHint(true);
        host(dual);
        // Runs the main looper's tasks that fall due within the next 1100 ms of its clock,
        // including ones the fragment posted with a delay.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Screens.waitFor(() -> shows(dual.getView(), "Harbour at dusk"));
        // 6: the SY video feed shows them too
        Fragment sy = host(HomeFragmentV4SY.newInstance(WrapperApplication.getConfigs().menus.get(0), 0));
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Screens.waitFor(() -> shows(sy.getView(), "Harbour at dusk"));
    }

    /**
     * Tapping following, recommended and following again must not stack feeds: afterwards the
     * container holds exactly one child and the child manager holds exactly one
     * VideoDetailsFragmentSY.
     */
    @Test
    public void theSyHomeShowsOneFeedWhateverTabIsTapped() throws Exception {
        NoteJobsTest.grant(android.Manifest.permission.READ_MEDIA_IMAGES);
        Fragment sy = host(HomeFragmentV4SY.newInstance(WrapperApplication.getConfigs().menus.get(0), 0));
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // following, recommended, following again
        for (int id : new int[]{R.id.ll_focus_onss, R.id.ll_recommended, R.id.ll_focus_onss}) {
            // Each tap is followed by 1100 ms of looper time, so any delayed fragment swap
            // completes before the next tap.
            sy.getView().findViewById(id).performClick();
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(1, ((ViewGroup) sy.getView().findViewById(R.id.fl_fragment_v4)).getChildCount());
        // Counts feed fragments by type in the child manager, so a leftover feed from an earlier
        // tab would make the count 2.
        assertEquals(1, sy.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof com.example.chaoyun.videoplayer.activity.VideoDetailsFragmentSY).count());
    }

    @Test
    public void theSyHomeOfHomeMode5OpensAndItsMallSaysTheMallIsNotOpen() throws Exception {
        // home mode 5 of the older main screen makes the page without a menu entry
        Fragment sy = host(HomeFragmentV4SY.newInstance());
        // Runs only the tasks already due; the clock does not move.
        ShadowLooper.idleMainLooper();
        sy.getView().findViewById(R.id.ll_mall).performClick();
        // Compared against the app's own string resource through getString, so the check does not
        // depend on the locale's wording.
        assertEquals(sy.getString(R.string.s_open_shangc), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With cate_video_maoyan_show set to 1 and an empty category list, the pager should hold three
     * pages, and the recommended and promote tab words select pages 1 and 0.
     */
    @Test
    public void theV6HomesPromotionPageHasItsOwnTab() throws Exception {
        // the server turns the promotion page on: promotion, recommended and city
        server.on("api/video/get_category_list_194.html", r -> java.util.Map.of("cate_list", new java.util.ArrayList<>(), "cate_video_maoyan_show", 1));
        HomeFragmentV6 v6 = HomeFragmentV6.newInstance();
        v6.setUserVisibleHint(true);
        host(v6);
        ViewPager pager = v6.getView().findViewById(R.id.s_view_pager);
        // Polls until an adapter exists and reports three pages, that is, after the category reply
        // has been applied.
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // byWord finds the tab by its visible word; recommended is tapped first so that the
        // promote tap has to move the pager back from page 1 to 0.
        ImJobsTest.byWord(v6.getActivity(), v6.getString(R.string.s_recommended)).performClick();
        assertEquals(1, pager.getCurrentItem());
        ImJobsTest.byWord(v6.getActivity(), v6.getString(R.string.s_promote)).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * After the recommended-video request fails, showing the tab again must send the same request
     * a second time.
     */
    @Test
    public void theV6HomeAsksForItsVideosAgainWhenShownAfterAFailedLoadWithStorageAllowed() throws Exception {
        // Storage and media-image access are allowed up front; the retry is checked only under
        // this condition.
        GroupJobsTest.allowed(AppConstants2.STORAGE_PERMISSION, android.Manifest.permission.READ_MEDIA_IMAGES);
        String feed = "api/video/get_recommend_video_list.html";
        // Every call to the feed fails with status 500, so no load ever succeeds.
        server.on(feed, r -> {
            throw new AppServer.Failure(500, "busy");
        });
        HomeFragmentV6 v6 = HomeFragmentV6.newInstance();
        v6.setUserVisibleHint(true);
        host(v6);
        // server.requests records each path that was asked for; this waits for the first attempt.
        Screens.waitFor(() -> server.requests.contains(feed));
        v6.setUserVisibleHint(true);   // the main screen shows the home tab again
        // Exactly two entries: the original request and the one triggered when the tab is made
        // visible again.
        Screens.waitFor(() -> server.requests.stream().filter(feed::equals).count() == 2);
    }

    @Test
    public void theSyHomeShowsItsFeedAtOnceWhenStorageIsAllowed() throws Exception {
        GroupJobsTest.allowed(AppConstants2.STORAGE_PERMISSION, android.Manifest.permission.READ_MEDIA_IMAGES);
        Fragment sy = host(HomeFragmentV4SY.newInstance(WrapperApplication.getConfigs().menus.get(0), 0));
        ShadowLooper.idleMainLooper();   // no clock moves: nothing waits on a permission answer
        // The feed fragment must already exist after that single idle, with no time advanced.
        assertEquals(1, sy.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof com.example.chaoyun.videoplayer.activity.VideoDetailsFragmentSY).count());
    }

    /**
     * recreate destroys and rebuilds the activity; the restored HomeFragmentCustom must fetch and
     * show its template again in the new instance.
     */
    @Test
    public void theCustomHomeComesBackWhenTheScreenIsMadeAgain() throws Exception {
        // Unlike host, the controller is kept so that the activity can be recreated later.
        org.robolectric.android.controller.ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragmentCustom.newInstance("1")).commitNow();
        // The content root is looked up through screen.get(), which after recreate returns the new
        // activity, not the destroyed one.
        Screens.waitFor(() -> shows(screen.get().findViewById(android.R.id.content), "Banner"));
        screen.recreate();   // as on a rotation: the system makes the page and its parts again
        Screens.waitFor(() -> shows(screen.get().findViewById(android.R.id.content), "Banner"));
    }

    /**
     * With open_live set to 0 on the shared configs, the Local tab should move the pager to page 3
     * and start no activity.
     */
    @Test
    public void withoutLiveTheDualHomesCityTabShowsTheCityPage() throws Exception {
        WrapperApplication.getConfigs().open_live = 0;
        HomeFragmentV3 dual = HomeFragmentV3.newInstance(new java.util.ArrayList<>());
        dual.setUserVisibleHint(true);
        host(dual);
        ImJobsTest.byWord(dual.getActivity(), "Local").performClick();
        assertEquals(3, ((ViewPager) dual.getView().findViewById(R.id.s_view_pager)).getCurrentItem());
        // getNextStartedActivity returns null when this screen started no activity.
        assertTrue(shadowOf(dual.getActivity()).getNextStartedActivity() == null);   // not the live screen
    }

    @Test
    public void theCustomHomesHeaderSearchOpensTheConfiguredSearchPage() throws Exception {
        // The configured URL ends in q=, so the typed text is appended to it: "tea" gives the base
        // URL plus mobile/search.html?q=tea.
        String searchUrl = server.baseUrl() + "mobile/search.html?q=";
        // A single component of type 14 with show_state "1" carries the search settings; the page
        // gets a white background.
        server.on("api/v197.common/get_home_template.html", r -> java.util.Map.of("page_config", java.util.Map.of("page_bg_color", "#FFFFFF",
                "page_component", java.util.List.of(java.util.Map.of("type", 14, "content", java.util.Map.of("search_data",
                        java.util.Map.of("show_state", "1", "search_url", searchUrl, "link_platform_name", "Shop")))))));
        Fragment custom = host(HomeFragmentCustom.newInstance("1"));
        // Waits until ll_search is hidden, the sign that the template's header has replaced the
        // default search bar.
        Screens.waitFor(() -> custom.getView().findViewById(R.id.ll_search).getVisibility() == View.GONE);   // the template's own header
        ((EditText) custom.getView().findViewById(R.id.tv_top_zj_search)).setText("tea");
        custom.getView().findViewById(R.id.tv_top_search_s).performClick();
        // The search page opens as an activity whose WebParameterVo extra carries the finished
        // URL.
        Intent page = shadowOf(custom.getActivity()).getNextStartedActivity();
        assertEquals(searchUrl + "tea", ((com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo) page.getSerializableExtra("webParameterVo")).loadUrl);
    }

    /**
     * The news home builds five pages from the server's channels, shows the first channel's
     * article, and after switching shows the article of the page at index 4.
     */
    @Test
    public void newsHomeShowsTheChannelsAndSwitchesBetweenThem() throws Exception {
        HomeFragment home = host(new HomeFragment());
        ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        Screens.waitFor(() -> shows(home.getView(), "Welcome to the news"));
        // the channel bar takes its own height: the news list under it has a height and draws its rows
        Screens.waitFor(() -> pager.getHeight() > 0 && ((RecyclerView) pager.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        // Index 4 is the fifth and last channel.
        pager.setCurrentItem(4);
        Screens.waitFor(() -> shows(home.getView(), "The match tonight"));
    }

    @Test
    public void anArticleTakesACommentALikeAndAFavorite() throws Exception {
        // Liking, favouriting and commenting all run as the signed-in user.
        logIn(server);
        // getIntent builds the launch intent for the article with id "1".
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.getIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        Screens.waitFor(() -> "Welcome to the news".equals(((TextView) activity.findViewById(R.id.tv_details_title)).getText().toString()));
        assertEquals("Author: Editor", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        // On a new server this is the article's first open, so one read is expected.
        assertEquals("Reads: 1", ((TextView) activity.findViewById(R.id.tv_read)).getText().toString());
        activity.findViewById(R.id.iv_give_like).performClick();
        Screens.waitFor(() -> activity.findViewById(R.id.iv_give_like).isSelected());
        activity.findViewById(R.id.iv_collection).performClick();
        Screens.waitFor(() -> activity.findViewById(R.id.iv_collection).isSelected());
        EditText input = activity.findViewById(R.id.et_input_comments);
        input.setText("Nice article");
        // Sends the comment by firing the editor action directly, as pressing the keyboard's
        // action key would.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The new comment has to appear in the comment list, found either as drawn text or in the
        // adapter's data.
        Screens.waitFor(() -> shows(activity.findViewById(R.id.mRecyclerView), "Nice article"));
        // the server keeps them: the article opened again shows them
        DetailsActivity again = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.getIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        // A second instance built from scratch loads its state from the server, so both icons
        // being selected shows that the like and the favourite were stored, not just toggled on
        // screen.
        Screens.waitFor(() -> again.findViewById(R.id.iv_give_like).isSelected() && again.findViewById(R.id.iv_collection).isSelected());
    }

    @Test
    public void theCityChannelShowsTheUsersCityAndAReorderedChannelComesFirst() throws Exception {
        // City code 310100 is set on the shared configs before the home is built.
        WrapperApplication.getConfigs().local_city_code = "310100";
        HomeFragment home = host(new HomeFragment());
        ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // page 1 is the city channel: only the Shanghai article
        pager.setCurrentItem(1);
        Fragment city = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Waits for the city page's view, which exists only once the pager has created that page
        // after setCurrentItem.
        Screens.waitFor(() -> city.getView() != null && shows(city.getView(), "A new phone is out"));
        // Checked after the wait, so the city page has loaded and still leaves out the first
        // channel's article.
        assertFalse(shows(city.getView(), "Welcome to the news"));
        // the channel editor: tapping "Sports" moves it to the front
        home.getView().findViewById(R.id.iv_screening).performClick();
        ShadowLooper.idleMainLooper();
        EditChannelDialog editor = (EditChannelDialog) home.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        ViewGroup channels = editor.getView().findViewById(R.id.ll_channels);
        // Index 4 of ll_channels is the Sports entry.
        channels.getChildAt(4).performClick();
        editor.dismiss();
        // Idled after dismiss so pending transactions finish before page 0 is read.
        ShadowLooper.idleMainLooper();
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Page 0 must now list the Sports article and no longer the first channel's.
        Screens.waitFor(() -> first.getView() != null && shows(first.getView(), "The match tonight"));
        assertFalse(shows(first.getView(), "Welcome to the news"));
    }

    /** The user allows location and the start screen stores the fix ("lat,lng,nation,province,city,cityCode"). */
    static void locate(String fix) {
        // Location is granted on the application, so the lookup can proceed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The location string is set as a system property only while refresh and the queued tasks
        // run, and is then cleared so that later code does not read it.
        System.setProperty("tencent.location", fix);
        LocationUtil.refresh();
        // Runs what refresh posted, so the location is stored before the property is cleared.
        ShadowLooper.idleMainLooper();
        System.clearProperty("tencent.location");
    }

    /**
     * Located in Shanghai and on theme type 2, the city page should list only the Shanghai
     * article.
     */
    @Test
    public void theCityPageListsTheNewsOfTheLocatedCity() throws Exception {
        // Fields in order: latitude, longitude, nation, province, city, city code.
        locate("31.23,121.47,中国,上海市,上海市,310100");
        WrapperApplication.getConfigs().app_theme_type = 2;   // a template with the city's own page
        me.winds.widget.autolayout.AutoLayoutConfig.refreshTemplate();
        HomeFragment home = host(new HomeFragment());
        ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(1);
        Fragment city = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        Screens.waitFor(() -> city.getView() != null && shows(city.getView(), "A new phone is out"));
        assertFalse(shows(city.getView(), "Welcome to the news"));
    }

    /**
     * Located in Beijing and on theme type 2, the found tab should list a nearby platform, and
     * tapping its row should open a web page titled with its name.
     */
    @Test
    public void theThemedFoundTabListsNearbyPlatformsAndOpensOne() throws Exception {
        locate("39.90,116.40,中国,北京市,北京市,110100");
        WrapperApplication.getConfigs().app_theme_type = 2;   // template one: the main screen's found tab is this page
        me.winds.widget.autolayout.AutoLayoutConfig.refreshTemplate();
        Fragment found = host(FoundFragmentV2TemplateOne.newInstance(0));
        Screens.waitFor(() -> shows(found.getView(), "Noodle House"));
        RecyclerView list = NoteJobsTest.findList(found.getView());
        // The first data row comes after any header views, so its adapter position is
        // getHeaderLayoutCount(); with one header it is position 1.
        list.findViewHolderForAdapterPosition(((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView.performClick();
        Intent page = shadowOf(found.getActivity()).getNextStartedActivity();
        // The started page's WebParameterVo must carry the platform's name as its title.
        assertEquals("Noodle House", ((com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo) page.getSerializableExtra("webParameterVo")).title);
    }

    /**
     * Searching from the news home opens SearchActivity; submitting "match" must list the matching
     * article, leave out the others, and send the same keyword to the video-list endpoint.
     */
    @Test
    public void searchFindsNewsByKeywordAndSearchesTheSmallVideosToo() throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // still needs to write the captured keyword.
        String[] videoKeyword = new String[1];
        server.on("api/video/get_category_video_list.html", r -> {
            videoKeyword[0] = r.param("keyword");
            return java.util.Map.of("list", new java.util.ArrayList<>());
        });
        HomeFragment home = host(new HomeFragment());
        home.getView().findViewById(R.id.ll_search_title).performClick();
        // The started intent is reused to build SearchActivity, so the search screen receives the
        // extras the home put in.
        Intent started = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("match");
        search.findViewById(R.id.tv_search).performClick();
        Screens.waitFor(() -> shows(search.getWindow().getDecorView(), "The match tonight") && "match".equals(videoKeyword[0])
                && !shows(search.getWindow().getDecorView(), "Welcome to the news"));
    }

    /**
     * "phone new" is searched in three modes: all words, any word, and exact phrase; each mode has
     * to give a different result set.
     */
    @Test
    public void theSearchModesMatchAllWordsAnyWordOrTheExactPhrase() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, SearchActivity.getIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        // The whole window is searched, so results count wherever the screen places them.
        View results = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_search)).setText("phone new");
        search.findViewById(R.id.tv_search).performClick();
        // "All words" (the first mode): only the title with both
        Screens.waitFor(() -> shows(results, "A new phone is out") && !shows(results, "Welcome to the news"));
        // "Any word": "new" is in "Welcome to the news" too
        search.findViewById(R.id.tv_keyword_mode_2).performClick();
        Screens.waitFor(() -> shows(results, "A new phone is out") && shows(results, "Welcome to the news"));
        // "Exact phrase": no title holds "phone new"
        search.findViewById(R.id.tv_keyword_mode_3).performClick();
        Screens.waitFor(() -> !shows(results, "A new phone is out") && !shows(results, "Welcome to the news"));
        // The third title holds neither word, so no mode should list it; it is checked once, after
        // the last mode.
        assertFalse(shows(results, "The match tonight"));
    }

    /**
     * The publish chooser's two entries must open the news editor, with the server's news config,
     * and then the note editor.
     */
    @Test
    public void thePublishChooserOpensTheNewsAndNoteEditors() throws Exception {
        logIn(server);
        HomeFragment home = host(new HomeFragment());
        home.getView().findViewById(R.id.iv_release).performClick();
        ShadowLooper.idleMainLooper();
        // The chooser is a dialog fragment in the home's child manager under HomeFragment's simple
        // name; the idle before the lookup lets its show transaction complete.
        SelLiveOrVideoDialogV2 chooser = (SelLiveOrVideoDialogV2) home.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        chooser.getView().findViewById(R.id.tv_release_consulting).performClick();
        // peek leaves the intent in the queue; getNextStartedActivity on the next line takes it.
        Screens.waitFor(() -> shadowOf(home.getActivity()).peekNextStartedActivity() != null);
        Intent news = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ReleaseConsultingActivity.class.getName(), news.getComponent().getClassName());
        // The news config passed on has to have open_submit set to 1.
        assertEquals(1, ((NewsConfigVo) news.getSerializableExtra("newsConfigVo")).open_submit);

        home.getView().findViewById(R.id.iv_release).performClick();
        ShadowLooper.idleMainLooper();
        // The chooser is opened and looked up again rather than reusing the first one.
        SelLiveOrVideoDialogV2 again = (SelLiveOrVideoDialogV2) home.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        again.getView().findViewById(R.id.tv_release_note).performClick();
        assertEquals(ReleaseNoteActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Controller of the last editor that newsEditor built, kept so a test can drive its lifecycle
     * through pause, stop, restart and resume.
     */
    private org.robolectric.android.controller.ActivityController<ReleaseConsultingActivity> editorScreen;

    /** The news editor with a title, one paragraph and a category; the city comes from the user's settings. */
    private ReleaseConsultingActivity newsEditor(String title) throws Exception {
        ConfigsVo configs = WrapperApplication.getConfigs();
        // The settings' city fields; the editor takes its city from these unless the user picks
        // another.
        configs.local_city = "上海市";
        configs.local_province = "上海";
        configs.local_city_code = "310100";
        NewsConfigVo config = new NewsConfigVo();
        // Submitting, red envelopes and showing envelopes are all switched on in the config passed
        // to the editor.
        config.open_submit = 1;
        config.open_adver_hb = 1;
        config.show_lq_hb = 1;
        editorScreen = Robolectric.buildActivity(ReleaseConsultingActivity.class,
                ReleaseConsultingActivity.getIntent(RuntimeEnvironment.getApplication(), config)).setup();
        ReleaseConsultingActivity editor = editorScreen.get();
        View paragraphs = editor.findViewById(R.id.mRecyclerView);
        // The list is measured at 1080 wide and at most 1920 tall and laid out by hand, so its
        // rows are created and findViewById can reach the inputs inside them.
        paragraphs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        paragraphs.layout(0, 0, 1080, paragraphs.getMeasuredHeight());
        ((EditText) editor.findViewById(R.id.et_input_consulting_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_con_content)).setText("What happened today.");
        editor.findViewById(R.id.tv_consulting_classification).performClick();
        // The category dialog is ready once its list view exists.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl) != null);
        android.app.Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView list = categories.findViewById(R.id.vp_mRecyclerView_cl);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The listener is called through the adapter rather than through a row view, so the
        // dialog's rows do not have to be drawn.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 2);   // "Sports"
        categories.findViewById(R.id.vp_tv_save).performClick();
        return editor;
    }

    @Test
    public void publishedNewsWithARedEnvelopeShowsInItsChannel() throws Exception {
        Store.User me = logIn(server);
        MoneyModule.Money money = MoneyModule.of(server);
        // Payment password 123456 and a change balance of 25 before publishing.
        money.setPaymentPwd(me.user_id, "123456");
        money.add(me.user_id, MoneyModule.CHANGE, new java.math.BigDecimal("25"));
        ReleaseConsultingActivity editor = newsEditor("Our team won");
        // the red envelope: 5 envelopes sharing 10.00
        editor.findViewById(R.id.tv_red_choose_link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_bao).performClick();
        // The envelope screen was started for a result; the test builds it from that intent and
        // later hands its result back by hand.
        ShadowActivity.IntentForResult set = shadowOf(editor).getNextStartedActivityForResult();
        SetConsultingRedEnvelopeActivity envelope = Robolectric.buildActivity(SetConsultingRedEnvelopeActivity.class, set.intent).setup().get();
        ((EditText) envelope.findViewById(R.id.et_input_con_red_amount)).setText("10");
        ((EditText) envelope.findViewById(R.id.et_input_con_red_number)).setText("5");
        ((EditText) envelope.findViewById(R.id.et_input_con_time)).setText("10");
        envelope.findViewById(R.id.tv_input_con_red_baoc).performClick();
        // Saving valid values has to close the envelope screen.
        assertTrue(envelope.isFinishing());
        // Delivers the envelope screen's result code and intent to the editor, as onActivityResult
        // would.
        shadowOf(editor).receiveResult(set.intent, shadowOf(envelope).getResultCode(), shadowOf(envelope).getResultIntent());
        shadowOf(editor).getNextStartedActivity();   // the envelope screen, done with
        ShadowLooper.idleMainLooper();
        // publishing asks for the pay password after showing what the envelope costs
        editor.findViewById(R.id.tv_release).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etPassword) != null);
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        // The regex strips a trailing dot and zeros, so "10.00" and "10.0" both compare as "10".
        assertEquals("10", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString().replaceAll("\\.0+$", ""));
        ((EditText) pay.findViewById(R.id.etPassword)).setText("123456");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // the editor sends it 200 ms later
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(ReleasedSuccessActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // 25 minus 10 is 15; compareTo is used instead of equals, because BigDecimal.equals also
        // compares scale, so 15 and 15.00 would differ.
        assertEquals(0, money.balance(me.user_id, MoneyModule.CHANGE).compareTo(new java.math.BigDecimal("15")));   // the envelope's 10 paid
        // the Sports channel lists it
        NewsFragmentV2 sports = host(NewsFragmentV2.newInstance(3, null));
        // The published article has to appear in the channel list built for this category.
        Screens.waitFor(() -> shows(sports.getView(), "Our team won"));
    }

    /**
     * A title holding a blocked word is refused: a toast containing "blocked word" appears, no
     * screen opens, and the Sports list does not gain the article.
     */
    @Test
    public void newsWithABlockedWordIsRefused() throws Exception {
        logIn(server);
        ReleaseConsultingActivity editor = newsEditor("Best gambling tips");
        editor.findViewById(R.id.tv_release).performClick();
        // Waits for a toast whose text contains "blocked word".
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("blocked word"));
        assertTrue(shadowOf(editor).peekNextStartedActivity() == null);
        NewsFragmentV2 sports = host(NewsFragmentV2.newInstance(3, null));
        // Waiting for an existing article first makes sure the list has loaded before checking
        // that the refused one is absent.
        Screens.waitFor(() -> shows(sports.getView(), "The match tonight"));
        assertFalse(shows(sports.getView(), "Best gambling tips"));
    }

    @Test
    public void allowingStorageButNotTheCameraStillOpensTheAlbumInTheNewsEditor() throws Exception {
        logIn(server);
        ReleaseConsultingActivity editor = newsEditor("Photos from the match");
        NoteJobsTest.grant(AppConstants2.WRITE_EXTERNAL_PERMISSION);          // storage allowed, the camera refused
        ((ViewGroup) editor.findViewById(R.id.ll_con_images)).getChildAt(0).performClick();   // the add-picture tile
        // The permission answer is delivered by hand with request code 69, camera denied and
        // storage granted, matched by position in the two arrays.
        editor.onRequestPermissionsResult(69, new String[]{android.Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // No alert dialog means the editor did not send the user to the settings over the denied
        // camera.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null);   // no settings dialog
        // An activity was started, which the comment names as the album.
        assertTrue(shadowOf(editor).getNextStartedActivity() != null);         // the album
    }

    @Test
    public void aCityPickedByHandStaysWhenTheUserComesBackToTheEditor() throws Exception {
        logIn(server);
        // The user is located in Shanghai, and newsEditor also sets Shanghai in the settings, so
        // the picked city has to win over both.
        locate("31.23,121.47,中国,上海市,上海市,310100");
        String[] cityCode = new String[1];
        // Captures city_code from the submit request and answers with an empty desc.
        server.on("api/v181.news/submit_news.html", r -> {
            cityCode[0] = r.param("city_code");
            return java.util.Map.of("desc", "");
        });
        ReleaseConsultingActivity editor = newsEditor("News from Beijing");
        // Opens the province and city picker, a dialog fragment tagged
        // "PersonalInformationActivity" in the editor's manager.
        editor.findViewById(R.id.tv_consulting_add_position).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment cities = (androidx.fragment.app.DialogFragment)
                editor.getSupportFragmentManager().findFragmentByTag("PersonalInformationActivity");
        android.widget.ListView provinces = cities.getView().findViewById(R.id.lv_province);
        Screens.waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 0);
        // Position 0 in both lists picks the first province and its first city; the test expects
        // these to be Beijing and 110100.
        provinces.performItemClick(null, 0, 0);
        ((android.widget.ListView) cities.getView().findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        // off to another screen (the picture picker, the red envelope) and back
        editorScreen.pause().stop().restart().resume();
        // The picked city must survive the stop and restart rather than be reset from the location
        // or the settings.
        assertEquals("北京 北京市", ((TextView) editor.findViewById(R.id.tv_consulting_add_position)).getText().toString());
        editor.findViewById(R.id.tv_release).performClick();
        Screens.waitFor(() -> cityCode[0] != null);
        // The submitted code has to be the picked city's, not Shanghai's 310100.
        assertEquals("110100", cityCode[0]);
    }

    @Test
    public void anEnvelopeAmountChangedToZeroIsNotSaved() throws Exception {
        SubmitConsultationVo saved = new SubmitConsultationVo();
        // An envelope saved earlier with amount 10 and 5 envelopes is passed in through the
        // intent.
        saved.hb_money = 10;
        saved.hb_num = 5;
        SetConsultingRedEnvelopeActivity envelope = Robolectric.buildActivity(SetConsultingRedEnvelopeActivity.class,
                SetConsultingRedEnvelopeActivity.getIntent(RuntimeEnvironment.getApplication(), saved)).setup().get();
        ((EditText) envelope.findViewById(R.id.et_input_con_red_amount)).setText("0");
        envelope.findViewById(R.id.tv_input_con_red_baoc).performClick();
        // The toast must be the app's enter-amount string, compared through getString.
        assertEquals(envelope.getString(R.string.s_input_red_envelope), ShadowToast.getTextOfLatestToast());
        // Because the amount is refused, the screen stays open and returns nothing.
        assertFalse(envelope.isFinishing());
    }
}
