/*
 * Static Android helpers for sharing text through a chooser, opening store pages, checking
 * installed packages, reading assets as bytes or text, and a package-name check that can end the
 * process. OpenGp calls OpenMarket, which appends the package name to GP_URL and passes the result
 * to AssembleIntent. That URL contains a slash, so it takes the generic ACTION_VIEW branch. Each
 * launch path adds FLAG_ACTIVITY_NEW_TASK at least when the context is not an Activity.
 */
package com.lanterix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NewUtil {
    //Share string to other apps
    public static void ShareText(Context context, String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

        // Starting an activity from a non-Activity context, such as the application, needs a
        // new-task flag, or startActivity throws.
        if (!(context instanceof Activity)) {
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(sharingIntent, "Share With"));
    }

    /**
     * Public and mutable, so reassigning it changes the URL that every later OpenMarket call
     * builds; the package name is appended with no encoding.
     */
    public static String GP_URL = "https://play.google.com/store/apps/details?id=";

    //Open Google Play store page for the given app
    public static void OpenGp(Context context, String packName){
        // Any exception from OpenMarket is swallowed, for example when no app can handle the view
        // intent, so callers get no sign of failure.
        try {
            OpenMarket(context, packName);
        } catch (Exception e) {
        }
    }

    //Is the given app installed?
    public static boolean IsPackInstalled(Context context,String packname) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packname,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }catch (Exception | Error e){
            packageInfo = null;
        }

        return packageInfo != null;
    }

    //Read the given file from assets
    public static byte[] ReadAssetsFileByte(Context context, String fileName) {
        // Stays null when opening or reading fails, so callers must test for null; an empty asset
        // gives an empty array.
        byte[] data = null;

        try {
            AssetManager assetManager = context.getAssets();
            InputStream ims = assetManager.open(fileName);
            BufferedInputStream in = new BufferedInputStream(ims);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b = 0;

            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            out.close();
            // Closing a ByteArrayOutputStream has no effect on its contents, so they are still
            // available here.
            data = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    //Read the given file from assets
    public static String ReadAssetsFile(Context context, String fileName) {
        // Returns an empty string rather than null on failure, unlike ReadAssetsFileByte.
        String data = "";
        BufferedReader reader = null;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open(fileName);
            // With no charset given, InputStreamReader uses the platform default, which on Android
            // is UTF-8.
            reader = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }

            data = sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    //Open market page for given app
    public static void OpenMarket(Context context, String packageName){
        // A null packageName is concatenated as the text "null" rather than rejected.
        String url = GP_URL + packageName;
        Intent adScreenAction = AssembleIntent(context,url);
        // Throws if no app handles the URL; OpenGp hides that, but Check does not.
        context.startActivity(adScreenAction);
    }

    //Query information for given app
    public static PackageInfo getPackageInfo(Context context,String pkg){
        PackageInfo pi = null;
        try {
            // Flags 0 asks for the basic info only; a missing package prints a stack trace and
            // returns null, while other exceptions propagate.
            pi = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    //Assemble given url with intent
    public static Intent AssembleIntent(Context context, String url){
        Intent adScreenAction = new Intent();

        // Only this market test trims the URL; Uri.parse in each branch still gets the untrimmed
        // string.
        if (url.trim().startsWith("market://")){
            // Pins the intent to the Play Store package only when it is installed; otherwise any
            // handler of the market scheme may take it.
            if (getPackageInfo(context,"com.android.vending") != null)
                adScreenAction.setPackage("com.android.vending");
            adScreenAction.setAction(Intent.ACTION_VIEW);
            adScreenAction.setData(Uri.parse(url));
            if (!(context instanceof Activity))
                adScreenAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (url.indexOf("/")<0){
            // No slash: treat the url as an action inside this app
            adScreenAction.setAction(url);
            // Limits resolution to this app's own components for that action; both flags are set
            // whatever the context type.
            adScreenAction.setPackage(context.getPackageName());
            adScreenAction.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            adScreenAction.setAction(Intent.ACTION_VIEW);
            adScreenAction.setData(Uri.parse(url));
            if (!(context instanceof Activity))
                adScreenAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return adScreenAction;
    }

    //Exit if the given package name is empty or differs from this app's (opening its market page first)
    public static void Check(Context c,String pack){
        // A null or blank name ends the process at once with status 0.
        if(pack == null || pack.trim().equals("")){
            System.exit(0);
        }

        // On a mismatch, the store page for the given package opens first, and the process exits
        // 5000 ms later.
        if(!pack.trim().equals(c.getPackageName())){
            OpenMarket(c,pack);
            // new Handler() binds to the calling thread's Looper, so Check must run on a thread
            // that has one, usually the main thread, or it throws.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 5000);
        }
    }
}
