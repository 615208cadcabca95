/*
 * Stand-in for the Unity engine's player, a host program that is not rebuilt here: a message sent to
 * the engine is only logged.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
