package com.unity3d.player.db.bean;

/**
 * A stored cross-promotion ad: where it leads, its title, icon and big image, whether it is forced and
 * how many times it has been shown.
 */
public class AdsDb {
    private Long id;
    private String adurl;
    private String adtitle;
    private String iconUrl;
    private String bigUrl;
    private boolean isForce;
    private int showTimes;

    public AdsDb(Long id, String adurl, String adtitle, String iconUrl, String bigUrl, boolean isForce,
                 int showTimes) {
        this.id = id;
        this.adurl = adurl;
        this.adtitle = adtitle;
        this.iconUrl = iconUrl;
        this.bigUrl = bigUrl;
        this.isForce = isForce;
        this.showTimes = showTimes;
    }

    public Long getId() {
        return id;
    }

    public String getAdurl() {
        return adurl;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public boolean getIsForce() {
        return isForce;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }
}
