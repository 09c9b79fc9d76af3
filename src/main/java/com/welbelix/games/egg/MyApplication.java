/*
 * Application startup that calls PocketSdk.initSDK with the application context after the base
 * onCreate.
 */
package com.welbelix.games.egg;

import android.app.Application;
import android.util.Log;

import com.zh.pocket.PocketSdk;

public class MyApplication extends Application {
    public static String TAG = "egg";
    @Override
    public void onCreate() {
        System.out.println("============================");
        Log.d(TAG,"000000000000");
        super.onCreate();
        PocketSdk.initSDK(this, "taptap", "YOUR_APP_ID");
    }
}
