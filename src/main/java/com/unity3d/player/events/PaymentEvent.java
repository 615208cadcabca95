/*
 * Reports a payment outcome. The product may be one of the UnityConst ids.
 */
package com.unity3d.player.events;

public class PaymentEvent {
    public boolean isSuccess;
    public String product;

    public PaymentEvent(boolean isSuccess, String product) {
        this.isSuccess = isSuccess;
        this.product = product;
    }
}
