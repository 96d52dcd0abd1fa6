/*
 * Launches SplashAdActivity with different stored consent and manifest meta-data, then checks the
 * consent dialog, the splash view in fl_container and whether the main page opens. Consent is kept
 * in the xiaomi_wd_sdk preferences under agree_protocol, and tests that store it first skip the
 * dialog. Each test starts with fresh ad state from Host.newProcess, and Host.idle moves the clock
 * forward so the splash's timed end can be seen.
 */
package com.dalvilix.milib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilix.utils.AssetsUtil;
import com.dalvilix.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The launch screen, consent, the splash ad and the way on to the main page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /**
     * Builds the splash with Robolectric's default intent and takes it through setup.
     */
    private SplashAdActivity launch() {
        return Robolectric.buildActivity(SplashAdActivity.class).setup().get();
    }

    private ClickableSpan[] links(Dialog dialog) {
        Spanned tip = (Spanned) ((TextView) dialog.findViewById(R.id.tips_text)).getText();
        // Every clickable span over the whole tip text.
        return tip.getSpans(0, tip.length(), ClickableSpan.class);
    }

    private boolean mainPageOpened(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main page is recognised by its intent, not by class: the action
        // com.dalvilix.milib.action.MainPage, limited to this package, which must resolve to CWD
        // through the manifest. A null intent means the splash started nothing.
        return next != null && "com.dalvilix.milib.action.MainPage".equals(next.getAction())
                && app.getPackageName().equals(next.getPackage())
                && CWD.class.getName().equals(app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void firstLaunchShowsConsentTipWithTwoRedUnderlinedLinks() {
        // The manifest's application class must be MiApplication.
        assertTrue(app instanceof MiApplication);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());
        Spanned tip = (Spanned) ((TextView) dialog.findViewById(R.id.tips_text)).getText();
        ClickableSpan[] links = links(dialog);
        assertEquals(2, links.length);
        // Each link must cover exactly one bracketed title, in this order.
        assertEquals("《隐私政策》", tip.subSequence(tip.getSpanStart(links[0]), tip.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", tip.subSequence(tip.getSpanStart(links[1]), tip.getSpanEnd(links[1])).toString());
        TextPaint paint = new TextPaint();
        // updateDrawState is applied to a new paint to read the link's style, which must be red
        // and underlined.
        links[1].updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        assertTrue(paint.isUnderlineText());
        assertTrue(dialog.findViewById(R.id.agree_button).isShown());
        assertTrue(dialog.findViewById(R.id.refuse_button).isShown());
    }

    @Test
    public void eachLinkShowsItsPolicyAndCloseGoesBackToTheTip() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.privacy_content_text);
        View tipLayout = dialog.findViewById(R.id.privacy_tip_layout);
        View detailLayout = dialog.findViewById(R.id.privacy_detail_layout);
        String[] assets = {"privacy.txt", "userAgreement.txt"};
        // Link 0 shows privacy.txt and link 1 shows userAgreement.txt. The detail text must equal
        // the asset read with the same helper and must not be empty, so a missing asset fails the
        // test.
        for (int i = 0; i < 2; i++) {
            links(dialog)[i].onClick(dialog.findViewById(R.id.tips_text));
            assertEquals(View.VISIBLE, detailLayout.getVisibility());
            assertEquals(View.GONE, tipLayout.getVisibility());
            assertEquals(AssetsUtil.readFileFromAssets(app, assets[i]), content.getText().toString());
            assertTrue(content.getText().length() > 0);
            // The close image swaps back to the tip layout and keeps the dialog open.
            dialog.findViewById(R.id.close_image).performClick();
            assertEquals(View.VISIBLE, tipLayout.getVisibility());
            assertEquals(View.GONE, detailLayout.getVisibility());
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void agreeSavesConsentStartsAdsShowsSplashThenOpensMainPage() {
        SplashAdActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_button).performClick();

        // Consent is stored as a boolean and read here with a false default.
        assertTrue((Boolean) SharedPrefsUtils.get(app, "xiaomi_wd_sdk", "agree_protocol", false));
        // The requested permissions are checked in full and in this order.
        assertArrayEquals(new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.READ_PHONE_STATE"}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Just after the tap, fl_container holds one splash view, and the splash stays open until
        // its time runs out.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildCount());
        assertFalse(splash.isFinishing());

        // Five seconds let the splash end; it then opens the main page and finishes.
        Host.idle(5);
        assertTrue(mainPageOpened(splash));
        assertTrue(splash.isFinishing());
        // consent was reported to the game center: the main page's login succeeds
        Robolectric.buildActivity(CWD.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void splashSkipLoadErrorAndSdkInitFailureGoOnToMainPage() {
        // A skip tap on a shown splash, a load error, an empty fill and an app id the SDK can't
        // initialise with must each open the main page.
        String[][] cases = {{"mi_2882303761520011", "demo_splash"}, {"mi_2882303761520011", "unknown_splash"},
                {"mi_2882303761520011", "empty_splash"}, {"mi_abc", "demo_splash"}};
        SharedPrefsUtils.put(app, "xiaomi_wd_sdk", "agree_protocol", true);
        for (String[] c : cases) {
            // Meta-data set here stays for the rest of the test, so each case sets both keys.
            Host.setMetaData("miAdAppId", c[0]);
            Host.setMetaData("splashAd_id", c[1]);
            SplashAdActivity splash = launch();
            // The skip view, tagged 跳过, exists only when a splash is shown. No time is moved
            // forward, so either the tap or the failure itself must open the main page.
            View skip = splash.findViewById(R.id.fl_container).findViewWithTag("跳过");
            if (skip != null) {
                skip.performClick();
            }
            assertTrue(c[1], mainPageOpened(splash));
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void emptySplashIdGoesStraightOnAndBadAppIdStops() {
        SharedPrefsUtils.put(app, "xiaomi_wd_sdk", "agree_protocol", true);
        // An empty splash id opens the main page during setup, without any time passing.
        Host.setMetaData("splashAd_id", "");
        SplashAdActivity splash = launch();
        assertTrue(mainPageOpened(splash));

        Host.setMetaData("splashAd_id", "demo_splash");
        // An app id without the mi_ prefix, or the prefix alone, stops the launch: even after 5
        // seconds there is no splash view, no main page, and the splash is not finishing. mi_abc
        // in the previous test goes on instead.
        for (String badId : new String[]{"2882303761520011", "mi_"}) {
            Host.setMetaData("miAdAppId", badId);
            splash = launch();
            Host.idle(5);
            assertEquals(0, ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildCount());
            assertFalse(mainPageOpened(splash));
            assertFalse(splash.isFinishing());
        }
    }

    @Test
    public void refuseFinishesTaskAndEndsProcess() {
        SplashAdActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse_button).performClick();
        assertTrue(splash.isFinishing());
        // Refusing ends the process and saves no consent, so the read falls back to its false
        // default.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse((Boolean) SharedPrefsUtils.get(app, "xiaomi_wd_sdk", "agree_protocol", false));
    }

    @Test
    public void laterLaunchShowsNoDialogAndBroughtToFrontFinishesAtOnce() {
        SharedPrefsUtils.put(app, "xiaomi_wd_sdk", "agree_protocol", true);
        SplashAdActivity splash = launch();
        // With consent already stored there is no dialog, and the splash view appears at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildCount());

        // A launch with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once and adds no splash view.
        Intent again = new Intent(app, SplashAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashAdActivity front = Robolectric.buildActivity(SplashAdActivity.class, again).setup().get();
        assertTrue(front.isFinishing());
        assertEquals(0, ((ViewGroup) front.findViewById(R.id.fl_container)).getChildCount());
    }

    @Test
    public void splashOnDemandOnlyFinishes() {
        CWD game = Host.startCwd();
        // start(game, true) is the splash shown on demand from the main page; it shows its ad,
        // finishes after 5 seconds and starts nothing else.
        SplashAdActivity.start(game, true);
        Intent intent = shadowOf(game).getNextStartedActivity();
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildCount());
        Host.idle(5);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
