/*
 * Answer to RequestAwsEvent. The flag is the config's money_first value, or false on failure.
 */
package com.unity3d.player.events;

public class RequestStartupEvent {
    public boolean isMoneyFirst;

    public RequestStartupEvent(boolean isMoneyFirst) {
        this.isMoneyFirst = isMoneyFirst;
    }
}
