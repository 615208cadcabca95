package com.unity3d.player;

import java.nio.charset.StandardCharsets;

public class UnityUtils {
    /**
     * Turns asset bytes into text as UTF-8; the content is read as it is and nothing is decrypted.
     */
    public static String Do(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Hands a rewarded placement to the Unity game.
     */
    public static void OnReward(String placement) {
        UnityPlayer.UnitySendMessage("UnityAds", "OnReward", placement);
    }
}
