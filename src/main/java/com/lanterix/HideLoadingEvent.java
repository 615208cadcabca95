/*
 * Event posted on the EventBus to hide the splash layout; its field carries no data.
 */
package com.lanterix;

public class HideLoadingEvent {
    public int dummy;
}
