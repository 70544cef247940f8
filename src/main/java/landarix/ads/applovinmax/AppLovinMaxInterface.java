package landarix.ads.applovinmax;

/**
 * What AppLovinAdManager tells the game's activity.
 */
public interface AppLovinMaxInterface {

    void videoRewarded();
    void nativeInterstitialOpen();
    void nativeInterstitialClose();

}
