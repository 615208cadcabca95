/*
 * Carries one boolean, isMoneyFirst, fixed at construction.
 */
package com.lanterix;

public class PickAdEvent {
    public boolean isMoneyFirst;
    public PickAdEvent(boolean isMoneyFirst){
        this.isMoneyFirst = isMoneyFirst;
    }
}
