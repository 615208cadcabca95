/*
 * Robolectric tests of the Pinpoint holder. In the first test, launching MiniMainActivity and
 * pressing play must record analytics events and register a push token. In the second, calling
 * Init again must keep the same PinpointManager.
 */
package com.unity3d.player.aws;

import static org.junit.Assert.*;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.lanterix.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AwsHoldersTest {
    static PinpointManager pm() {
        return AwsPinpointHolder.GetInstance().GetPinpointManager();
    }

    static List<String> events() {
        List<String> l = new ArrayList<>();
        // Each event becomes its type followed by its attributes as JSON, or "null" when it has
        // none, e.g. "_session.startnull".
        for (JSONObject o : pm().getAnalyticsClient().getAllEvents()) l.add(o.optString("event_type") + o.optJSONObject("attributes"));
        return l;
    }

    /** The launcher starts Pinpoint, push and sign-in; Play is recorded, submitted and, offline, kept. */
    @Test
    public void launcherRecordsPlayAndRegistersPush() throws Exception {
        Robolectric.buildActivity(MiniMainActivity.class).setup().get().findViewById(com.calvetro.craft.R.id.btn_play).performClick();
        // Waits until the recorder logs a delivery attempt, so the checks below see events that
        // were submitted yet kept offline.
        assertTrue(Run.until(() -> ShadowLog.getLogsForTag("EventRecorder").stream().anyMatch(l -> l.msg.startsWith("Time of attemptDelivery"))));
        assertTrue(events().contains("app{\"value\":\"start\"}"));
        assertTrue(events().contains("_session.startnull"));
        // getToken returns the sender, a colon and a random UUID, so only this prefix is fixed.
        assertTrue(pm().getNotificationClient().getDeviceToken().startsWith("YOUR_GCM_SENDER_ID:"));
    }

    /** Init again from an activity of the same app keeps its Pinpoint and subscription. */
    @Test
    public void secondInitKeepsOnePinpoint() {
        MiniMainActivity a = Robolectric.buildActivity(MiniMainActivity.class).setup().get();
        PinpointManager p = pm();
        AwsPinpointHolder.GetInstance().Init(a);
        AwsAnalyticsHolder.GetInstance().Init(a);
        assertSame(p, pm());
    }
}
