/*
 * Carries a single reward placement string to the event's subscribers.
 */
package com.unity3d.player.events;

public class H5RewardEvent {
    public String placement;

    public H5RewardEvent(String placement) {
        this.placement = placement;
    }
}
