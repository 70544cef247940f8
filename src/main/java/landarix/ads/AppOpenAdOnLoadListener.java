package landarix.ads;

/**
 * Told of each load result of AppOpenManagerResume and AppOpenManagerResume2.
 */
public interface AppOpenAdOnLoadListener {

    void onAdLoaded();
    void onAdLoadedFailed();

}
