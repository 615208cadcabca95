/*
 * Each posted AnalyticsEvent becomes a Pinpoint event of the same name with one attribute,
 * "value". The event is recorded and submitted right away on an EventBus background thread. Events
 * come through only after Init has registered the holder, and they are used only after
 * AwsPinpointHolder has a manager.
 */
package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient;
import com.unity3d.player.events.AnalyticsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Records every AnalyticsEvent through Pinpoint's analytics client and submits it.
 */
public class AwsAnalyticsHolder {
    private static AwsAnalyticsHolder mInstance;

    public static synchronized AwsAnalyticsHolder GetInstance() {
        if (mInstance == null) {
            mInstance = new AwsAnalyticsHolder();
        }
        return mInstance;
    }

    /**
     * The isRegistered check makes repeated calls harmless, since EventBus refuses to register the
     * same subscriber twice.
     */
    public void Init(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(AnalyticsEvent event) {
        PinpointManager pinpoint = AwsPinpointHolder.GetInstance().GetPinpointManager();
        // Until AwsPinpointHolder.Init has run, the manager is null and the event is dropped
        // without being queued.
        if (pinpoint != null) {
            AnalyticsClient analytics = pinpoint.getAnalyticsClient();
            analytics.recordEvent(analytics.createEvent(event.mEvent).withAttribute("value", event.mValue));
            analytics.submitEvents();
        }
    }
}
