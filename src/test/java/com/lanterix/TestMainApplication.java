package com.lanterix;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import org.greenrobot.eventbus.EventBus;

/**
 * The app as a device installs it, for each test: signed, as every installed app is, with a key that
 * is not the maker's, granted its normal permissions (internet, network state), with the device's key store, and with a
 * new event bus, so that no earlier test's subscribers remain.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        FakeAndroidKeyStore.install();
        shadowOf(this).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
