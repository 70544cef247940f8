/*
 * Links an activity to the AdMobNativeExitDialog declared in its layout under
 * R.id.native_exit_dialog. The first load looks that view up, attaches a listener that keeps
 * isLoading in step with the request, and starts the request. CallInterstitial shows the prompt
 * when an ad is ready and otherwise starts another load. onBackPressed closes a visible prompt and
 * reports whether it consumed the press. The lookup uses findViewById on the activity, so loading
 * has to wait until the content view is set.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class AdMobNativeExitDialogHelper {

  // Admob Natives
  AdMobNativeExitDialog adMobNativeFullScreenInterstitial;
  /**
   * Set when CallInterstitial shows the prompt and cleared by closeAdmobNative. isShowed reads the
   * view's own flag instead.
   */
  public boolean showed = false;

  public Activity activityInstance = null;

  public AdMobNativeExitDialogHelper(Activity activity) {
    activityInstance = activity;
    System.currentTimeMillis();
  }

  public interface InterstitialHelperInterface {
    public void InterstitialClosed();

    public void OnNativeOpened();

    public void ImageUseInterstitialFinished();
  }

  InterstitialHelperInterface interstitialHelperInterface;

  public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
    this.interstitialHelperInterface = interstitialHelperInterface;
  }


  public void LoadAllInterstititalsOnStart() {
      loadNativeFullScreenInterstitial();
  }

  /**
   * Both parameters are ignored. Returns true only if an ad was ready and is now shown. On false a
   * new load has begun, so a later call may succeed.
   */
  public boolean CallInterstitial(Activity activity, String showThisInterstitialFirst) {

    if (CustomNativeInterstitialReadyAnPlayed()){
      showed = true;
      return true;
    }

    return false;
  }

  public void closeAdmobNative(){
        /* close native admob ui */
    if(adMobNativeFullScreenInterstitial!= null){
      showed = false;
      adMobNativeFullScreenInterstitial.CloseInterstititial();
    }
  }

  public boolean isShowed(){
    if(adMobNativeFullScreenInterstitial!=null){
      return adMobNativeFullScreenInterstitial.showed;
    }
    return false;
  }

  public void closeAd(){
  }

  /**
   * True from the start of a request until the listener reports the ad as loaded or failed.
   */
  public boolean isLoading = false;

  public boolean isLoading() {
    return isLoading;
  }

  private void loadNativeFullScreenInterstitial() {

    if (activityInstance != null) {
      if (adMobNativeFullScreenInterstitial == null) {
        // If the activity layout lacks this id, the lookup yields null and the next line throws.
        adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_exit_dialog);
        adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeExitDialog.AdMobNativeFullScreenInterface() {
          @Override
          public void onInterstitialFailedToLoad() {
            isLoading = false;
            Log.e("!!!!!", "onInterstitialFailedToLoad: ");

          }
          @Override
          public void onInterstitialLoaded() {
            isLoading = false;
          }
          @Override
          public void onInterstitialClosed() {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            // With the field null, the next load looks the view up again and installs a fresh
            // listener.
            adMobNativeFullScreenInterstitial = null;
          }

          @Override
          public void OnNativeOpened() {
            interstitialHelperInterface.OnNativeOpened();

          }

          @Override
          public void onInterstitalShown() {

          }
        });
      }
        // Every call starts a new request, even while one is running. LoadNativeAd destroys the
        // previous ad first.
        isLoading = true;
      adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }
  }


  private boolean CustomNativeInterstitialReadyAnPlayed() {
    if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
      adMobNativeFullScreenInterstitial.ShowInterstitial();
      return true;
    } else {
      loadNativeFullScreenInterstitial();
      return false;
    }
  }


  /**
   * Returns true when the press closed the prompt, so the caller should not handle it further.
   */
  public boolean onBackPressed() {
    if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
      adMobNativeFullScreenInterstitial.CloseInterstititial();
      return true;
    } else {
      return false;
    }
  }

}
