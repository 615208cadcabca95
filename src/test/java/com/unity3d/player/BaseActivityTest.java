/*
 * Robolectric tests of UnityPlayeAppActivity through Caller, a minimal subclass with one share
 * view and empty game hooks. Rec registers on the default event bus when it is built and keeps
 * every posted object; tests post events with post and then filter the record by type with of. The
 * tests cover the rate dialog and its step flags, paid sharing and following, Unity ad rewards by
 * game type, and the relays from app events to Admob events, billing, dialogs and quitting. noAds
 * clears UnityAds' static listener so the no-ads paths run.
 */
package com.unity3d.player;

import static com.unity3d.player.UnityApplication.GetStepFinished;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.*;
import com.lanterix.*;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.*;
import com.unity3d.player.events.*;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import unity.template.R;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * The game hooks return empty values. The view with the share id is wired to the activity's
     * own click handler, so tests can click share.
     */
    public static class Caller extends UnityPlayeAppActivity {
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            View v = new View(this);
            v.setId(R.id.guide_menu_share);
            v.setOnClickListener(this);
            setContentView(v);
        }
        public int CountDownTimes() { return 0; }
        public String GetFacebookPageUrl() { return ""; }
        public String GetGameGuideIconUrl() { return ""; }
        public String GetGameFilePath() { return ""; }
        public String GetGameFileName() { return ""; }
        public String GetGameDescriptionUrl() { return ""; }
        public Class<?> GetGameEmuClass() { return null; }
        public void DoStartGame() {}
        public boolean IsDebug() { return false; }
    }

    public static class Rec {
        List<Object> e = new Vector<>();
        public Rec() { EventBus.getDefault().register(this); }
        /**
         * Subscribing to Object receives every event type, because EventBus delivers events to
         * handlers of their supertypes by default.
         */
        @Subscribe public void on(Object o) { e.add(o); }
        /**
         * Gives the events of one type in the order they were posted.
         */
        public <T> List<T> of(Class<T> c) { return e.stream().filter(c::isInstance).map(c::cast).toList(); }
    }

    Rec r = new Rec();

    public static void post(Object o) { EventBus.getDefault().post(o); }

    public static void noAds() throws Exception {
        // Reflection clears the private static sListener; reward requests then end in the no-ads
        // toast or a cross ad.
        var f = UnityAds.class.getDeclaredField("sListener");
        f.setAccessible(true);
        f.set(null, null);
    }

    static Caller start() { return Robolectric.buildActivity(Caller.class).setup().get(); }

    static View rate(Caller a) throws Exception {
        post(new ShowRateEvent());
        // Waits up to 15 s for the dialog the activity builds on ShowRateEvent.
        assertTrue(Run.until(() -> a.mRateDialog != null && a.mRateDialog.isShowing()));
        return a.mRateDialog.getWindow().getDecorView();
    }

    /**
     * n is the star count, 1 to 5, clicked as child n-1 of the rating bar.
     */
    static void star(Caller a, int n) throws Exception {
        ((ViewGroup) rate(a).findViewById(R.id.rate_bar)).getChildAt(n - 1).performClick();
    }

    /** Rate dialog; the three steps read rated, followed, shared. */
    @Test public void rate() throws Exception {
        Caller a = start();
        assertFalse(GetStepFinished(1) || GetStepFinished(2));
        // Three stars close the dialog and mark step 1 without opening the store; four stars then
        // open the store page.
        star(a, 3);
        assertTrue(GetStepFinished(1) && !a.mRateDialog.isShowing() && shadowOf(a).getNextStartedActivity() == null);
        star(a, 4);
        assertEquals(NewUtil.GP_URL + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // After the record is reset to unrated, cancel marks the app rated again and also finishes
        // the activity.
        Dbutils.SaveRateDb(a, new RateDb(false, 0));
        rate(a).findViewById(R.id.rate_cancel).performClick();
        assertTrue(GetStepFinished(1) && !a.mRateDialog.isShowing() && a.isFinishing());
        a.SetFollowed();
        assertTrue(GetStepFinished(2) && !GetStepFinished(3));
        a.SetShared();
        assertTrue(GetStepFinished(3));
    }

    /** Sharing and following, each paid once on a long enough return. */
    @Test public void share() throws Exception {
        var c = Robolectric.buildActivity(Caller.class).setup();
        Caller a = c.get();
        // Shortened, so a pause of just over 1.1 s counts as a long enough return.
        a.MIN_INTERVAL_TIME = 1000;
        a.findViewById(R.id.guide_menu_share).performClick();
        Intent i = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + a.getPackageName()));
        // An immediate pause and resume pays nothing; the final list holds a single share payment.
        c.pause().resume();
        a.findViewById(R.id.guide_menu_share).performClick();
        // Three long returns: one pays the pending share, one pays nothing new, and the last,
        // after FollowFb, pays follow gold, giving exactly two payments.
        for (int k = 0; k < 3; k++) {
            if (k == 2) a.FollowFb();
            c.pause();
            long t = System.currentTimeMillis();
            Run.until(() -> System.currentTimeMillis() - t > 1100);
            c.resume();
        }
        assertEquals(List.of(UnityConst.SHARE_GOLD, UnityConst.FOLLOW_GOLD), r.of(PaymentEvent.class).stream().map(p -> p.product).toList());
    }

    /** Unity ad reward by game type. */
    @Test public void reward() throws Exception {
        UnityApplication app = (UnityApplication) start().getApplication();
        UnityApplication.mLastADplacement = "p";
        // Game types 1, 2 and 0 each get one reward; the assertions read the first H5RewardEvent,
        // the first UnityPlayer log and the first PaymentEvent.
        for (int t : new int[] {1, 2, 0}) {
            app.mGameType = t;
            post(new ShowUnityReward());
        }
        var l = ShadowLog.getLogsForTag("UnityPlayer");
        assertEquals("p", r.of(H5RewardEvent.class).get(0).placement);
        assertEquals("UnityAds.OnReward(p)", l.get(0).msg);
        assertEquals(UnityConst.FREE_GOLD, r.of(PaymentEvent.class).get(0).product);
        noAds();
        post(new ShowUnityReward());
        // Without a listener the user gets a toast instead of a reward.
        assertEquals("No ads now.", ShadowToast.getTextOfLatestToast());
    }

    /** Relays, billing, text dialog, QuitEvent and back, ShowCrossEvent. */
    @Test public void relays() {
        Caller a = start();
        ViewGroup f = new android.widget.FrameLayout(a);
        // Banner, big and reward requests are relayed as Admob events with the same fields; the
        // relayed reward is forced.
        post(new ShowBannerEvent(a, 1, f, 2));
        post(new ShowBigEvent());
        post(new ShowReward(7));
        var b = r.of(ShowAdmobBannerEvent.class).get(0);
        var w = r.of(ShowAdmobReward.class).get(0);
        assertTrue(b.activity == a && b.direct == 1 && b.adContainer == f && b.type == 2 && w.point == 7 && w.isForce);
        post(new BuyProductEvent("gold"));
        // Buying alone pays nothing; a PaymentEvent appears only once onProductPurchased reports
        // the product.
        assertTrue(r.of(PaymentEvent.class).isEmpty());
        a.onProductPurchased("gold", null);
        var p = r.of(PaymentEvent.class).get(0);
        assertTrue(p.isSuccess && p.product.equals("gold"));
        a.mTextDialog.show();
        a.mTextDialog.findViewById(R.id.dialog_txt_ok).performClick();
        assertFalse(a.mTextDialog.isShowing());
        var app = (UnityApplication) a.getApplication();
        app.mHasFbRectAds = true;
        post(new QuitEvent());
        // With Facebook rect ads, QuitEvent shows the money exit dialog and does not finish;
        // without them, back finishes the activity.
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(R.id.exit_money_ad) != null && !a.isFinishing());
        app.mHasFbRectAds = false;
        a.onBackPressed();
        assertTrue(a.isFinishing());
        post(new ShowCrossEvent());
        // ShowCrossEvent is answered with a big Admob request, bringing the count to 2.
        assertEquals(2, r.of(ShowAdmobBigEvent.class).size());
    }
}
