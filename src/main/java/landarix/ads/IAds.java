/*
 * Callbacks a host implements to hear of rewards, native interstitial events, offerwall credits
 * and native content.
 */
package landarix.ads;

public interface IAds {


    void videoRewarded();
    void videoRewardedInterstitial();
    void nativeInterstitialClose();
    void nativeInterstitialOpen();
    void onOfferwallAdCredited(int coins ,int position ,boolean isFree );
    void sendNativeAdContent(String postExit);


}
