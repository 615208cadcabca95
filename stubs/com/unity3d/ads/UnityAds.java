/*
 * Stand-in for Unity Ads, an ad service that is not rebuilt here. initialize keeps the listener; once
 * initialised every placement is ready, and show reports a start and a completed finish of the
 * placement it names (by default "video") to the listener, as a watched ad would.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final String PLACEMENT = "video";
    private static IUnityAdsListener sListener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        initialize(activity, gameId, listener);
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isReady() {
        return sListener != null;
    }

    public static boolean isReady(String placementId) {
        return isReady();
    }

    public static void show(Activity activity) {
        show(activity, PLACEMENT);
    }

    public static void show(Activity activity, String placementId) {
        if (sListener != null) {
            sListener.onUnityAdsStart(placementId);
            sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
