package com.unity3d.player.events;

/**
 * Asks for a Unity rewarded ad; it carries nothing.
 */
public class ShowUnityReward {
}
