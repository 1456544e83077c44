/*
 * Drives real screens under Robolectric against a local AppServer to check the request path that
 * presenters share. A successful reply finishes the signature screen and shows a success toast. An
 * error reply's message is shown as a toast and leaves the screen open, and an empty input sends
 * nothing. A lazily loaded page requests its data again when its view is recreated. Each test gets
 * a fresh server whose URL is written into AppConstants2.baseUrl before any screen is built, so
 * the app's requests reach it.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryActivity;
import com.example.chaoyun.module.me.ui.SignatureActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;

/** The MVP base: a screen's request through CommonPresenter comes back as a parsed Vo, or as the server's error. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // Must precede building any activity, so that the screens made in the test send their
        // requests to this server.
        AppConstants2.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        // Drains pending main-thread work before the server goes down, so nothing queued by this
        // test runs into the next one.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();   // lets ButterKnife take clicks again in the next test
        server.stop();
    }

    @Test
    public void signatureSavedThroughThePresenterFinishesTheScreen() throws Exception {
        String[] sent = new String[1];
        // The one-element array lets the handler lambda hand out the autograph parameter it
        // received.
        server.on("api/user/edit_autograph.html", r -> { sent[0] = r.param("autograph"); return null; });
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_signature)).setText("hello");
        activity.findViewById(R.id.tv_save).performClick();
        // The reply does not arrive synchronously with the click, so the test polls until the
        // screen finishes instead of asserting at once.
        Screens.waitFor(activity::isFinishing);
        assertEquals("hello", sent[0]);
        assertEquals(activity.getString(R.string.s_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorReplyReachesOnErrorWithTheServersMessage() throws Exception {
        // Throwing AppServer.Failure makes the server answer with that code and message instead of
        // a normal reply.
        server.on("api/user/edit_autograph.html", r -> { throw new AppServer.Failure(30004, "signature refused"); });
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_signature)).setText("hello");
        activity.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(() -> "signature refused".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLazyPageLoadsAgainWhenItsViewIsMadeAnew() throws Exception {
        Accounts.signIn(server, Accounts.register(server, "13800000009", "Ann"));
        String token = "api/common/get_ypt_signtk.html";           // the material list's first request
        FragmentManager screen = Robolectric.buildActivity(MaterialLibraryActivity.class).setup().get().getSupportFragmentManager();
        Fragment page = screen.findFragmentById(R.id.fl_container);
        Screens.waitFor(() -> server.requests.contains(token));
        // Detaching destroys the fragment's view but keeps the fragment; attaching builds a new
        // view, which must load the list again.
        screen.beginTransaction().detach(page).commitNow();      // as a pager or the back stack does
        // Clearing the log first means the next wait can pass only on a request made after
        // reattaching.
        server.requests.clear();
        screen.beginTransaction().attach(page).commitNow();
        Screens.waitFor(() -> server.requests.contains(token));
    }

    @Test
    public void anEmptySignatureIsNotSent() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(activity.getString(R.string.s_enter_signature), ShadowToast.getTextOfLatestToast());
        // Nothing reaches the server when the field is empty; the only result is the prompt toast.
        assertTrue(server.requests.isEmpty());
    }
}
