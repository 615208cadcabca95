/*
 * Asks for a rewarded ad with a point value and a forced flag.
 */
package com.unity3d.player.events;

public class ShowAdmobReward {
    public int point;
    public boolean isForce;

    public ShowAdmobReward(int point, boolean isForce) {
        this.point = point;
        this.isForce = isForce;
    }
}
