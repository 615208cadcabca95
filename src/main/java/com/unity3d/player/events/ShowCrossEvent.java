package com.unity3d.player.events;

/**
 * Asks for a cross-promotion start ad; it carries nothing.
 */
public class ShowCrossEvent {
}
