package com.dalvilix.milib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** An update file shared through UpdateFileProvider. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFileProviderTest {

    private static final String AUTHORITY = "com.dalvilix.milib.updatefileprovider";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void fileInAppFilesIsSharedAsContentUriThatOpens() throws Exception {
        File update = new File(app.getFilesDir(), "update/game.apk");
        update.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(update)) {
            out.write("update".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, update);
        assertEquals("content://" + AUTHORITY + "/files/update/game.apk", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("update", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void fileOutsideTheConfiguredPathsIsRefused() {
        try {
            FileProvider.getUriForFile(app, AUTHORITY, new File(app.getCacheDir(), "game.apk"));
            fail();
        } catch (IllegalArgumentException expected) {
            // not under files-path
        }
    }
}
