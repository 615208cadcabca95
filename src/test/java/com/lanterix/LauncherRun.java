/*
 * Runs the app's launcher under Robolectric with native graphics, then prints a text outline of
 * each screen and saves it as a PNG. start resolves the launcher activity from the manifest
 * through a MAIN/LAUNCHER intent and waits for the splash to hide. show then prints the view tree
 * and any open dialog and draws the screen to a file. With the play property set, start also
 * clicks play and shows the game activity it starts; print walks the view tree recursively.
 */
package com.lanterix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device does and prints what a user sees; not a test (the plain test run skips
 * it). Run: mvn test -Dtest=LauncherRun [-Dplay=true] [-Dlambda.endpoint=http://127.0.0.1:8000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // wasKilled tells whether startup asked to kill its own process, which is how the
        // signature check's outcome is read here.
        System.out.println("Application " + app.getClass().getSuperclass().getName() + " started; signature check "
                + (ShadowProcess.wasKilled(android.os.Process.myPid()) ? "asked to kill the process" : "passed"));
        // Storage is granted up front so the launcher does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the intent instead of naming a class keeps this working for whichever activity
        // the manifest marks as the launcher.
        String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
                .setup().get();
        View splash = activity.findViewById(com.calvetro.craft.R.id.splash_layout);
        // Polls at most 100 times. Each pass sleeps 100 ms of real time for background threads and
        // advances the looper 100 ms, so the wait is about 10 s at most, ending once the splash is
        // no longer VISIBLE.
        for (int i = 0; i < 100 && splash.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Splash " + (splash.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        show(activity, "launcher");
        // Boolean.getBoolean reads a system property and is true only when it equals "true",
        // ignoring case.
        if (Boolean.getBoolean("play")) {
            activity.findViewById(com.calvetro.craft.R.id.btn_play).performClick();
            Intent game = shadowOf(activity).getNextStartedActivity();
            show(Robolectric.buildActivity(Class.forName(game.getComponent().getClassName())
                    .asSubclass(Activity.class), game).setup().get(), "game");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Idling first runs pending main-thread work, so the tree and the dialog reflect updates
        // that were posted.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "  ");
        // Only the most recent dialog is printed; any earlier dialogs still open are not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog open ==");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // project root.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/" + name + ".png");
    }

    private static void print(View view, String indent) {
        // Returning here also skips the whole subtree of a hidden view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id of 0 or NO_ID (-1) has no entry name, so only positive ids are looked up.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text \"" + ((TextView) view).getText() + "\"" + (id == null ? "" : " (" + id + ")"));
        } else if (view instanceof ImageView && id != null) {
            System.out.println(indent + "image " + id + (view.isClickable() ? " (button)" : ""));
        } else if (id != null && !id.equals("content")) {
            System.out.println(indent + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the output is a flat list.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
