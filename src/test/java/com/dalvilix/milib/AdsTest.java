/*
 * Drives each ad kind through the main page's static calls and the Unity page's instance calls,
 * then checks the views placed in the window, the dialogs shown and the callbacks the engine
 * receives. Every test starts from fresh ad state through Host.newProcess and a main page reached
 * through the splash. Callbacks are read from the Cocos2dxJS and Unity log tags. Creatives are
 * found through their close mark tag, and the mask through its background colour. Calls made after
 * a second page opens check that ads follow the newest main page.
 */
package com.dalvilix.milib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The five kinds of ads and their events sent back to the engine. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The main page launched through the splash for this test; decor is its window root, and
     * secondPage replaces it.
     */
    private CWD cwd;
    private ViewGroup decor;

    @Before
    public void startGame() throws Exception {
        Host.newProcess();
        cwd = Host.startCwd();
        decor = (ViewGroup) cwd.getWindow().getDecorView();
    }

    /**
     * Builds the expected JS call: method onAdShow with param 1 gives onAdShow('{"param":1}').
     */
    private static String js(String method, int param) {
        return method + "('{\"param\":" + param + "}')";
    }

    /**
     * Checks membership only, so order and repeats don't matter; Host.js first waits for the GL
     * thread to run any queued scripts.
     */
    private void assertJs(String... expected) throws InterruptedException {
        List<String> received = Host.js();
        for (String call : expected) {
            assertTrue(call + " in " + received, received.contains(call));
        }
    }

    /** The creative's container, found through the mark that the ad view carries. */
    private ViewGroup containerOf(String mark) {
        View markView = decor.findViewWithTag(mark);
        assertNotNull(markView);
        // The mark sits inside the creative, and the creative inside its container, so the
        // container is two parents up.
        return (ViewGroup) ((View) markView.getParent()).getParent();
    }

    private View mask() {
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // The mask is recognised only by this background colour among the decor's direct
            // children; the first match is returned.
            if (child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == 0x80000000) {
                return child;
            }
        }
        throw new AssertionError("no mask");
    }

    /** Taps the body of each creative under root, the view beside its close mark. */
    private static void clickAds(View root) {
        ArrayList<View> marks = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains the mark, so a single call
        // covers every creative under root.
        root.findViewsWithText(marks, "关闭", View.FIND_VIEWS_WITH_TEXT);
        for (View mark : marks) {
            ((ViewGroup) mark.getParent()).getChildAt(1).performClick();
        }
    }

    /** Another main page, which the engine now calls through. */
    private void secondPage() {
        // A new CWD built with no intent; show calls made afterwards must land in this page's
        // decor, not the first page's.
        decor = (ViewGroup) Robolectric.buildActivity(CWD.class).setup().get().getWindow().getDecorView();
    }

    @Test
    public void bannerIsPlacedByMetaDataShownAndClosed() throws Exception {
        CWD.showBanner("demo_banner", 1);
        Host.idle(0);
        ViewGroup container = containerOf("关闭");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // manifest: banner_position_1 = 6*0*10*0*0, banner_size_1 = -1*60
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        // Code 6 is bottom-centre and the third field, 10, is the bottom margin; at the default
        // density of 1 it stays 10 px.
        assertEquals(10, params.bottomMargin);
        // A width of -1 in the size entry is taken as MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(1, container.getChildCount());
        assertJs(js("onAdReady", 1), js("onAdShow", 1));
        clickAds(container);
        assertJs(js("onAdClick", 1));

        // closeBanner removes the creative, leaving the container with no children.
        CWD.closeBanner();
        Host.idle(0);
        assertEquals(0, container.getChildCount());

        // Once a new main page has started, showBanner must put the banner into that page's
        // window.
        secondPage();
        CWD.showBanner("demo_banner", 1);
        Host.idle(0);
        assertNotNull(decor.findViewWithTag("关闭"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerMetaDataFormsFallBackToDefaults() throws Exception {
        // At xhdpi the density is 2, so dp values double: position 1*5*6*7*8 gives top-left with
        // margins 10, 12, 14, 16, and size 320*50*9 gives a width of 640 px. A missing entry, a
        // four-field position or a one-field size falls back to bottom-centre, zero margins and a
        // width of 1200 px.
        String[][] cases = {
                // position, size, gravity, top, bottom, left, right, width in px at density 2
                {null, null, "" + (Gravity.BOTTOM | Gravity.CENTER), "0", "0", "0", "0", "1200"},
                {"1*5*0*7", "600", "" + (Gravity.BOTTOM | Gravity.CENTER), "0", "0", "0", "0", "1200"},
                {"1*5*6*7*8", "320*50*9", "" + (Gravity.TOP | Gravity.LEFT), "10", "12", "14", "16", "640"},
        };
        for (String[] c : cases) {
            // Fresh ad state for each case, so one case's banner can't affect the next.
            Host.newProcess();
            Host.setMetaData("banner_position_7", c[0]);
            Host.setMetaData("banner_size_7", c[1]);
            CWD.showBanner("demo_banner", 7);
            Host.idle(0);
            ViewGroup container = containerOf("关闭");
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            assertEquals(Integer.parseInt(c[2]), params.gravity);
            assertEquals(Integer.parseInt(c[3]), params.topMargin);
            assertEquals(Integer.parseInt(c[4]), params.bottomMargin);
            assertEquals(Integer.parseInt(c[5]), params.leftMargin);
            assertEquals(Integer.parseInt(c[6]), params.rightMargin);
            assertEquals(Integer.parseInt(c[7]), params.width);
            // Removing the container stops containerOf from finding this case's banner again in
            // the next round, because findViewWithTag returns the first match.
            decor.removeView(container);
        }
    }

    @Test
    public void positionCodesMapToGravityAndOthersAreRejected() {
        // Codes 1 to 6 in order are top-left, top-right, top-centre, bottom-left, bottom-right and
        // bottom-centre; the four margins don't change the gravity.
        int[] expected = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.TOP | Gravity.CENTER,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.CENTER};
        for (int code = 1; code <= 6; code++) {
            assertEquals(expected[code - 1], new PositionBean(code, 1, 2, 3, 4).getGravity());
        }
        // Codes just outside 1 to 6 must make the constructor throw IllegalArgumentException.
        for (int code : new int[]{0, 7}) {
            try {
                new PositionBean(code, 0, 0, 0, 0);
                fail("code " + code);
            } catch (IllegalArgumentException expectedError) {
                // rejected
            }
        }
    }

    @Test
    public void interstitialReportsShownClickCompleteAndClose() throws Exception {
        CWD.showInterstitialAd("demo_interstitial", 2);
        Host.idle(0);
        // The interstitial is a dialog, so it is taken as the latest dialog instead of being
        // looked up in the decor.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewGroup creative = (ViewGroup) ad.getWindow().getDecorView().findViewWithTag("关闭").getParent();
        // Child 1 of the creative is its body; the close mark beside it is tapped next, which
        // dismisses the dialog and reports complete and close.
        creative.getChildAt(1).performClick();
        creative.findViewWithTag("关闭").performClick();
        assertFalse(ad.isShowing());
        assertJs(js("onAdReady", 2), js("onAdShow", 2), js("onAdClick", 2), js("onAdComplete", 2), js("onAdClose", 2));
    }

    @Test
    public void rewardVideoIsSizedByOrientationAndReportsTheReward() throws Exception {
        // Portrait and landscape swap the expected window size, 1080 by 1920 against 1920 by 1080,
        // so the dialog must follow the current orientation; params 20 and 21 keep each round's
        // callbacks apart in the shared log.
        String[] orientations = {"port", "land"};
        int[][] sizes = {{1080, 1920}, {1920, 1080}};
        for (int i = 0; i < 2; i++) {
            // With a leading "+", Robolectric changes only the orientation qualifier and keeps the
            // rest of the configuration.
            RuntimeEnvironment.setQualifiers("+" + orientations[i]);
            CWD.showRewardVideo("demo_reward", 20 + i);
            Host.idle(0);
            Dialog ad = ShadowDialog.getLatestDialog();
            WindowManager.LayoutParams window = ad.getWindow().getAttributes();
            assertEquals(sizes[i][0], window.width);
            assertEquals(sizes[i][1], window.height);
            clickAds(ad.getWindow().getDecorView());
            ad.getWindow().getDecorView().findViewWithTag("关闭").performClick();
            assertFalse(ad.isShowing());
            assertJs(js("onAdShow", 20 + i), js("onAdClick", 20 + i), js("onAdComplete", 20 + i), js("onAdClose", 20 + i));
        }
    }

    @Test
    public void nativeInterstitialLaysOutTheAdOverAMaskAndClears() throws Exception {
        CWD.showNativeInterstitialAd("demo_native", 3);
        Host.idle(0);
        // The mask must be visible and clickable, so it takes taps itself.
        View mask = mask();
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(mask.isClickable());
        assertEquals("消除大师", ((TextView) decor.findViewById(R.id.tv_ad_title)).getText().toString());
        assertEquals("三分钟一局的休闲消除", ((TextView) decor.findViewById(R.id.tv_ad_desc)).getText().toString());
        ImageView image = decor.findViewById(R.id.iv_ad_img);
        ImageView logo = decor.findViewById(R.id.iv_logo);
        // The image and logo load asynchronously: the loop polls up to 100 times at 50 ms, about 5
        // seconds, and drains the main looper each time so that posted results are applied.
        for (int i = 0; i < 100 && (image.getDrawable() == null || logo.getDrawable() == null); i++) {
            Thread.sleep(50);
            Host.idle(0);
        }
        assertNotNull(image.getDrawable());
        assertNotNull(logo.getDrawable());
        assertJs(js("onAdReady", 3), js("onAdShow", 3));

        // The close button reports onAdClose, hides the mask and removes the ad container from the
        // window.
        decor.findViewById(R.id.iv_close).performClick();
        assertJs(js("onAdClose", 3));
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(decor.findViewById(R.id.rl_ad_container) == null);

        CWD.showNativeInterstitialAd("demo_native", 4);
        Host.idle(0);
        // A tap on the ad body reports onAdClick and also closes the ad, just as the close button
        // does.
        decor.findViewById(R.id.rl_ad_container).performClick();
        assertJs(js("onAdClick", 4));
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(decor.findViewById(R.id.rl_ad_container) == null);

        // A close called right after show, before the looper runs, must still leave no ad and a
        // hidden mask.
        CWD.showNativeInterstitialAd("demo_native", 5);
        CWD.closeNativeInterstitialAd();
        Host.idle(0);
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(decor.findViewById(R.id.rl_ad_container) == null);

        // The mask is looked up again because the second page's decor has its own mask.
        secondPage();
        CWD.showNativeInterstitialAd("demo_native", 9);
        Host.idle(0);
        assertNotNull(decor.findViewById(R.id.rl_ad_container));
        assertEquals(View.VISIBLE, mask().getVisibility());
    }

    @Test
    public void nativeButtonTextFollowsInteractionTypeUnlessTheAdHasCtaText() {
        // The button label depends on the ad id: the interaction type sets it in the first three
        // cases, the ad's own call-to-action text wins when it has one, and the blank-image ad
        // gets the same label as the link ad.
        String[][] cases = {{"demo_native", "点击安装"}, {"demo_native_store", "打开"},
                {"demo_native_link", "点击查看"}, {"demo_native_cta", "马上体验"},
                {"demo_native_blank_image", "点击查看"}};
        for (String[] c : cases) {
            CWD.showNativeInterstitialAd(c[0], 6);
            Host.idle(0);
            assertEquals(c[0], c[1], ((TextView) decor.findViewById(R.id.tv_ad_button)).getText().toString());
        }
    }

    @Test
    public void templateInterstitialIsDrawnCentredAndDismissHidesTheMask() throws Exception {
        CWD.showNativeTemplateInterstitialAd("demo_template", 7);
        Host.idle(0);
        ViewGroup container = containerOf("关闭");
        // The template ad's container is centred in the window, unlike the bottom-placed banner.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertJs(js("onAdReady", 7), js("onAdShow", 7));
        clickAds(container);
        assertJs(js("onAdClick", 7));
        container.findViewWithTag("关闭").performClick();
        // Closing through the mark empties the container and hides the mask.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, mask().getVisibility());
        assertJs(js("onAdClose", 7));

        CWD.showNativeTemplateInterstitialAd("demo_template", 8);
        // A close called straight after show, before idling, must still leave the container empty.
        CWD.closeNativeTemplateInterstitialAd();
        Host.idle(0);
        assertEquals(0, container.getChildCount());

        secondPage();
        CWD.showNativeTemplateInterstitialAd("demo_template", 9);
        Host.idle(0);
        assertNotNull(decor.findViewWithTag("关闭"));
    }

    @Test
    public void loadErrorsAndEmptyFillsReportFailedForEachKind() throws Exception {
        // The unknown_ and empty_ prefixes each cover all five kinds, with params 30 to 39, one
        // per call, so each onAdFailed can be told apart.
        String[] kinds = {"banner", "interstitial", "reward", "native", "template"};
        int param = 30;
        for (String prefix : new String[]{"unknown_", "empty_"}) {
            for (String kind : kinds) {
                String adId = prefix + kind;
                switch (kind) {
                    case "banner": CWD.showBanner(adId, param); break;
                    case "interstitial": CWD.showInterstitialAd(adId, param); break;
                    case "reward": CWD.showRewardVideo(adId, param); break;
                    case "native": CWD.showNativeInterstitialAd(adId, param); break;
                    default: CWD.showNativeTemplateInterstitialAd(adId, param); break;
                }
                Host.idle(0);
                assertJs(js("onAdFailed", param));
                param++;
            }
        }
        // Param 30 failed, so it must never have reported a show.
        assertFalse(Host.js().contains(js("onAdShow", 30)));
    }

    @Test
    public void unityReceivesEachAdEventOnSdkManager() {
        // The Unity page is driven through its own instance methods. Its callbacks are logged
        // under the Unity tag in the form SDKManager.onAdShow({"param":1}), without the quoted
        // argument that JS receives.
        UWD uwd = Robolectric.buildActivity(UWD.class).setup().get();
        uwd.showBanner("demo_banner", 1);
        uwd.showInterstitialAd("demo_interstitial", 2);
        uwd.showRewardVideo("demo_reward", 3);
        uwd.showNativeInterstitialAd("demo_native", 4);
        uwd.showNativeTemplateInterstitialAd("demo_template", 5);
        // An unknown id must report onAdFailed with param 6 on the same channel.
        uwd.showRewardVideo("unknown_reward", 6);
        Host.idle(0);
        List<String> received = Host.messages("Unity");
        for (int param = 1; param <= 5; param++) {
            assertTrue(received.toString(), received.contains("SDKManager.onAdShow({\"param\":" + param + "})"));
        }
        assertTrue(received.contains("SDKManager.onAdFailed({\"param\":6})"));
        // The banner (1) and the template (5) sit in the page's decor, the reward video (3) is the
        // latest dialog, and the native ad (4) is clicked through its container; the interstitial
        // (2) is not clicked, so it is absent from the list checked below.
        decor = (ViewGroup) uwd.getWindow().getDecorView();
        clickAds(decor);
        clickAds(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        decor.findViewById(R.id.rl_ad_container).performClick();
        Host.idle(0);
        received = Host.messages("Unity");
        for (int param : new int[]{1, 3, 4, 5}) {
            assertTrue(received.toString(), received.contains("SDKManager.onAdClick({\"param\":" + param + "})"));
        }
        uwd.closeBanner();
        uwd.closeNativeInterstitialAd();
        uwd.closeNativeTemplateInterstitialAd();
        Host.idle(0);
        // Closing the three view-based kinds must leave the mask hidden.
        assertEquals(View.GONE, mask().getVisibility());
    }
}
