/*
 * Static ad entry points for banners and interstitials. Init does nothing, and most other methods
 * only log their own name under one tag. showInter is the only one that acts: it hands the request
 * to whatever subscribes to ShowAdmobBigEvent on the default EventBus.
 */
package com.mojang.minecraftpe.platforms;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.events.ShowAdmobBigEvent;

import org.greenrobot.eventbus.EventBus;

public class PlatformTools {

    private static final String TAG = "PlatformTools";

    /**
     * Neither argument is stored, so calling this has no effect.
     */
    public static void Init(Activity activity, Context context) {
    }

    public static void showBannerAd() {
        Log.d(TAG, "showBannerAd");
    }

    public static void createBanner() {
        Log.d(TAG, "createBanner");
    }

    public static void destroyBanner() {
        Log.d(TAG, "destroyBanner");
    }

    public static void showInterstitialAd() {
        Log.d(TAG, "showInterstitialAd");
    }

    public static void loadInterstitialAd() {
        Log.d(TAG, "loadInterstitialAd");
    }

    public static void destroy() {
        Log.d(TAG, "destroy");
    }

    public static void pause() {
        Log.d(TAG, "pause");
    }

    public static void resume() {
        Log.d(TAG, "resume");
    }

    public static void showInter() {
        // Posted with false as the constructor argument, on the calling thread; delivery depends
        // on each subscriber's thread mode.
        EventBus.getDefault().post(new ShowAdmobBigEvent(false));
        Log.d(TAG, "showInter");
    }


}
