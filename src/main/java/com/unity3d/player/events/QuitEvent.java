package com.unity3d.player.events;

/**
 * Asks the base activity to quit through its rating and exit-ad flow; it carries nothing.
 */
public class QuitEvent {
}
