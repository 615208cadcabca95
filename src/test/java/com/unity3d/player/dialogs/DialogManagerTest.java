/*
 * Robolectric tests of DialogManager's factories. Each dialog is shown, its buttons are clicked,
 * and the recorded ids are compared with the expected ones. The step dialog's animations per side
 * and its button states are checked too.
 */
package com.unity3d.player.dialogs;

import static com.unity3d.player.dialogs.DialogManager.*;
import static com.unity3d.player.BaseActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.*;
import android.webkit.WebView;
import com.lanterix.Run;
import com.unity3d.player.events.ShowAdmobRectBannerEvent;
import com.unity3d.player.uifragments.UnityWebViewClient;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import unity.template.R;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    List<Integer> clicks = new ArrayList<>();
    /**
     * Records the id of every clicked view, so check can tell which buttons are wired to this
     * listener.
     */
    View.OnClickListener l = v -> clicks.add(v.getId());

    void check(Dialog d, int... ids) {
        d.show();
        // Clearing after show drops clicks from earlier checks, and the comparison needs exactly
        // these ids in this order, so a missing or extra binding fails.
        clicks.clear();
        for (int id : ids) d.findViewById(id).performClick();
        assertEquals(Arrays.toString(ids), clicks.toString());
    }

    /** Each factory's dialog opens on its layout with its listeners bound. */
    @Test public void factories() {
        // Rec is made first so it catches the banner event of the exit-money dialog, whose
        // adContainer must be that dialog's exit_money_ad view.
        var r = new Rec();
        var a = Robolectric.buildActivity(Activity.class).setup().get();
        check(CreateStartDialog(a, l), R.id.start_ad, R.id.start_ad_close);
        check(CreateExitDialog(a, l), R.id.exit_ad, R.id.exit_ad_exit_app, R.id.exit_ad_close);
        var d = CreateExitMoneyDialog(a, l);
        check(d, R.id.exit_money_ad_exit_app, R.id.exit_money_ad_close);
        assertSame(d.findViewById(R.id.exit_money_ad), r.of(ShowAdmobRectBannerEvent.class).get(0).adContainer);
        d = CreateMoreDialog(a, l, "https://more.test/");
        check(d, R.id.start_ad, R.id.start_ad_close);
        WebView w = d.findViewById(R.id.more_webview);
        assertEquals("https://more.test/", shadowOf(w).getLastLoadedUrl());
        assertTrue(shadowOf(w).getWebViewClient() instanceof UnityWebViewClient);
        assertFalse(shadowOf(CreateAdsDialog(a, l)).isCancelableOnTouchOutside());
    }

    /** Step dialog: finished steps, buttons, animations by side. */
    @Test public void steps() throws Exception {
        var a = Robolectric.buildActivity(Caller.class).setup().get();
        a.SetFollowed();
        StepDialog d = CreateStepDialog(a, l);
        String[] s = {"Top", "Bottom", "Left", "Right"};
        for (int i = 0; i < 4; i++) {
            // Side i picks both animations, e.g. i = 2 gives BounceLeftEnter for show and
            // SlideLeftExit for dismiss.
            d.show(i);
            assertEquals("Bounce" + s[i] + "Enter Slide" + s[i] + "Exit",
                    d.showAnim.getClass().getSimpleName() + " " + d.dismissAnim.getClass().getSimpleName());
        }
        // performClick calls the listener even on a disabled view, so follow_fb counts here
        // although it is disabled below.
        check(d, R.id.rate_app, R.id.follow_fb, R.id.share_app);
        String v = "";
        for (int id : new int[] {R.id.rate_app, R.id.follow_fb, R.id.share_app, R.id.step_1_mask, R.id.step_2_mask, R.id.step_3_mask})
            v += d.findViewById(id).isEnabled() + "" + d.findViewById(id).getVisibility() + " ";
        // Each entry is enabled then visibility (0 visible, 8 gone): with following set, only
        // follow_fb is disabled and only step_2_mask shows.
        assertEquals("true0 false0 true0 true8 true0 true8 ", v);
        d.SetShowDismissAnimation(true);
        d.dismiss();
        // With the dismiss animation on, dismiss only starts it, and the dialog closes later,
        // which Run.until waits for.
        assertTrue(d.isShowing());
        assertTrue(Run.until(() -> !d.isShowing()));
    }
}
