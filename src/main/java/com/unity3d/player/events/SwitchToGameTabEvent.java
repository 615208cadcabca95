package com.unity3d.player.events;

/**
 * Asks the screen to switch to its game tab; it carries nothing.
 */
public class SwitchToGameTabEvent {
}
