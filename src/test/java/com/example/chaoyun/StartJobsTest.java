package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;

/** #4: first launch, start-up requests, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        AppConstants2.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SplashActivityV2 launchToAgreement() {
        SplashActivityV2 splash = Robolectric.buildActivity(SplashActivityV2.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);       // the splash page's delay
        return splash;
    }

    @Test
    public void agreementNeedsTheTickThenStartsUpIntoMainActivity() throws Exception {
        SplashActivityV2 splash = launchToAgreement();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_agree).performClick();
        assertEquals(splash.getString(R.string.s_please_agreement), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        agreement.findViewById(R.id.ll_agreements).performClick();
        agreement.findViewById(R.id.tv_agree).performClick();
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(server.requests.contains("api/common/get_area_set.html"));
        assertTrue(server.requests.contains("api/v209.common/get_app_configs.html"));
        assertNotNull(WrapperApplication.getConfigs().menus);
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivityV2 splash = launchToAgreement();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_disagree_exit).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailingConfigsRequestShowsTheNetworkDialogThatClosesTheApp() throws Exception {
        server.on("api/v209.common/get_app_configs.html", r -> { throw new AppServer.Failure(500, "down"); });
        SplashActivityV2 splash = launchToAgreement();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.ll_agreements).performClick();
        agreement.findViewById(R.id.tv_agree).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != agreement);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRegisteredUserSignsInAndAWrongPasswordIsRefused() throws Exception {
        server.store.register("86", "13800000000", "secret1");
        WrapperApplication.setUserInfo(null);                    // signed out (other tests share the statics)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.getIntent(
                org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) login.findViewById(R.id.et_input_phone_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_input_code_or_pwd)).setText("wrong");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(() -> "wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!WrapperApplication.isLogin());
        ((EditText) login.findViewById(R.id.et_input_code_or_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        assertTrue(WrapperApplication.isLogin());
    }
}
