/*
 * Stand-in for the ad SDK's entry point (com.zh.pocket), which the registry does not serve. No ad
 * service is reached: there is nothing to set up.
 */
package com.zh.pocket;

import android.content.Context;

public class PocketSdk {
    public static void initSDK(Context context, String channel, String appId) {
    }
}
