/*
 * Carries a single product string to the event's subscribers.
 */
package com.unity3d.player.events;

public class BuyProductEvent {
    public String product;

    public BuyProductEvent(String product) {
        this.product = product;
    }
}
