package com.unity3d.player.db.bean;

/**
 * The app's one rating row: whether the user has rated and how many times the user has quit.
 */
public class RateDb {
    private boolean mIsRated;
    private int mQuitTimes;

    public RateDb(boolean isRated, int quitTimes) {
        mIsRated = isRated;
        mQuitTimes = quitTimes;
    }

    public boolean getMIsRated() {
        return mIsRated;
    }

    public void setMIsRated(boolean isRated) {
        mIsRated = isRated;
    }

    public int getMQuitTimes() {
        return mQuitTimes;
    }

    public void setMQuitTimes(int quitTimes) {
        mQuitTimes = quitTimes;
    }
}
