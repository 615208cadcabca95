package com.unity3d.player.events;

/**
 * Asks the ad networks to load a rewarded ad; it carries nothing.
 */
public class LoadRewardEvent {
}
