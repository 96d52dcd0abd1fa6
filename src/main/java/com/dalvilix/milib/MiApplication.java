/*
 * Application subclass that installs MultiDex as soon as the base context is attached, before
 * other app code runs.
 */
package com.dalvilix.milib;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MiApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
