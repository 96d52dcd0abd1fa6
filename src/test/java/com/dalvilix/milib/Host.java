package com.dalvilix.milib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dalvilix.utils.SharedPrefsUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The hosts' part in the tests: the launcher, time passing, the engine's threads, the manifest's
 * meta-data; and, since each test is a new process, a fresh AdUtil and FileProvider path cache.
 */
final class Host {

    static void newProcess() throws Exception {
        Field pathCache = FileProvider.class.getDeclaredField("sCache");
        pathCache.setAccessible(true);
        ((Map<?, ?>) pathCache.get(null)).clear();
        Constructor<AdUtil> constructor = AdUtil.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AdUtil fresh = constructor.newInstance();
        for (Field field : AdUtil.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(AdUtil.getInstance(), field.get(fresh));
            }
        }
    }

    static void setMetaData(String name, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    /** Launches with consent already given, lets the splash end and opens the main page it asks for. */
    static Intent launchToMainPage() {
        SharedPrefsUtils.put(RuntimeEnvironment.getApplication(), "xiaomi_wd_sdk", "agree_protocol", true);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        idle(5);
        return shadowOf(splash).getNextStartedActivity();
    }

    static CWD startCwd() {
        return Robolectric.buildActivity(CWD.class, launchToMainPage()).setup().get();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The scripts that the game's JS received, once the engine's GL thread has run them. */
    static List<String> js() throws InterruptedException {
        idle(0);
        CountDownLatch latch = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
        return messages("Cocos2dxJS");
    }

    static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
