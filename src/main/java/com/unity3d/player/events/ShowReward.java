/*
 * Asks for a rewarded ad that carries an int point value.
 */
package com.unity3d.player.events;

public class ShowReward {
    public int point;

    public ShowReward(int point) {
        this.point = point;
    }
}
