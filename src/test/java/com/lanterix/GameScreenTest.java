/*
 * Robolectric tests of the game screen. One test drives the launcher's play button into
 * MiniCraftActivity and checks the ad events and lifecycle logs that follow. The other checks how
 * a ShowUnityReward event is answered with and without a Unity ads listener. Rec registers on the
 * default event bus when the test object is built and records every posted event.
 */
package com.lanterix;

import static com.unity3d.player.BaseActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import com.unity3d.player.events.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    Rec r = new Rec();

    /** Play opens the game screen; its ads, pause and resume. */
    @Test public void game() {
        var m = Robolectric.buildActivity(MiniMainActivity.class).setup().get();
        m.findViewById(com.calvetro.craft.R.id.btn_play).performClick();
        var i = shadowOf(m).getNextStartedActivity();
        assertEquals(MiniCraftActivity.class.getName(), i.getComponent().getClassName());
        var c = Robolectric.buildActivity(MiniCraftActivity.class, i).setup();
        // Menu and back each send a key press; the assertion below expects exactly two big-ad
        // requests, the first forced and the second not.
        for (int k : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK}) c.get().onKeyDown(k, new KeyEvent(0, k));
        c.pause();
        assertEquals("[true, false]", r.of(ShowAdmobBigEvent.class).stream().map(e -> e.isForce).toList().toString());
        assertEquals("[OnResume, OnPause]", ShadowLog.getLogsForTag("UnitySDK").stream().map(l -> l.msg).toList().toString());
    }

    /** A ready Unity ad is shown, else ShowCrossEvent. */
    @Test public void reward() throws Exception {
        Robolectric.buildActivity(MiniCraftActivity.class).setup();
        // A Caller is set up and destroyed before the reward is posted; the first reward must then
        // yield one H5RewardEvent and no cross ad.
        Robolectric.buildActivity(Caller.class).setup().destroy();
        post(new ShowUnityReward());
        assertEquals(1, r.of(H5RewardEvent.class).size());
        assertTrue(r.of(ShowCrossEvent.class).isEmpty());
        // noAds clears UnityAds' static listener, after which the same event falls back to a
        // single ShowCrossEvent.
        noAds();
        post(new ShowUnityReward());
        assertEquals(1, r.of(ShowCrossEvent.class).size());
    }
}
