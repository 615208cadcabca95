/*
 * Carries an event name and a value, which AwsAnalyticsHolder sends to Pinpoint.
 */
package com.unity3d.player.events;

public class AnalyticsEvent {
    public String mEvent;
    public String mValue;

    public AnalyticsEvent(String event, String value) {
        mEvent = event;
        mValue = value;
    }
}
