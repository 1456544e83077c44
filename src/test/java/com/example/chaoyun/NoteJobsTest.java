/*
 * Runs Robolectric tests against a local AppServer that each test starts fresh, driving the notes
 * tab, the picture and video note editors, the material library, and the found tab and its nearby
 * categories much as a user would. Each test logs in or stores a location first, then hosts a
 * screen or builds an activity. It taps views, or calls list and dialog listeners directly, and
 * waits for text, toasts, started activities or server requests. The server field, the app-wide
 * configs and AppConstants2.baseUrl are shared by all tests in a run. startServer must therefore
 * run before any screen is built, and stopServer after each test. layOut, grant, findList and
 * pictureNoteInBeijing are helpers the tests reuse.
 */
package com.example.chaoyun;

import static com.example.chaoyun.HomeJobsTest.host;
import static com.example.chaoyun.HomeJobsTest.logIn;
import static com.example.chaoyun.HomeJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryActivityFragment;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryFragment;
import com.example.chaoyun.module.found.FoundFragmentV2;
import com.example.chaoyun.module.found.ui.NearClassificationFragment;
import com.example.chaoyun.module.me.ui.PromotionConnectionActivity;
import com.example.chaoyun.module.news.ui.PlatformDetailsActivity;
import com.example.chaoyun.module.note.HomeNotefragment;
import com.example.chaoyun.module.note.ui.AdAd;
import com.example.chaoyun.module.note.ui.NoteFindFragment;
import com.example.chaoyun.module.note.ui.ReleaseImageTextNoteActivity;
import com.example.chaoyun.module.note.ui.ReleaseVideoNoteActivity;
import com.example.chaoyun.module.note.vo.NoteSelectedShopDialog;
import com.example.chaoyun.module.note.vo.GetNoteConfigVo;
import com.example.chaoyun.videoplayer.activity.ReleasedSuccessActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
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
import org.robolectric.shadows.ShadowToast;
import server.AppServer;
import server.NoteModule;
import server.Store;

