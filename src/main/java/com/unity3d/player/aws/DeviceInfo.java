/*
 * Device and install details are passed as the argument of the config service's Lambda functions.
 */
package com.unity3d.player.aws;

/**
 * What the config service is told of this device and install.
 */
public class DeviceInfo {
    /**
     * There are no getters. The request carries the values through these field names, so renaming
     * a field changes what the service receives.
     */
    private final String model;
    private final String os;
    private final String appversion;
    private final String appversionname;
    private final String packname;
    private final String lang;
    private final String gameid;
    private final String adversion;
    private final String userid;
    private final long firsttime;

    /**
     * The constructor stores all ten values exactly as given, with no checks, so nulls are kept.
     */
    public DeviceInfo(String model, String os, String appversion, String appversionname, String packname,
                      String lang, String gameid, String adversion, String userid, long firsttime) {
        this.model = model;
        this.os = os;
        this.appversion = appversion;
        this.appversionname = appversionname;
        this.packname = packname;
        this.lang = lang;
        this.gameid = gameid;
        this.adversion = adversion;
        this.userid = userid;
        this.firsttime = firsttime;
    }
}
