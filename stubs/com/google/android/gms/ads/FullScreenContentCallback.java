/* Stand-in for the AdMob SDK (no registry serves it): full-screen ad events, no-ops unless overridden. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