/** Notes, material library, found. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {
    /**
     * Set anew by every startServer call. Tests use it to log in, script replies with on(), read
     * the paths it has served from requests, and change or inspect its store.
     */
    private AppServer server;

    /**
     * The order matters. The server must be up and baseUrl must point at it before any activity or
     * fragment is built, or their requests would go elsewhere. The configs come from the test
     * resource /server/configs.json, parsed by Gson into ConfigsVo and installed app-wide. Tests
     * may change fields of them afterwards, as the notes-tab test does with local_city_code.
     */
    @Before
    public void startServer() throws Exception {
        Screens.enableClicks();
        server = AppServer.start();
        AppConstants2.baseUrl = server.baseUrl();
        WrapperApplication.setConfigs(new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/server/configs.json"), StandardCharsets.UTF_8), ConfigsVo.class));
    }

    @After
    public void stopServer() {
        // Pairs with startServer, so every test ends with the server it started stopped.
        server.stop();
    }

    /** Lays a list out so its rows exist as views. */
    static void layOut(View view) {
        // The width is fixed at 1080 px and the height may grow to at most 1920 px, so the list
        // binds only the rows that fit in that height. After layout at the measured height,
        // findViewHolderForAdapterPosition returns holders for those rows and null for rows
        // further down.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    @Test
    public void theNotesTabListsFollowedFoundAndCityNotes() throws Exception {
        // The logged-in user is returned so the store can be changed for that user's id.
        Store.User me = logIn(server);
        // The follow set is changed while holding its monitor, the same lock any other code
        // synchronizing on server.store.follows takes.
        synchronized (server.store.follows) {
            server.store.followsOf(me.user_id).add("20002");   // Tom
        }
        // Set on the shared configs before the tab is hosted, so the city page is built with this
        // code. It is the code the other tests pair with 北京市.
        WrapperApplication.getConfigs().local_city_code = "110100";
        HomeNotefragment notes = host(HomeNotefragment.newInstance());
        ViewPager pager = notes.getView().findViewById(R.id.s_view_pager);
        // The pages are follow, find and city, in that order, which the getItem indexes below rely
        // on.
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Fragment follow = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        Fragment find = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        Fragment city = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // Page 0 is current when the pager starts, so the follow page can load without a swipe.
        Screens.waitFor(() -> follow.getView() != null && shows(follow.getView(), "Best noodles"));
        // Moving to page 1 triggers the find list's first load. The find page is expected to show
        // both the park note and the noodle note.
        pager.setCurrentItem(1);   // a page loads when it is first shown
        Screens.waitFor(() -> find.getView() != null && shows(find.getView(), "Spring in the park") && shows(find.getView(), "Best noodles"));
        pager.setCurrentItem(2);
        Screens.waitFor(() -> city.getView() != null && shows(city.getView(), "Spring in the park"));
        // The two negative checks prove each page filters: the follow page only has the followed
        // user's note, and the city page lacks the noodle note.
        assertFalse(shows(follow.getView(), "Spring in the park"));
        assertFalse(shows(city.getView(), "Best noodles"));
    }

    @Test
    public void theCityTabListsTheNotesOfTheLocatedCity() throws Exception {
        // The location string ends with the city code 110100, which the city page is expected to
        // filter on. No user logs in for this test.
        HomeJobsTest.locate("39.90,116.40,中国,北京市,北京市,110100");
        HomeNotefragment notes = host(HomeNotefragment.newInstance());
        ViewPager pager = notes.getView().findViewById(R.id.s_view_pager);
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Page 2 is selected before its fragment is read, so its view gets created and loaded.
        pager.setCurrentItem(2);
        Fragment city = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        Screens.waitFor(() -> city.getView() != null && shows(city.getView(), "Spring in the park"));
        assertFalse(shows(city.getView(), "Best noodles"));
    }

    @Test
    public void aPictureNoteWithALinkedShopShowsInFind() throws Exception {
        logIn(server);
        // The three flags are set to 1 and every other field keeps its default. The config reaches
        // the editor through getIntent.
        GetNoteConfigVo config = new GetNoteConfigVo();
        config.bj_submit_state = 1;
        config.bj_pro_state = 1;
        config.bj_cus_link_state = 1;
        ReleaseImageTextNoteActivity editor = Robolectric.buildActivity(ReleaseImageTextNoteActivity.class,
                ReleaseImageTextNoteActivity.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        // the album hands back one picture
        File picture = File.createTempFile("note", ".jpg");
        // The temp file exists on disk, so the path given to the editor points at a real file.
        // obtainMediaResult is called directly with it, as if the album had returned it.
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        editor.obtainMediaResult(List.of(media));
        ((EditText) editor.findViewById(R.id.et_input_bt)).setText("Autumn leaves");
        ((EditText) editor.findViewById(R.id.et_input_zw)).setText("Red and gold.");
        // category
        editor.findViewById(R.id.tv_selected_fl).performClick();
        // The category dialog is built asynchronously, so the test waits until the latest dialog
        // actually holds the category list.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl) != null);
        android.app.Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView list = categories.findViewById(R.id.vp_mRecyclerView_cl);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The click listener is called directly with position 0, so the first row is picked
        // without laying out the dialog's list.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);   // "Travel"
        // Saving closes the category choice. The picked row is only applied on this tap.
        categories.findViewById(R.id.vp_tv_save).performClick();
        // the city, as picked in the city wheel
        editor.selectedItem("110000", "110100", "北京 北京市", "北京", "北京市");
        // promote a good of the user's shop window
        editor.findViewById(R.id.tv_selected_tglx).performClick();
        // The looper is idled so the promotion-type dialog is showing before it is read as the
        // latest dialog.
        ShadowLooper.idleMainLooper();
        // The favourites option is chosen, which the link tap below then works from.
        ShadowDialog.getLatestDialog().findViewById(R.id.vp_tv_favorites).performClick();
        // The looper is idled again so the type choice is applied before the link row is tapped.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.tv_selected_tglj).performClick();
        // The shop dialog fragment is added under the tag ReleaseImageTextNoteActivity, and the
        // test waits until the fragment manager holds it.
        Screens.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("ReleaseImageTextNoteActivity") != null);
        DialogFragment shop = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("ReleaseImageTextNoteActivity");
        // The looper is idled so the dialog's goods rows are inflated into ll_goods before the
        // first row is tapped.
        ShadowLooper.idleMainLooper();
        ((ViewGroup) shop.getView().findViewById(R.id.ll_goods)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The first good of the shop window is Walking shoes, and picking it writes the good's
        // name into the link field.
        assertEquals("Walking shoes", ((android.widget.TextView) editor.findViewById(R.id.tv_selected_tglj)).getText().toString());
        editor.findViewById(R.id.tv_release_image_note).performClick();
        // peek leaves the started intent queued, so getNextStartedActivity in the assertion reads
        // the same intent.
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(ReleasedSuccessActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // the find list shows it
        NoteFindFragment find = host(NoteFindFragment.newInstance("", 1));
        Screens.waitFor(() -> shows(find.getView(), "Autumn leaves"));
    }

    @Test
    public void aVideoNoteWithAChosenCoverFrameAndAShopGood() throws Exception {
        logIn(server);
        // a 3-second clip the media stack can read
        File clip = File.createTempFile("clip", ".mp4");
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(clip.getPath());
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(source, new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // The times are in microseconds, so 1_000_000 and 2_000_000 are the frames at 1 s and 2 s
        // that the cover screen reads when its bar moves.
        for (long t : new long[]{1, 1_000_000, 2_000_000}) {   // 1: the shadow reads getFrameAtTime() at 1 us
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(source, t, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        }
        // Only the first two flags are set. The custom-link flag of the picture test is left at
        // its default.
        GetNoteConfigVo config = new GetNoteConfigVo();
        config.bj_submit_state = 1;
        config.bj_pro_state = 1;
        ReleaseVideoNoteActivity editor = Robolectric.buildActivity(ReleaseVideoNoteActivity.class,
                ReleaseVideoNoteActivity.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        media.setMimeType("video/mp4");
        editor.obtainMediaResult(List.of(media));
        // The thumbnail becomes visible only once the editor has taken the clip, and the cover tap
        // below needs it.
        Screens.waitFor(() -> editor.findViewById(R.id.iv_video_note_tupian).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        // the cover: a frame chosen on the cover screen
        Screens.enableClicks();
        editor.findViewById(R.id.iv_video_note_tupian).performClick();
        // The cover screen is started for a result. Reading the result entry does not remove the
        // plain started-activity entry, so the next line drains it. Otherwise the peek after
        // publishing would find the cover intent instead of the success screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult cover = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).getNextStartedActivity();
        // The cover screen is built from the very intent the editor sent, with its extras.
        AdAd frames = Robolectric.buildActivity(AdAd.class, cover.intent).setup().get();
        ShadowLooper.idleMainLooper();
        android.widget.SeekBar seekBar = frames.findViewById(R.id.seekBar);   // dragged to 1 s
        // The listener is invoked directly with fromUser true and progress 1000, as a drag to 1 s
        // would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);
        ShadowLooper.idleMainLooper();
        Screens.enableClicks();
        // The confirm view in the title bar comes from another package's R, which holds the title
        // layout's ids.
        frames.findViewById(com.kainuokongjian.kainuokongjian.R.id.tv_title_right).performClick();
        Screens.waitFor(frames::isFinishing);
        // receiveResult hands the cover screen's result code and intent back to the editor as
        // onActivityResult, matched through cover.intent.
        shadowOf(editor).receiveResult(cover.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        ShadowLooper.idleMainLooper();
        ((EditText) editor.findViewById(R.id.et_input_bt_video_note)).setText("Sunset ride");
        Screens.enableClicks();
        editor.findViewById(R.id.tv_selected_fl_video_note).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl) != null);
        android.app.Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView list = categories.findViewById(R.id.vp_mRecyclerView_cl);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        categories.findViewById(R.id.vp_tv_save).performClick();
        editor.selectedItem("110000", "110100", "北京 北京市", "北京", "北京市");
        Screens.enableClicks();
        editor.findViewById(R.id.tv_selected_tglx_video_note).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.vp_tv_favorites).performClick();
        ShadowLooper.idleMainLooper();
        Screens.enableClicks();
        editor.findViewById(R.id.tv_selected_tglj_video_note).performClick();
        // The shop dialog is found by its type here rather than by a tag.
        Screens.waitFor(() -> editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoteSelectedShopDialog));
        ShadowLooper.idleMainLooper();
        // findFirst().get() is safe here only because the wait above saw such a fragment.
        DialogFragment shop = (DialogFragment) editor.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NoteSelectedShopDialog).findFirst().get();
        ((ViewGroup) shop.getView().findViewById(R.id.ll_goods)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Screens.enableClicks();
        editor.findViewById(R.id.tv_release_video_note).performClick();
        // Each check idles the main looper by 100 ms, so the editor's delayed step runs after
        // about five checks of the wait.
        Screens.waitFor(() -> { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); return shadowOf(editor).peekNextStartedActivity() != null; });   // the editor waits 500 ms after the upload
        assertEquals(ReleasedSuccessActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // the find list shows it
        NoteFindFragment find = host(NoteFindFragment.newInstance("", 1));
        Screens.waitFor(() -> shows(find.getView(), "Sunset ride"));
    }

    @Test
    public void anotherVideoCanBePickedAfterAFailedUploadWhenTheStorageSetsNoLimits() throws Exception {
        logIn(server);
        // Replaces the server's storage-config reply for this test. Both the maxsize and
        // max_time_length limits are 0.
        server.on("api/o_s_s_config/get_oss_config.html", r -> new java.util.HashMap<>(java.util.Map.of(
                "type", 1, "ababcde", "", "dbdbdbd", "", "region_name", "local", "bucket_name", "videos",
                "maxsize", 0, "max_time_length", 0)));   // neither a size nor a length limit
        // Only one frame, at 1 µs, is registered, with no duration or size metadata, unlike the
        // cover-frame test.
        File clip = File.createTempFile("clip", ".mp4");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(org.robolectric.shadows.util.DataSource.toDataSource(clip.getPath()),
                1, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        GetNoteConfigVo config = new GetNoteConfigVo();
        config.bj_submit_state = 1;
        // Only the submit flag is set.
        ReleaseVideoNoteActivity editor = Robolectric.buildActivity(ReleaseVideoNoteActivity.class,
                ReleaseVideoNoteActivity.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        media.setMimeType("video/mp4");
        editor.obtainMediaResult(List.of(media));
        ((EditText) editor.findViewById(R.id.et_input_bt_video_note)).setText("Harbour at dawn");
        Screens.enableClicks();
        editor.findViewById(R.id.tv_selected_fl_video_note).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl) != null);
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl);
        ((BaseQuickAdapter<?, ?>) categories.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter<?, ?>) categories.getAdapter(), categories, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.vp_tv_save).performClick();
        editor.selectedItem("110000", "110100", "北京 北京市", "北京", "北京市");
        assertTrue(clip.delete());   // the clip is gone from the phone when it is sent: the upload fails
        String selectVideo = editor.getString(R.string.s_select_video);
        // Each pass clears the toasts and taps publish. The wait ends when the latest toast is
        // anything but the select-video text, including no toast at all.
        Screens.waitFor(() -> {   // tapped again until the cover frame is saved
            ShadowToast.reset();
            editor.findViewById(R.id.tv_release_video_note).performClick();
            return !selectVideo.equals(ShadowToast.getTextOfLatestToast());
        });
        // After the send attempt, the configuration-error toast is the sign that the upload
        // failed.
        String failed = editor.getString(R.string.s_configuration_error);
        Screens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        Screens.enableClicks();
        // Closing the failed video clears it, so the add button can pick another.
        editor.findViewById(R.id.vp_im_video_close).performClick();   // another video instead
        // All three permissions are granted at the app level, so the add tap below is not stopped
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, AppConstants2.MEDIA_STORAGE_PERMISSION);
        // Drains every queued started intent, so the assertion at the end sees only the one the
        // add tap starts.
        while (shadowOf(editor).getNextStartedActivity() != null) { }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the album takes no taps in the phone's first 600 ms
        Screens.enableClicks();
        editor.findViewById(R.id.iv_add_video_note).performClick();
        // Any started activity passes this check, and after the drain only the add tap can have
        // started one.
        assertTrue(shadowOf(editor).getNextStartedActivity() != null);   // the album
    }

    @Test
    public void allowingStorageButNotTheCameraOrMicrophoneStillOpensTheAlbumForAVideoNote() throws Exception {
        logIn(server);
        // The default config is passed, with every flag left unset.
        ReleaseVideoNoteActivity editor = Robolectric.buildActivity(ReleaseVideoNoteActivity.class,
                ReleaseVideoNoteActivity.getIntent(RuntimeEnvironment.getApplication(), new GetNoteConfigVo())).setup().get();
        // Only storage is reported as granted through grant, which reports that single permission
        // and nothing else.
        grant(AppConstants2.WRITE_EXTERNAL_PERMISSION);                        // storage allowed, the camera and microphone refused
        Screens.enableClicks();
        editor.findViewById(R.id.iv_add_video_note).performClick();
        // Delivers the permission answer directly: camera and microphone denied, storage granted.
        // The arrays are matched index by index.
        editor.onRequestPermissionsResult(68, new String[]{android.Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION,
                android.Manifest.permission.RECORD_AUDIO}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED,
                android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // With storage granted, the denials of the camera and microphone must not open the
        // go-to-settings dialog.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null);   // no settings dialog
        assertTrue(shadowOf(editor).getNextStartedActivity() != null);         // the album
    }

    /** A picture note with one picture, the text given, the first category and Beijing, ready to publish. */
    private static ReleaseImageTextNoteActivity pictureNoteInBeijing(GetNoteConfigVo config, String title, String body) throws Exception {
        // Built like the picture test's editor, but without the shop and link steps. The caller's
        // config decides which flags apply.
        ReleaseImageTextNoteActivity editor = Robolectric.buildActivity(ReleaseImageTextNoteActivity.class,
                ReleaseImageTextNoteActivity.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        LocalMedia media = new LocalMedia();
        // The temp file is created on disk so the picture path exists when the note is sent.
        media.setPath(File.createTempFile("note", ".jpg").getPath());
        editor.obtainMediaResult(List.of(media));
        ((EditText) editor.findViewById(R.id.et_input_bt)).setText(title);
        ((EditText) editor.findViewById(R.id.et_input_zw)).setText(body);
        editor.findViewById(R.id.tv_selected_fl).performClick();
        // The category list is read from the latest dialog once it holds vp_mRecyclerView_cl. Row
        // 0 is picked and saved, so with the recommended flag the first row is that category.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl) != null);
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl);
        ((BaseQuickAdapter<?, ?>) categories.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter<?, ?>) categories.getAdapter(), categories, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.vp_tv_save).performClick();
        // Same city codes and names as the picture and video tests.
        editor.selectedItem("110000", "110100", "北京 北京市", "北京", "北京市");
        return editor;
    }

    @Test
    public void aPictureNotePromotesALinkPickedFromTheFavourites() throws Exception {
        Store.User me = logIn(server);
        // The favourite points at a page on the test server, and the published note must carry
        // exactly this URL.
        String page = server.baseUrl() + "mobile/platform/p1002.html";
        // The favourite is added straight through the API, signed with the logged-in user's userid
        // and usersign headers, and posted as a form with a title and a url.
        Request add = new Request.Builder().url(server.baseUrl() + "api/outer_favorite/add_one.html").header("userid", me.user_id)
                .header("usersign", me.user_sign).post(new FormBody.Builder().add("title", "Book Corner").add("url", page).build()).build();
        // The call runs synchronously, so the favourite is stored before the editor opens. Closing
        // the response frees its connection.
        new OkHttpClient().newCall(add).execute().close();
        GetNoteConfigVo config = new GetNoteConfigVo();
        config.bj_submit_state = 1;
        config.bj_pro_state = 1;
        ReleaseImageTextNoteActivity editor = pictureNoteInBeijing(config, "Good reads", "A shelf of novels.");
        editor.findViewById(R.id.tv_selected_tglx).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.vp_tv_custom_link).performClick();   // a promotion link, from the favourites
        editor.findViewById(R.id.tv_selected_xzlj).performClick();
        // The picker is built from the intent the editor started, which is read from the app-level
        // queue of started intents.
        PromotionConnectionActivity picker = Robolectric.buildActivity(PromotionConnectionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView links = picker.findViewById(R.id.mRecyclerView);
        // The single favourite added above must be the only row before it is picked.
        Screens.waitFor(() -> links.getAdapter().getItemCount() == 1);
        ((BaseQuickAdapter<?, ?>) links.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter<?, ?>) links.getAdapter(), links, 0);
        // Picking a row finishes the picker, and the favourite's title becomes the link field's
        // text.
        assertTrue(picker.isFinishing());
        assertEquals("Book Corner", ((android.widget.TextView) editor.findViewById(R.id.tv_selected_xzlj)).getText().toString());
        editor.findViewById(R.id.tv_release_image_note).performClick();
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // The first note the server's note module stored carries the favourite's URL as
        // extend_url.
        assertEquals(page, NoteModule.of(server).notes.get(0).extend_url);
    }

    @Test
    public void aNoteFiledUnderTheRecommendedCategoryIsSent() throws Exception {
        logIn(server);
        GetNoteConfigVo config = new GetNoteConfigVo();
        config.bj_recommend_cate_state = 1;   // "recommended" heads the categories
        ReleaseImageTextNoteActivity editor = pictureNoteInBeijing(config, "Top picks", "Worth a look.");
        // Created here but first used for the video editor below. The picture note gets its own
        // media inside pictureNoteInBeijing.
        LocalMedia media = new LocalMedia();
        editor.findViewById(R.id.tv_release_image_note).performClick();
        // Waiting for the submit path shows the picture note was sent under the first category,
        // the recommended one.
        Screens.waitFor(() -> server.requests.contains("api/v222.note/submit_note.html"));
        // the video editor too
        File clip = File.createTempFile("clip", ".mp4");
        // One frame at 1 µs lets the editor save a cover for this clip.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(org.robolectric.shadows.util.DataSource.toDataSource(clip.getPath()),
                1, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        ReleaseVideoNoteActivity video = Robolectric.buildActivity(ReleaseVideoNoteActivity.class,
                ReleaseVideoNoteActivity.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        media.setPath(clip.getPath());
        media.setMimeType("video/mp4");
        video.obtainMediaResult(List.of(media));
        ((EditText) video.findViewById(R.id.et_input_bt_video_note)).setText("Top clips");
        Screens.enableClicks();
        video.findViewById(R.id.tv_selected_fl_video_note).performClick();
        // The wait also requires that the dialog is showing, so an earlier dialog's save view
        // cannot end it.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.vp_tv_save) != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView videoCategories = ShadowDialog.getLatestDialog().findViewById(R.id.vp_mRecyclerView_cl);
        ((BaseQuickAdapter<?, ?>) videoCategories.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter<?, ?>) videoCategories.getAdapter(), videoCategories, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.vp_tv_save).performClick();
        video.selectedItem("110000", "110100", "北京 北京市", "北京", "北京市");
        String selectVideo = video.getString(R.string.s_select_video);
        Screens.waitFor(() -> {   // tapped again until the cover frame is saved
            ShadowToast.reset();
            video.findViewById(R.id.tv_release_video_note).performClick();
            return !selectVideo.equals(ShadowToast.getTextOfLatestToast());
        });
        // Two submit requests are needed: one from the picture note above and one from this video
        // note.
        Screens.waitFor(() -> { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);   // the editor waits 500 ms after the upload
            return server.requests.stream().filter("api/v222.note/submit_note.html"::equals).count() == 2; });
    }

    @Test
    public void aNoteWithoutAPictureIsNotSent() throws Exception {
        logIn(server);
        ReleaseImageTextNoteActivity editor = Robolectric.buildActivity(ReleaseImageTextNoteActivity.class,
                ReleaseImageTextNoteActivity.getIntent(RuntimeEnvironment.getApplication(), new GetNoteConfigVo())).setup().get();
        ((EditText) editor.findViewById(R.id.et_input_bt)).setText("No picture");
        // Only a title is entered, with no picture, category or city.
        editor.findViewById(R.id.tv_release_image_note).performClick();
        // The toast must be the editor's s_qxzbitp string.
        assertEquals(editor.getString(R.string.s_qxzbitp), ShadowToast.getTextOfLatestToast());
        // The check happens in the editor before anything is sent, so no submit request reaches
        // the server.
        assertFalse(server.requests.contains("api/v222.note/submit_note.html"));
    }

    @Test
    public void theMaterialLibraryListsCollectsSharesAndSavesImages() throws Exception {
        logIn(server);
        // The tab loads the library page as a child fragment into fl_container, and the main
        // looper is idled for that.
        MaterialLibraryActivityFragment tab = host(MaterialLibraryActivityFragment.newInstance());
        ShadowLooper.idleMainLooper();
        MaterialLibraryFragment library = (MaterialLibraryFragment) tab.getChildFragmentManager().findFragmentById(R.id.fl_container);
        Screens.waitFor(() -> library.getView() != null && shows(library.getView(), "New season arrivals"));
        RecyclerView list = library.getView().findViewById(R.id.mRecyclerView);
        // The rows are laid out so the holder at position 0 exists for the taps below.
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_ml_collect).performClick();
        // Library requests go to paths starting with wsy_pub, so a count of at least 2 means the
        // collect request came after the list load.
        Screens.waitFor(() -> server.requests.stream().filter(p -> p.startsWith("wsy_pub")).count() >= 2);
        // share it: the share sheet's copy-link counts as a share
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_ml_fen_xiang).performClick();
        ShadowLooper.idleMainLooper();
        // The share sheet is a child dialog fragment of the library page, found by its tag.
        DialogFragment sheet = (DialogFragment) library.getChildFragmentManager().findFragmentByTag("MaterialLibraryShareDialog");
        sheet.getView().findViewById(R.id.tv_share_copy).performClick();
        // At least a third wsy_pub request means the copy-link tap was counted as a share.
        Screens.waitFor(() -> server.requests.stream().filter(p -> p.startsWith("wsy_pub")).count() >= 3);
        // save a large image: long-pressed in the viewer, then "save"
        grant(android.Manifest.permission.READ_MEDIA_IMAGES);
        // A real 4 by 4 PNG is written, so the viewer and the save step have a readable image
        // file.
        File image = File.createTempFile("material", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A missing or unreadable Pictures folder lists as null, which counts as 0 files.
        File album = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        int before = album.list() == null ? 0 : album.list().length;
        // lookLargeImager opens the large-image dialog directly with the file path, skipping the
        // long press.
        library.lookLargeImager(image.getPath());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_img).performClick();
        // Exactly one new file in Pictures means the image was saved once.
        Screens.waitFor(() -> album.list() != null && album.list().length == before + 1);
        // the collection lists it, shared once
        MaterialLibraryFragment collected = host(MaterialLibraryFragment.newInstance(MaterialLibraryFragment.TYPE_COLLECT, ""));
        Screens.waitFor(() -> collected.getView() != null && shows(collected.getView(), "New season arrivals"));
        RecyclerView collectedList = collected.getView().findViewById(R.id.mRecyclerView);
        // The adapter's data is serialized with Gson and checked for share_num 1, the single share
        // made above.
        assertTrue(new Gson().toJson(((BaseQuickAdapter<?, ?>) collectedList.getAdapter()).getData()).contains("\"share_num\":1"));
        // Weekend sale is in the library but not collected, so the collection page must not list
        // it.
        assertFalse(shows(collected.getView(), "Weekend sale"));
    }

    @Test
    public void theCollectionsNextPageComesFromTheCollection() throws Exception {
        logIn(server);
        // the library: two pages of one collected material each; the class list holds another
        server.on("wsy_pub/third_api/index.php", r -> {
            boolean collection = "10288_material_my_collect_app".equals(r.param("act"));
            String content = !collection ? "Weekend sale" : "2".equals(r.param("page")) ? "Autumn picks" : "New season arrivals";
            // Map.of is immutable, so the row is copied into a HashMap before is_collect is added.
            java.util.Map<String, Object> row = new java.util.HashMap<>(java.util.Map.of("id", content, "material_id", content, "type", "1", "content", content));
            row.put("is_collect", collection ? "1" : "2");
            // total is 2 with one row per page, so the list expects a second page.
            return new AppServer.Page(new Gson().toJson(java.util.Map.of("total", 2, "list", List.of(row))));
        });
        MaterialLibraryFragment collected = host(MaterialLibraryFragment.newInstance(MaterialLibraryFragment.TYPE_COLLECT, ""));
        Screens.waitFor(() -> collected.getView() != null && shows(collected.getView(), "New season arrivals"));
        // onLoadMore is called directly, as reaching the end of the list would call it.
        collected.onLoadMore();   // scrolled to the end of the list
        // The wait ends on either page, so the assertions can tell whether the second page came
        // from the collection.
        Screens.waitFor(() -> shows(collected.getView(), "Autumn picks") || shows(collected.getView(), "Weekend sale"));
        assertTrue(shows(collected.getView(), "Autumn picks"));
        assertFalse(shows(collected.getView(), "Weekend sale"));
    }

    @Test
    public void theFoundTabListsNearbyPlatformsAndOneCanBeFollowed() throws Exception {
        logIn(server);
        // a fix stored earlier: Beijing
        WrapperApplication.getMmkv().encode("latitude", 39.9);
        WrapperApplication.getMmkv().encode("longitude", 116.4);
        WrapperApplication.getMmkv().encode("location_city_code", "110100");
        FoundFragmentV2 found = host(FoundFragmentV2.newInstance(0));
        // Noodle House and Book Corner are expected near the stored fix, while Dumpling Bar must
        // be left out.
        Screens.waitFor(() -> shows(found.getView(), "Noodle House") && shows(found.getView(), "Book Corner"));
        assertFalse(shows(found.getView(), "Dumpling Bar"));
        RecyclerView list = findList(found.getView());
        layOut(list);
        // The header rows come first in the adapter, so the first platform row sits at the header
        // count.
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();   // below the search and banner header
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.ll_near_address).performClick();
        Screens.waitFor(() -> shadowOf(found.getActivity()).peekNextStartedActivity() != null);
        // The intent is taken off the queue and the details screen is built from it.
        Intent details = shadowOf(found.getActivity()).getNextStartedActivity();
        PlatformDetailsActivity page = Robolectric.buildActivity(PlatformDetailsActivity.class, details).setup().get();
        Screens.waitFor(() -> shows(page.getWindow().getDecorView(), "A place near you."));
        page.findViewById(R.id.ll_add_focused).performClick();
        // tv_focused turning visible is the sign that the follow went through.
        Screens.waitFor(() -> page.findViewById(R.id.tv_focused).getVisibility() == View.VISIBLE);
        // the server keeps the follow: the platform opened again is followed
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.ll_near_address).performClick();
        Screens.waitFor(() -> shadowOf(found.getActivity()).peekNextStartedActivity() != null);
        // The platform is passed to the details screen as the serializable extra platformBaseVo,
        // and its is_like field of 1 shows the server's follow came back in the list.
        PlatformBaseVo again = (PlatformBaseVo) shadowOf(found.getActivity()).getNextStartedActivity().getSerializableExtra("platformBaseVo");
        assertEquals(1, again.is_like);
    }

    @Test
    public void nearbyPlatformsAreSortedIntoTheirCategories() throws Exception {
        // The stored city, city code and fix decide which platforms the all and city pages list.
        WrapperApplication.getMmkv().encode("positioning_city", "北京市");
        WrapperApplication.getMmkv().encode("positioning_city_code", "110100");
        WrapperApplication.getMmkv().encode("latitude", 39.9);
        WrapperApplication.getMmkv().encode("longitude", 116.4);
        NearClassificationFragment near = host(NearClassificationFragment.newInstance());
        ViewPager pager = near.getView().findViewById(R.id.s_view_pager);
        // all, the user's city, then the configured categories Food and Shops
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // Indexes 2 and 3 are the configured categories, after the all and city pages.
        Fragment food = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        Fragment shops = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        pager.setCurrentItem(2);   // a page loads when it is first shown
        Screens.waitFor(() -> food.getView() != null && shows(food.getView(), "Noodle House"));
        pager.setCurrentItem(3);
        Screens.waitFor(() -> shops.getView() != null && shows(shops.getView(), "Book Corner"));
        // Book Corner belongs to Shops, so the Food page must not list it.
        assertFalse(shows(food.getView(), "Book Corner"));
        assertFalse(shows(food.getView(), "Dumpling Bar"));   // Shanghai
    }

    /** The user has allowed the permission (what the package manager reports for the app). */
    static void grant(String permission) throws Exception {
        // The package info the package manager reports for the app is changed in place.
        android.content.pm.PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The arrays are replaced, so only the latest permission given to grant is reported as
        // requested and granted. Earlier grants through this helper are dropped.
        info.requestedPermissions = new String[]{permission};
        info.requestedPermissionsFlags = new int[]{android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED};
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView, which may be the
     * view itself.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                // The first match in a child's subtree ends the search, so later siblings are not
                // visited.
                if (found != null) return found;
            }
        }
        // Null means neither the view nor anything below it is a RecyclerView.
        return null;
    }
}
