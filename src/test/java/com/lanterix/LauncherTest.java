/*
 * Robolectric tests of the launcher activity MiniMainActivity, with LocalServer serving as the
 * config service and image host. Before each test, up serves four small images and a config ad
 * list, points the lambda.endpoint property at the server, and registers a Bus that records
 * analytics and startup events. go grants storage permission, starts the activity and waits until
 * the splash is INVISIBLE. The tests check config handling, the splash dialog and gift, the worlds
 * install and its permission flow, the button intents, and the back, rate and exit sequence,
 * reading stored state through Dbutils.
 */
package com.lanterix;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Intent.*;
import static com.calvetro.craft.R.id.*;
import static com.unity3d.player.db.Dbutils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.*;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.events.*;
import java.io.File;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Records bus events as strings so tests can compare them; the Vector tolerates posts from
     * background threads.
     */
    public static class Bus {
        public final List<String> got = new Vector<>();
        @Subscribe public void on(AnalyticsEvent e) { got.add(e.mEvent + " " + e.mValue); }
        @Subscribe public void on(RequestStartupEvent e) { got.add("startup " + e.isMoneyFirst); }
    }

    /**
     * The second config ad's market URL for host b, which the tests expect to be picked and shown
     * as the gift.
     */
    static final String GB = "market://details?id=b";
    /**
     * Icon and big-image paths for the two config ads, each served as an 8x8 PNG.
     */
    static final String[] IMG = {"/i1", "/b1", "/i2", "/b2"};
    final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    final String gp = NewUtil.GP_URL + app.getPackageName();
    /**
     * w is the worlds source at MiniMainActivity.WORLDS, and lvl is a file inside the installed
     * world beside it. A finished install therefore shows as lvl existing and w gone.
     */
    final File w = new File(MiniMainActivity.WORLDS), lvl = new File(w.getParent(), "games/alexnsteve/world/levelname.txt");
    final Bus bus = new Bus();
    LocalServer s;

    @Before public void up() throws Exception {
        s = new LocalServer();
        for (String p : IMG) s.answers.put(p, LocalServer.png(0xff00));
        // Every test starts from version 2, money first, with ads for host b.
        cfg(2, "b", false);
        // Set before any activity starts, so the first config request already goes to this server.
        System.setProperty("lambda.endpoint", s.url(""));
        EventBus.getDefault().register(bus);
        w.getParentFile().mkdirs();
    }

    @After public void down() {
        s.close();
        System.clearProperty("lambda.endpoint");
    }

    void cfg(int v, String h, boolean force) {
        s.answers.put("/GbaReq", ("{'version':" + v + ",'money_first':true,'ads':[{'adurl':'http://a.test/" + h
                + "','icon':'" + s.url("/i1") + "','big':'" + s.url("/b1") + "','force':" + force + "},{'adurl':'market://details?id="
                + h + "','adtitle':'B','icon':'" + s.url("/i2") + "','big':'" + s.url("/b2") + "'}]}").getBytes());
    }

    MiniMainActivity go() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        var a = Robolectric.buildActivity(MiniMainActivity.class).setup().get();
        // 4 is View.INVISIBLE; Run.until waits at most 15 s.
        assertTrue(Run.until(() -> a.findViewById(splash_layout).getVisibility() == 4));
        return a;
    }

    void aws(int n) throws Exception {
        // Requests the config again. n counts every startup event recorded so far, including the
        // one from the first launch.
        EventBus.getDefault().post(new RequestAwsEvent(app, app));
        assertTrue(Run.until(() -> bus.got.stream().filter(g -> g.startsWith("startup")).count() == n));
    }

    public static void idle() {
        // Advances the main looper one second without real sleep, running work posted with a
        // delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static Dialog dlg() {
        return ShadowDialog.getLatestDialog();
    }

    /** The signature check fires; the launcher starts. */
    @Test public void appStart() throws Exception {
        // TestMainApplication signs the app with a foreign key, so the signature check must have
        // asked to kill the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertSame(app, app.applicationContext);
        assertTrue(go().findViewById(btn_play).isShown());
    }

    /** Config ads land in the database, images in cache; the splash hides. */
    @Test public void startupConfig() throws Exception {
        go();
        // The ads stored from the config are read back through PickOneAds; here it yields host b's
        // market ad.
        assertEquals(GB, PickOneAds(app, true).getAdurl());
        for (String p : IMG)
            assertTrue(new File(app.getCacheDir(), "webimage/" + Integer.toHexString(s.url(p).hashCode())).exists());
        assertTrue(bus.got.contains("startup true"));
    }

    /** Failing service still hides splash; only a new version replaces ads; ids stay. */
    @Test public void startupRules() throws Exception {
        // Without /GbaReq the server answers 404, and startup reports money first as false.
        s.answers.remove("/GbaReq");
        go();
        assertEquals(List.of("startup false"), bus.got);
        // Version 2 with host b, then version 2 with host c: the stored ads stay at b because the
        // version did not rise, and version 3 then replaces them with c.
        cfg(2, "b", false);
        aws(2);
        cfg(2, "c", false);
        aws(3);
        assertTrue(PickOneAds(app, false).getAdurl().endsWith("b"));
        cfg(3, "c", false);
        aws(4);
        assertTrue(PickOneAds(app, false).getAdurl().endsWith("c"));
        // The first two recorded requests are identical, so whatever identifies the install in
        // them stays the same from launch to launch.
        assertEquals(s.requests.get(0), s.requests.get(1));
    }

    /** After the splash the promote ad and the gift show, images from cache. */
    @Test public void splash() throws Exception {
        var a = go();
        // The promote dialog carries the first ad's URL as the tag of its start_ad view.
        assertTrue(dlg().isShowing());
        assertEquals("http://a.test/b", dlg().findViewById(start_ad).getTag());
        ImageView g = a.findViewById(gift_view);
        assertTrue(g.isShown() && g.getDrawable() instanceof BitmapDrawable);
        assertEquals(GB, g.getTag());
        // Five requests in all: the config plus the four images. Each image was fetched once, and
        // later reads came from the cache.
        assertEquals(5, s.requests.size());
        assertEquals("B", ((TextView) a.findViewById(gift_name)).getText().toString());
    }

    /** Money-first ads win over a promote ad unless it is forced. */
    @Test public void splashRules() throws Exception {
        // With Admob ads available and no forced ad, no dialog shows at first; a version-3 config
        // with a forced first ad then brings one.
        app.mHasAdmobAds = true;
        go();
        assertNull(dlg());
        cfg(3, "b", true);
        aws(2);
        assertTrue(Run.until(() -> dlg() != null));
        // Back does not close the forced dialog, even after a second of looper time.
        dlg().onBackPressed();
        idle();
        assertTrue(dlg().isShowing());
    }

    /** With permission the worlds are installed. */
    @Test public void worlds() throws Exception {
        go();
        assertTrue(lvl.exists() && !w.exists());
    }

    /** Permission asked, explained when due; a denial is not asked again and clears the splash; a grant installs. */
    @Test public void worldsPermission() throws Exception {
        // With the rationale flag on, the activity shows the explain toast as it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        var a = Robolectric.buildActivity(MiniMainActivity.class).setup().get();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(a.getString(com.calvetro.craft.R.string.explain), ShadowToast.getTextOfLatestToast());
        // -1 is PERMISSION_DENIED. The denial still hides the splash, and a toast count of 1 shows
        // the explanation was not repeated.
        a.onRequestPermissionsResult(0, new String[0], new int[]{-1});
        assertTrue(Run.until(() -> a.findViewById(splash_layout).getVisibility() == 4));
        assertEquals(1, ShadowToast.shownToastCount());
        // 0 is PERMISSION_GRANTED; a later grant still installs the worlds.
        a.onRequestPermissionsResult(0, new String[0], new int[]{0});
        assertTrue(Run.until(() -> lvl.exists() && !w.exists()));
    }

    /** Play, share, heart and gift open their pages. */
    @Test public void buttons() throws Exception {
        var a = go();
        var sa = shadowOf(a);
        a.findViewById(btn_play).performClick();
        assertEquals(MiniCraftActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        assertTrue(bus.got.contains("app start"));
        a.findViewById(btn_share).performClick();
        Intent i = sa.getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, i.getAction());
        // The chooser wraps a send intent whose text is this package's store URL.
        assertEquals(gp, ((Intent) i.getParcelableExtra(EXTRA_INTENT)).getStringExtra(EXTRA_TEXT));
        a.findViewById(btn_heart).performClick();
        assertEquals(gp, sa.getNextStartedActivity().getDataString());
        a.findViewById(gift_view).performClick();
        assertEquals(GB, sa.getNextStartedActivity().getDataString());
    }

    /** Unrated back counts a quit, rate dialog; 5 ticks open the store. */
    @Test public void backAndRate() throws Exception {
        var a = go();
        a.onBackPressed();
        assertEquals(1, GetRateDb(a).getMQuitTimes());
        var d = dlg();
        ((ViewGroup) d.findViewById(rate_bar)).getChildAt(4).performClick();
        // The fifth star opens this package's store page, marks the app rated and closes the
        // dialog.
        assertEquals(gp, shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(GetRateDb(a).getMIsRated() && !d.isShowing());
    }

    /** Low pick or cancel mark rated; then back shows money exit, exit ad, or finishes. */
    @Test public void rateRules() throws Exception {
        var a = go();
        a.onBackPressed();
        var d = dlg();
        ((ViewGroup) d.findViewById(rate_bar)).getChildAt(2).performClick();
        // Three stars open nothing but still count as rated.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(GetRateDb(a).getMIsRated());
        // An unrated record with one quit brings the rate dialog back on the next back press.
        SaveRateDb(a, new RateDb(false, 1));
        a.onBackPressed();
        d.findViewById(rate_cancel).performClick();
        assertTrue(GetRateDb(a).getMIsRated() && !d.isShowing());
        a.onBackPressed();
        // Once the app is rated, back shows an exit dialog with exit_ad; with Facebook rect ads it
        // shows exit_money_ad instead.
        assertNotNull(dlg().findViewById(exit_ad));
        app.mHasFbRectAds = true;
        a.onBackPressed();
        assertNotNull(dlg().findViewById(exit_money_ad));
        app.mHasFbRectAds = false;
        // After an empty list is saved through SaveCrossAds(a, 4, …), back shows no exit dialog
        // and finishes the activity.
        SaveCrossAds(a, 4, List.of());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
