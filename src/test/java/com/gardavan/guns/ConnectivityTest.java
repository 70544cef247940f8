package com.gardavan.guns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import landarix.ads.applovinmax.AppLovinAdManager;

/** When the connection comes back, AdManager and AppLovin load their ads again. */
public class ConnectivityTest extends AppTestBase {

    private static final String READY = "GameModeSelection.IzAS_statusRewardVideo(ima)";

    @Test
    public void adsLoadAgainWhenTheConnectionComesBack() {
        connection(false);
        launch(9); // AppLovin's rewarded ad fails at 9 s
        activity.HaveRewInt("");
        assertFalse(game().contains(READY));
        assertFalse(activity.IsNativeAdLoaded());

        connection(false); // AppLovin skips the first value it sees: this one
        run(0);
        connection(true);
        run(1);
        activity.HaveRewInt("");
        assertTrue(game().contains(READY));
        assertTrue(activity.IsNativeAdLoaded());

        // AppLovin has no retry of its own: only its reload makes the rewarded ad ready
        assertFalse(AppLovinAdManager.getInstance().haveAppLovinVideo());
        run(5);
        assertTrue(AppLovinAdManager.getInstance().haveAppLovinVideo());
    }
}
