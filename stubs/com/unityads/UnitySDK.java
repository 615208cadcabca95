/*
 * Stand-in for the UnitySDK ads wrapper, which no registry serves and which is an ad service: it only
 * logs the pauses and resumes that it is told of.
 */
package com.unityads;

import android.util.Log;

public class UnitySDK {
    private static final String TAG = "UnitySDK";

    public static void OnPause() {
        Log.d(TAG, "OnPause");
    }

    public static void OnResume() {
        Log.d(TAG, "OnResume");
    }
}
