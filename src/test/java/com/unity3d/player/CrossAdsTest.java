/*
 * Robolectric tests of the cross-promotion ads: the ad store in the device database, the Lambda
 * call, and CrossAd's start and exit dialogs. Before each test, up starts a new local HTTP server
 * that serves a PNG at /b as the ads' big image. It also builds an activity for CrossAd to open
 * dialogs on and registers an EventBus subscriber that collects the event lines the dialogs post.
 * down closes the server and clears the endpoint property.
 */
package com.unity3d.player;

import static com.unity3d.player.db.Dbutils.*;
import static org.junit.Assert.*;
import static com.lanterix.LauncherTest.idle;
import static org.robolectric.Shadows.shadowOf;
import static unity.template.R.id.*;

import android.app.*;
import com.lanterix.*;
import com.unity3d.player.aws.AwsLambdaHolder;
import com.unity3d.player.cross.CrossAd;
import com.unity3d.player.db.bean.*;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CrossAdsTest {
    final Application c = RuntimeEnvironment.getApplication();
    final LauncherTest.Bus bus = new LauncherTest.Bus();
    final CrossAd x = new CrossAd();
    LocalServer s;
    Activity a;

    @Before public void up() throws Exception {
        s = new LocalServer();
        s.answers.put("/b", LocalServer.png(255));
        EventBus.getDefault().register(bus);
        a = Robolectric.buildActivity(Activity.class).setup().get();
        // Init needs the built activity, so it runs after it; the dialogs in the tests open on
        // that activity.
        x.Init(a);
    }

    @After public void down() {
        s.close();
        // lambda sets this property; clearing it leaves later tests with no endpoint, where
        // DoLambda must give "".
        System.clearProperty("lambda.endpoint");
    }

    /**
     * The big image URL points at the local server, so "/b" loads and an unregistered path such as
     * "/none" makes ShowStart(ad) return false.
     */
    AdsDb ad(String url, String big, boolean force) {
        return new AdsDb(null, url, "", "", s.url(big), force, 0);
    }

    /** DoLambda POSTs the device to GbaReq and returns the answer; no endpoint or a failure gives "". */
    @Test public void lambda() {
        var h = AwsLambdaHolder.GetInstance();
        h.Init(c, "pool");
        s.answers.put("/GbaReq", "{'v':1}".getBytes());
        // No lambda.endpoint is set yet, so the invoker throws and DoLambda answers "".
        assertEquals("", h.DoLambda(c));
        System.setProperty("lambda.endpoint", s.url(""));
        assertEquals("{'v':1}", h.DoLambda(c));
        // The server logs each request as method, path and body, and the JSON body must carry
        // packname set to the app's package.
        assertTrue(s.requests.get(0).matches("POST /GbaReq \\{.*\"packname\":\"" + c.getPackageName() + "\".*"));
        s.answers.clear();
        // With no answer registered the call fails, and DoLambda falls back to "" again.
        assertEquals("", h.DoLambda(c));
    }

    /** PickOneAds takes the least shown ad, with a big image if asked, or null; the rate row is kept. */
    @Test public void store() {
        assertNull(PickOneAds(c, false));
        assertFalse(GetRateDb(c).getMIsRated());
        SaveRateDb(c, new RateDb(true, 3));
        assertTrue(GetRateDb(c).getMIsRated() && GetRateDb(c).getMQuitTimes() == 3);
        SaveCrossAds(c, 4, List.of(new AdsDb(null, "a", "", "", "", false, 0), ad("b", "/b", false)));
        var first = PickOneAds(c, false);
        assertEquals("b", PickOneAds(c, true).getAdurl());
        first.setShowTimes(1);
        // Saving the raised count back is what lets the next pick pass over first.
        SaveAdsDb(c, first);
        assertEquals("b", PickOneAds(c, false).getAdurl());
    }

    /** The start ad shows a big image, counts it, ignores back if forced; a click opens the ad and closes. */
    @Test public void startAd() {
        SaveCrossAds(c, 1, List.of(ad("http://a.test/1", "/b", true)));
        assertTrue(x.ShowStart());
        var d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(1, PickOneAds(c, true).getShowTimes());
        // The ad is forced, so back must leave the dialog open.
        d.onBackPressed();
        idle();
        assertTrue(d.isShowing());
        d.findViewById(start_ad).performClick();
        assertEquals("http://a.test/1", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(List.of("show_start_ad http://a.test/1", "click_start_ad http://a.test/1"), bus.got);
        assertTrue(d.isShowing());
        // The click only starts the close; the dialog goes once queued work has run.
        idle();
        assertFalse(d.isShowing());
        assertFalse(x.ShowStart(ad("b", "/none", false)));
    }

    /** Exit ad: close closes after its animation, "exit app" at once and finishes; none without an ad. */
    @Test public void exitAd() {
        // With an empty store there is nothing to show.
        assertFalse(x.ShowExit());
        SaveCrossAds(c, 1, List.of(ad("b", "/b", false)));
        assertTrue(x.ShowExit());
        var d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(exit_ad_close).performClick();
        assertTrue(d.isShowing());
        idle();
        assertFalse(d.isShowing());
        x.ShowExit();
        d.findViewById(exit_ad_exit_app).performClick();
        // Unlike close, exit app dismisses at once and finishes the activity.
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }
}
