/* Stand-in for Meta Audience Network (no registry serves it): settings; the stand-in needs none. */
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
