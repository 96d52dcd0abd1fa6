package com.dalvilix.milib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilix.utils.AssetsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

/** Login, the privacy page, quitting and releasing the ads. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    private static Object session(Activity mainPage) throws Exception {
        Field field = mainPage.getClass().getDeclaredField("session");
        field.setAccessible(true);
        return field.get(mainPage);
    }

    @Test
    public void loginAfterConsentKeepsTheSession() throws Exception {
        Intent mainPage = Host.launchToMainPage();
        CWD cwd = Robolectric.buildActivity(CWD.class, mainPage).setup().get();
        UWD uwd = Robolectric.buildActivity(UWD.class).setup().get();
        assertNotNull(session(cwd));
        assertNotNull(session(uwd));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedLoginShowsExitDialogWhoseButtonEndsTheGame() throws Exception {
        for (Class<? extends Activity> page : new Class[]{CWD.class, UWD.class}) {
            ShadowProcess.clearKilledProcesses();
            Activity activity = Robolectric.buildActivity(page).setup().get();
            assertNull(session(activity));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals("登录失败，请退出游戏。", shadowOf(dialog).getMessage().toString());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle(0);
            assertTrue(activity.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void privacyPageShowsAgeTipForTypeOneAndPolicyOtherwise() {
        CWD cwd = Host.startCwd();
        UWD uwd = Robolectric.buildActivity(UWD.class).setup().get();
        CWD.showPrivacyDialog(1);
        Host.idle(0);
        Intent ageTip = shadowOf(cwd).getNextStartedActivity();
        uwd.showPrivacyDialog(0);
        Host.idle(0);
        Intent[] started = {ageTip, shadowOf(uwd).getNextStartedActivity()};
        String[][] expected = {{"适龄提示", cwd.getString(R.string.age_tip)},
                {"隐私政策", AssetsUtil.readFileFromAssets(cwd, "privacy.txt")}};
        for (int i = 0; i < 2; i++) {
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, started[i]).setup().get();
            assertEquals(expected[i][0], ((TextView) page.findViewById(R.id.privacy_title_text)).getText().toString());
            assertEquals(expected[i][1], ((TextView) page.findViewById(R.id.privacy_content_text)).getText().toString());
            page.findViewById(R.id.privacy_close_image).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void quitPromptEndsTheGameOnlyOnConfirm() {
        CWD cwd = Host.startCwd();
        UWD uwd = Robolectric.buildActivity(UWD.class).setup().get();
        Activity[] pages = {cwd, uwd, cwd};
        for (int i = 0; i < pages.length; i++) {
            ShadowProcess.clearKilledProcesses();
            if (i < 2) {
                pages[i].onBackPressed();
            } else {
                CWD.onQuitGame();
            }
            Host.idle(0);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Host.idle(0);
            assertFalse(prompt.isShowing());
            assertFalse(pages[i].isFinishing());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        }
        CWD.onQuitGame();
        Host.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertTrue(cwd.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void destroyingMainPageReleasesTheAds() {
        ActivityController<CWD> controller = Robolectric.buildActivity(CWD.class, Host.launchToMainPage()).setup();
        CWD cwd = controller.get();
        CWD.showBanner("demo_banner", 1);
        CWD.showInterstitialAd("demo_interstitial", 2);
        CWD.showNativeTemplateInterstitialAd("demo_template", 3);
        Host.idle(0);
        ViewGroup decor = (ViewGroup) cwd.getWindow().getDecorView();
        assertNotNull(decor.findViewWithTag("关闭"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        controller.pause().stop().destroy();
        assertNull(decor.findViewWithTag("关闭"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
