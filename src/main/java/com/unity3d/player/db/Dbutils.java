/*
 * Static, class-synchronized methods share one SQLiteOpenHelper, so only one of them runs at a
 * time. The tables are created and seeded the first time the file is opened. The rate row and the
 * cross_version row always exist after that, and the getters read them without checking. Ads are
 * replaced all at once per config version, then read one at a time by fewest shows.
 */
package com.unity3d.player.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.RateDb;

import java.util.List;

/**
 * The app's SQLite store, named by the application's GetDbName(): the cross-promotion ads with the
 * version they came with, and the rating row.
 */
public class Dbutils {
    /**
     * The helper is reused across calls and replaced only when a different application context is
     * passed.
     */
    private static DbHelper sHelper;

    private static class DbHelper extends SQLiteOpenHelper {
        final Context app;

        /**
         * The cast requires the application to extend UnityApplication. Schema version 1 means
         * onCreate runs once per new database file and onUpgrade never runs.
         */
        DbHelper(Context app) {
            super(app, ((UnityApplication) app).GetDbName(), null, 1);
            this.app = app;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE ads (id INTEGER PRIMARY KEY AUTOINCREMENT, adurl TEXT NOT NULL, "
                    + "adtitle TEXT, icon TEXT, big TEXT, is_force INTEGER, show_times INTEGER)");
            db.execSQL("CREATE TABLE rate (id INTEGER PRIMARY KEY, is_rated INTEGER, quit_times INTEGER)");
            // This seeded row with id 1 is the only row that GetRateDb and SaveRateDb touch.
            db.execSQL("INSERT INTO rate (id, is_rated, quit_times) VALUES (1, 0, 0)");
            db.execSQL("CREATE TABLE cross_version (version INTEGER)");
            // Version 0 is what GetCrossVersion returns before any config has been saved.
            db.execSQL("INSERT INTO cross_version (version) VALUES (0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The helper is keyed by the application context, so activities and services share it.
     * getWritableDatabase opens the file, and creates it on first use.
     */
    private static SQLiteDatabase Open(Context context) {
        Context app = context.getApplicationContext();
        if (sHelper == null || sHelper.app != app) {
            sHelper = new DbHelper(app);
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * The stored ad shown the fewest times, only among ads with a big image when needBig is true;
     * null when there is none.
     */
    public static synchronized AdsDb PickOneAds(Context context, boolean needBig) {
        // Ads are sorted by show_times, then id. For example, with show_times 2, 0, 0 for ids 1,
        // 2, 3, id 2 is picked. When needBig is set, rows whose big is empty or NULL are skipped.
        Cursor cursor = Open(context).rawQuery("SELECT id, adurl, adtitle, icon, big, is_force, show_times "
                + "FROM ads" + (needBig ? " WHERE big <> ''" : "") + " ORDER BY show_times, id LIMIT 1", null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new AdsDb(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getInt(5) != 0, cursor.getInt(6));
        } finally {
            cursor.close();
        }
    }

    /**
     * Only show_times is written, matched by id. An AdsDb whose id is null matches no row, so
     * nothing changes.
     */
    public static synchronized void SaveAdsDb(Context context, AdsDb ad) {
        Open(context).execSQL("UPDATE ads SET show_times = ? WHERE id = ?",
                new Object[]{ad.getShowTimes(), ad.getId()});
    }

    public static synchronized RateDb GetRateDb(Context context) {
        Cursor cursor = Open(context).rawQuery("SELECT is_rated, quit_times FROM rate WHERE id = 1", null);
        try {
            // The moveToFirst result is ignored. This relies on the row with id 1 that onCreate
            // seeds.
            cursor.moveToFirst();
            return new RateDb(cursor.getInt(0) != 0, cursor.getInt(1));
        } finally {
            cursor.close();
        }
    }

    public static synchronized void SaveRateDb(Context context, RateDb rateDb) {
        // The boolean is stored as 1 or 0, matching the != 0 check in GetRateDb.
        Open(context).execSQL("UPDATE rate SET is_rated = ?, quit_times = ? WHERE id = 1",
                new Object[]{rateDb.getMIsRated() ? 1 : 0, rateDb.getMQuitTimes()});
    }

    /**
     * Version of the config that the stored ads came with; 0 before any.
     */
    public static synchronized int GetCrossVersion(Context context) {
        Cursor cursor = Open(context).rawQuery("SELECT version FROM cross_version", null);
        try {
            cursor.moveToFirst();
            // The table holds exactly one row, seeded in onCreate and updated in place by
            // SaveCrossAds.
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces the stored ads with those of a config version.
     */
    public static synchronized void SaveCrossAds(Context context, int version, List<AdsDb> ads) {
        SQLiteDatabase db = Open(context);
        // The delete, the inserts and the version update commit together. If any of them throws,
        // setTransactionSuccessful is skipped, the transaction rolls back, and the old ads and
        // version remain.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM ads");
            for (AdsDb ad : ads) {
                // The bean ids are ignored. AUTOINCREMENT gives new ids that never reuse earlier
                // ones, and show_times is taken from each bean.
                db.execSQL("INSERT INTO ads (adurl, adtitle, icon, big, is_force, show_times) "
                                + "VALUES (?, ?, ?, ?, ?, ?)",
                        new Object[]{ad.getAdurl(), ad.getAdtitle(), ad.getIconUrl(), ad.getBigUrl(),
                                ad.getIsForce() ? 1 : 0, ad.getShowTimes()});
            }
            db.execSQL("UPDATE cross_version SET version = ?", new Object[]{version});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
