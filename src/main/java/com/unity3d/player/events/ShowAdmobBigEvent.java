/*
 * Asks for a big ad. Whether it is forced is set by the flag.
 */
package com.unity3d.player.events;

public class ShowAdmobBigEvent {
    public boolean isForce;

    /**
     * The no-argument form means the ad is not forced.
     */
    public ShowAdmobBigEvent() {
        this(false);
    }

    public ShowAdmobBigEvent(boolean isForce) {
        this.isForce = isForce;
    }
}
