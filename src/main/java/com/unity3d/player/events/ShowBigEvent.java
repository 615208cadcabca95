package com.unity3d.player.events;

/**
 * Asks for a big (interstitial) ad; it carries nothing.
 */
public class ShowBigEvent {
}
