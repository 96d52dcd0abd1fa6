package com.dalvilix.milib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilix.milib.CWD;
import com.dalvilix.milib.R;
import com.dalvilix.milib.SplashAdActivity;
import com.dalvilix.milib.UWD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Runs the app in Robolectric from its launcher and does the hosts' part: the launcher, a tap on
 * agree, the splash's time passing, the main page that the splash asks for, and the calls that the
 * game's JS and C# make. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("Consent dialog: " + ((TextView) consent.findViewById(R.id.tips_text)).getText());
        consent.findViewById(R.id.agree_button).performClick();
        System.out.println("Splash ad views in fl_container: " + ((ViewGroup) splash.get().findViewById(R.id.fl_container)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent mainPage = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("The splash opens: " + mainPage);

        Robolectric.buildActivity(CWD.class, mainPage).setup();
        CWD.showBanner("demo_banner", 1);
        CWD.showNativeInterstitialAd("demo_native", 2);
        Robolectric.buildActivity(UWD.class).setup().get().showRewardVideo("demo_reward", 3);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // the stand-in engine's GL thread

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MiCommplatform") || item.tag.equals("Cocos2dxJS") || item.tag.equals("Unity")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
