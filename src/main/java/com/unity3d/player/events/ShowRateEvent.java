package com.unity3d.player.events;

/**
 * Asks the base activity to open the rate dialog; it carries nothing.
 */
public class ShowRateEvent {
}
