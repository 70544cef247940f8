/*
 * Hosts the Unity game view in a full-screen activity and acts as the Java side that Unity calls
 * into for ads, analytics, reviews, sharing, notifications, vibration, camera flash and
 * screenshots. Calls from Unity arrive as public methods taking a string, and replies go back
 * through UnityPlayer.UnitySendMessage to named game objects. onCreate builds the view, schedules
 * weekly reminder alarms, starts the ad managers and registers broadcast receivers, which
 * onDestroy unregisters. Lifecycle callbacks forward pause, resume, focus and input to the
 * UnityPlayer and the ad manager. On devices below Android 6.0 a Camera opened in onStart and
 * closed in onStop is shared with the flash code through static fields.
 */
package com.gardavan.guns;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.camera2.CameraManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import landarix.ads.AdManager;
import landarix.ads.IAds;
import landarix.ads.InnerRecevier;
import landarix.ads.NetworkChangeReceiver;
import landarix.ads.applovinmax.AppLovinAdManager;
import landarix.ads.applovinmax.AppLovinMaxInterface;
import landarix.ads.applovinmax.NetworkChangeReceiverAppLovin;

import review.RateManager;

public class UnityPlayerActivity extends Activity implements LifecycleOwner, IAds, AppLovinMaxInterface
{
	/**
	 * Any value above zero turns on the AppLovin paths: delayed AppLovin setup, its network
	 * receiver, and preferring AppLovin banners and rewarded videos over the other ad manager.
	 */
	public static int _HasAppLovin = 1 ;
	/**
	 * Used as the PendingIntent request code for the Tuesday weekly reminder, so rescheduling
	 * replaces that alarm instead of adding a second one.
	 */
	public static int _notifID1 = 100201 ;
	/**
	 * Request code for the Friday weekly reminder, kept distinct from the Tuesday one so both
	 * alarms exist side by side.
	 */
	public static int _notifID2 = 100202 ;
	/**
	 * Base request code for the reward reminders; setRewardNotif also uses this value plus one and
	 * plus two, which stays clear of the two weekly codes.
	 */
	public static int _notifID_rew = 100203 ;

	Context mContext ;

	/**
	 * A plain Activity has no lifecycle of its own for androidx observers, so this registry is
	 * advanced by hand in onCreate, onStart, onResume and onDestroy.
	 */
	private LifecycleRegistry lifecycleRegistry;

	@Override
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}
	protected UnityPlayer mUnityPlayer;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		lifecycleRegistry = new LifecycleRegistry(this);
		lifecycleRegistry.markState(Lifecycle.State.CREATED);

		mContext = this.getApplicationContext() ;

		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		// Unity's own settings decide whether the status bar is hidden; when the key is absent the
		// default is true, so the window goes fullscreen.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_main);
		RelativeLayout activity_UnityActivity = findViewById(R.id.for_unity);
		// The Unity view fills the for_unity container from the act_main layout, which leaves room
		// in that layout for native ad views on top.
		activity_UnityActivity.addView(mUnityPlayer.getView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Two weekly alarms are set after short delays: Tuesday 19:00 after 3 s and Friday 19:00
		// after 6 s. Because SetNotification uses FLAG_UPDATE_CURRENT with fixed request codes,
		// each launch replaces the earlier alarms.
		final Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetNotification(ActionDate(false), _notifID1);
			}
		}, 3000);   // waiting
			final Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				SetNotification(ActionDate(true), _notifID2);
			}
		}, 6000);   // waiting
			final Handler handler3 = new Handler();
			// rewardNotif is read here during onCreate; the reward reminders are posted only when
			// it is true, and setRewardNotif checks it again itself.
			if(rewardNotif)
			{
				handler3.postDelayed(new Runnable() {
					@Override
					public void run() {
						setRewardNotif(_notifID_rew);
					}
				}, 4500);   // waiting
			}

		mUnityPlayer.requestFocus();

		// Sends the locale string resource to the Unity object _LNG. If the resource is missing,
		// Unity gets local_en instead, so the game always receives some language.
		try {
			UnityPlayer.UnitySendMessage("_LNG", "SetLanguage", getResources().getString(R.string.language_set));
			Log.e("SetLanguage", "language_set");
		} catch (final Resources.NotFoundException e) {
			UnityPlayer.UnitySendMessage("_LNG", "SetLanguage", "local_en" );
			e.printStackTrace();
			Log.e("SetLanguage", "local_en");
		}

		adManager = AdManager.getInstance();
		adManager.createAds(this, this);

		if (_HasAppLovin > 0)
		{
			Log.e("initLovin", "yes");
			appLovinAdManager = AppLovinAdManager.getInstance();
			// AppLovin ads are created 3 s after the other ad manager, inside a posted Runnable
			// that runs on this activity's main thread.
			final Handler handler4 = new Handler();
			handler4.postDelayed(new Runnable() {
				@Override
				public void run() {
					appLovinAdManager.createAppLovinAds(UnityPlayerActivity.this, UnityPlayerActivity.this);
				}
			}, 3000);   // waiting
		}

		// The three receivers registered here are matched by the unregister calls in onDestroy,
		// with the AppLovin one also gated by _HasAppLovin.
		registerInnerReceiver();
		// network on/off
		registerNetworkChanges();
		if (_HasAppLovin > 0) {
			registerNetworkChangesAppLovin();
		}

		// Each onCreate counts as one session for the review logic, which later decides when the
		// review dialog may appear.
		rateManager = new RateManager(this);
		rateManager.setSessionCount();
	}

	/**
	 * Schedules a repeating broadcast to NotifReceiver starting at the given time and firing again
	 * every 7 days. idX is the request code, so calls with the same idX overwrite the same alarm.
	 */
	public void SetNotification(Calendar calendar, int idX)
	{
		Intent myIntent = new Intent(this, NotifReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), idX, myIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// repeat weekly
		long aWeek = AlarmManager.INTERVAL_DAY * 7;
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device. For example, calendar set
		// to next Tuesday 19:00 fires then and every Tuesday 19:00 after that.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), aWeek, pendingIntent);
	}

	AdManager adManager;
	AppLovinAdManager appLovinAdManager;
	RateManager rateManager;

	@Override
	protected void onStart() {
		super.onStart();
		lifecycleRegistry.markState(Lifecycle.State.STARTED);

		// Below Android 6.0 the torch is driven through the old Camera API, which needs an open
		// camera with a running preview. The camera is opened here with the flash off, ready for
		// flashLightOn. From 6.0 onward CameraManager.setTorchMode is used and no camera is held.
		try
		{
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
			{
				// device support camera flash!
				camSupp = true;
				// below 6.0 the old camera API keeps the camera open
				if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
				{
					if(camSupp)
					{
						// start camera
						cam = Camera.open();

						// get the parameter
						params = cam.getParameters();
						// set the parameter flash to OFF
						params.setFlashMode(Parameters.FLASH_MODE_OFF);
						// set the parameter flash to camera
						cam.setParameters(params);
						// starting the preview
						cam.startPreview();
					}
				}
			}

		}
		catch (Exception ec)
		{
			ec.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Ends the Flurry analytics session whenever the activity leaves the screen.
		FlurryAgent.onEndSession(this);

		// Releases the camera opened in onStart so other apps can use it while this one is
		// stopped; setting cam to null lets onStart open it again.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			if (cam != null) {
				// stop preview
				cam.stopPreview();
				// release camera resources
				cam.release();
				cam = null;
			}
		}


	}

	protected void onDestroy()
	{
		// Unity is shut down before the camera is released and the receivers are unregistered.
		mUnityPlayer.quit();
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
		{
			// Repeats the release from onStop in case the activity is destroyed while the camera
			// is still held; the null check makes a second release impossible.
			if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M && cam != null)
			{
				cam.stopPreview();
				cam.release();
				cam = null;
			}
		}
		super.onDestroy();
		lifecycleRegistry.markState(Lifecycle.State.DESTROYED);

		unregisterInnerReceiver() ;
		unregisterNetworkChanges();
		if (_HasAppLovin > 0) {
			unregisterNetworkChangesAppLovin();
		}
	}

	protected void onPause()
	{
		super.onPause();
		// The ad manager is paused before Unity, and on resume it is resumed before Unity, so the
		// two stay in step.
		adManagerPause();
		mUnityPlayer.pause();


	}

	private void adManagerPause() {
		if (adManager != null) {
			adManager.onPause();
		}

    }

	protected void onResume()
	{

		super.onResume();
		// Only STARTED and RESUMED are marked going up; onPause and onStop do not move the
		// registry back down.
		lifecycleRegistry.markState(Lifecycle.State.RESUMED);
		adManagerResume();
		mUnityPlayer.resume();
	}

	private void adManagerResume() {
		if (adManager != null) {
			adManager.onResume();
		}

	}

	/**
	 * Called from Unity when the player presses back. It shows the review dialog tagged back only
	 * when the rate manager allows it; any failure is logged with the current flow instead of
	 * propagating.
	 */
	public void RateOnBack()
	{
		Log.e("RateOnBack", "RateOnBack7: " + rateManager.getFlow());

		try
		{
			if(rateManager.canShowReviewOnBack())
			{
				rateManager.showReviewDialog("back");
				Log.e("RateOnBack", "RateOnBack77: " + rateManager.getFlow());
			}

		}
		catch (Throwable in) { Log.e("RateOnBack", "RateOnBack777: " + rateManager.getFlow()); }

	}

	public void onConfigurationChanged(Configuration newConfig)
	{
	super.onConfigurationChanged(newConfig);
	mUnityPlayer.configurationChanged(newConfig);
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
	super.onWindowFocusChanged(hasFocus);
	mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * Only ACTION_MULTIPLE events are injected here; all other key events take the normal dispatch
	 * path and reach onKeyDown or onKeyUp, which inject them.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{

		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);

		return super.dispatchKeyEvent(event);

	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

				return mUnityPlayer.injectEvent(event);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{


		// Back first hides a visible native ad. If a native interstitial was open and
		// closeNativeInterstitial closes it, back is consumed so Unity never sees it; otherwise
		// Unity still gets the key.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if ( adManager.nativeAdWrapper != null && adManager.nativeAdWrapper.getVisibility() == View.VISIBLE)
			{
				adManager.destroy_Native_AdMob();
			}

			if(adManager.closeNativeInterstitial())
			{
				return true;
			}
		}

		return mUnityPlayer.injectEvent(event);

	}

	public boolean onTouchEvent(MotionEvent event)
	{
	return mUnityPlayer.injectEvent(event);
	}

	public boolean onGenericMotionEvent(MotionEvent event)
	{

		return mUnityPlayer.injectEvent(event) ;

	}

	/**
	 * Passes a path string to the Unity AdManager object; SetNativeAdsPath below is the reverse
	 * direction, handing a path from Unity to the Java ad manager.
	 */
	public void SetNativeAdsPathInUnity(String path)
	{
		UnityPlayer.UnitySendMessage("AdManager", "SetNativeAdsPath", path);
	}

	public void SetNativeAdsPath(String path)
	{
		adManager.SetNativeAdsPath(path);
	}

	public void ShowNativeList(String tp)
	{
		Log.e("ShowNativeList", "ShowNativeList: "  );
		adManager.ShowNativeList();
	}

	@Override
	public void sendNativeAdContent(String back_message){
		UnityPlayer.UnitySendMessage("AdManager","GetNativeAdContent", back_message);
	}

	public boolean IsNativeAdLoaded() {
		return adManager.IsNativeAdLoaded();
	}

	public void ShowBanner(String tp)
	{

	}

	/**
	 * If an AppLovin banner exists, it is hidden directly on the calling thread; otherwise the
	 * other manager's banner is hidden on the UI thread, because Unity calls arrive off it.
	 */
	public void HideBanner(String tp)
	{

		if (_HasAppLovin > 0) {

			if (appLovinAdManager.haveAppLovinBanner())
			{

				appLovinAdManager.hideBanner();
			}
			else
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						adManager.hideBanner();
					}
				});
			}
		}
		else
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					adManager.hideBanner();
				}
			});

		}

	}

	public void prikaziNativeP() {

		Log.e("ShowNativeList", "ShowNativeList:2 "  );
		adManager.ShowNativeList();
	}

	public void ShowInterstitial_NoAdmob()
	{

	}

	public void ShowInterstitial(String f)
	{

	}

	public void ShowInterstitial()
	{

	}

	public void ShowStartInterstital()
	{

	}

	public void ShowOfferWall(String tp)
	{

	}

	public void HaveOfferWall(String tp)
	{

	}

	/**
	 * Tells Unity's GameModeSelection that a rewarded video is ready by sending ima, checking
	 * AppLovin first and then the other manager. If neither has a video nothing is sent, so Unity
	 * must treat silence as not available.
	 */
	public void HaveWW(String tp)
	{

		if (_HasAppLovin > 0) {
			if (appLovinAdManager.haveAppLovinVideo()) {

				UnityPlayer.UnitySendMessage("GameModeSelection", "IzAS_statusRewardVideo", "ima");
			}
			else
			if (adManager.haveVideo()) {

				UnityPlayer.UnitySendMessage("GameModeSelection", "IzAS_statusRewardVideo", "ima");
			}
		}
		else {
			if (adManager.haveVideo()) {

				UnityPlayer.UnitySendMessage("GameModeSelection", "IzAS_statusRewardVideo", "ima");
			}
		}

	}

	/**
	 * Same reply as HaveWW but only consults the non-AppLovin manager.
	 */
	public void HaveRewInt(String tp)
	{

		if (adManager.haveVideo())
		{
			UnityPlayer.UnitySendMessage("GameModeSelection","IzAS_statusRewardVideo", "ima");
		}

	}

	/**
	 * Stores the caller's id, then plays an AppLovin rewarded video if one is loaded, otherwise
	 * asks the other manager to show its video.
	 */
	public void ShowVideo(String back_message)
	{
		videoId = back_message;
		if (_HasAppLovin > 0) {
			if (appLovinAdManager.haveAppLovinVideo()) {
				appLovinAdManager.showVideoRewarded();
				Log.e("whatAds", "video applovin");
			} else {
				adManager.showVideo();
				Log.e("whatAds", "video applovin");
			}
		}
		else
		{
			adManager.showVideo();
		}
	}

	public void ShowRewardVide0(String back_message)
	{
		ShowVideo(back_message);
	}

	public void ShowRewInterstitial(String back_message)
	{

	}

	public void Eclipse_Reklame(String f)
	{
		ShowInterstitial();
	}

	public void Eclipse_Reklame()
	{
		ShowInterstitial();
	}

	public void reklama_Home_NoAdmob(String f)
	{
		ShowInterstitial_NoAdmob();
	}

	public void reklama_Done(String f)
	{
		ShowInterstitial();
	}


	public String videoId = "";
	boolean videoStarted = false;


	@Override
	public void onOfferwallAdCredited(int credits, int totalCredits, boolean credCurrencies) {

	}

	@Override
	public void videoRewardedInterstitial() {

		Log.e("Result : rew int", "videoRewardedInterstitial   UnitySendMessage");
	}

	@Override
	public void videoRewarded()
	{

		Log.e("Result : videoRewarded", "VideoEndedGood   UnitySendMessage");
		// Reward completion is reported to Unity through GameModeSelection; the message text
		// itself is fixed.
		UnityPlayer.UnitySendMessage("GameModeSelection", "IzAS_OdgledaoVideo", "test");

	}

	@Override
	public void nativeInterstitialClose()
	{
		// Native interstitial open and close pause and resume Unity so the game does not run
		// behind the full-screen ad.
		mUnityPlayer.resume();
	}

	@Override
	public void nativeInterstitialOpen()
	{
		mUnityPlayer.pause();
	}

	public void show_custom_exit(String tp)
	{
		ShowExitPanel();
	}

	/**
	 * Exit flow priority: the review dialog if the rate manager allows it, otherwise an exit ad
	 * when one is loaded, otherwise a plain exit dialog. Any throwable is logged and swallowed so
	 * a failed exit panel does not crash the game.
	 */
	public void ShowExitPanel()
	{
		try
		{
			Log.e("crossPromotest", "ShowExitPanel start: r3r4");

			if(rateManager.canShowReview())
			{
				Log.e("crossPromotest", "ShowExitPanel rate 333: ");
				rateManager.showReviewDialog("exit");
			}
			else
			{
				Log.e("crossPromotest", "ShowExitPanel hyhy5454: ");
				if (adManager.haveExitAd())
				{
					Log.e("crossPromotest", "ShowExitPanel 313: ");
					adManager.showExitDialog();
				}
				else
				{
					Log.e("crossPromotest", "ShowExitPanel 14680: ");
					adManager.showNoAdExitDialog();
				}
			}
		}
		catch (Throwable in)
		{
			Log.e("crossPromotest", "error: " + in);
		}


	}

	/**
	 * Returns the next reminder time at 19:00:00 on Friday when msg is true, or Tuesday when
	 * false. It also logs the chosen date to Flurry.
	 */
	public Calendar ActionDate(boolean msg)
	{
		Calendar now = Calendar.getInstance();
		Calendar alarmDate = Calendar.getInstance();

		// Setting DAY_OF_WEEK moves the date within the current week as defined by the default
		// locale, so the result can lie in the past.
		if(msg)
			alarmDate.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		else
			alarmDate.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);

		alarmDate.set(Calendar.HOUR_OF_DAY, 19);
		alarmDate.set(Calendar.MINUTE, 0);
		alarmDate.set(Calendar.SECOND, 0);


		long difference = alarmDate.getTimeInMillis() - now.getTimeInMillis();


		// Both a time already passed and one less than a day ahead are moved a week later. For
		// example, on Tuesday at 18:00 the difference is one hour, so the alarm lands on next
		// Tuesday at 19:00, and on Wednesday it is negative, so it also goes to next Tuesday.
		if (difference <= 0)
		{
			alarmDate.add(Calendar.DAY_OF_MONTH, 7);
		}
		else if (difference < AlarmManager.INTERVAL_DAY)
		{
			alarmDate.add(Calendar.DAY_OF_MONTH, 7);
		}

		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
		Log.e("ALARM", simpleDateFormat.format(alarmDate.getTime()));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Date set", simpleDateFormat.format(alarmDate.getTime()));
		FlurryAgent.logEvent("Alarm Set ->", params);
		return alarmDate;
	}

	/**
	 * Splits Unity's event string into an event name and a click value, then logs them to Flurry.
	 * StringTokenizer treats each asterisk as a delimiter, so name***value and name*value both
	 * yield two tokens; an input with fewer than two tokens makes nextToken throw
	 * NoSuchElementException.
	 */
	public void callFlurry(String ev)
	{
		Log.e("filter", "flurry" + ev + "!!!!");
		StringTokenizer tokens = new StringTokenizer(ev, "***");

		String part1 = tokens.nextToken();
		String part2 = tokens.nextToken();

		Log.e("part1", part1);
		Log.e("part2", part2);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("click", part2);
		FlurryAgent.logEvent(part1, params);
	}

	public void callFlurry_single(String pt)
	{
		Log.e("filter", "callFlurry_single" + pt + "!!!!");
		FlurryAgent.logEvent(pt);
	}

	/**
	 * Answers through HaveWW, so Unity hears back only when a rewarded video is ready.
	 */
	public void ImaLiVideoReward(String tp)
	{
		HaveWW(subjectX);
	}

	String subjectX ;
	/**
	 * Static so the Camera opened in onStart and its Parameters are visible to the flash
	 * Runnables; these are used only below Android 6.0.
	 */
	public static Camera.Parameters params;
	public static Camera cam = null;

	/**
	 * Set true in onStart, or after the camera permission is granted, when the device reports a
	 * camera flash. flashLightOn does nothing while it is false.
	 */
	boolean camSupp = false;
	boolean flashStatus = false;

	/**
	 * Request code for the camera permission request. Storage requests use 2, which the switch
	 * below does not handle.
	 */
	static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode)
		{
			case REQUEST_ID_MULTIPLE_PERMISSIONS:
			{
				// An empty grantResults array means the request was cancelled and is treated as
				// denial. Either way Unity's _podaci_DD object gets true or false.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					UnityPlayer.UnitySendMessage("_podaci_DD", "GivePremissionToCameraFromAS", "true");

					try
					{
						// check flash is supported or not
						if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
						{
							// device support camera flash!
							camSupp = true;
						}

					}
					catch (Exception ec)
					{
						ec.printStackTrace();
					}


				} else {
					UnityPlayer.UnitySendMessage("_podaci_DD", "GivePremissionToCameraFromAS", "false");
				}
			}
		}
	}

	/**
	 * Posts a 30 ms vibration to the main looper after 100 ms. Prefixing 0 lets an empty argument
	 * parse as 0, while non-digit text throws NumberFormatException after the vibration has
	 * already been posted.
	 */
	public void Vibrate(String str_duration_miliSecs_as_string)
	{
		Log.e("Vibrate", "Vibrate");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try
				{
					((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(30 );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 100);

		Integer number = Integer.valueOf("0" + str_duration_miliSecs_as_string);
	}

	/**
	 * Produces one short flash: the torch is switched on after 50 ms and off after 100 ms. The off
	 * step runs only if flashStatus was set, meaning the on step succeeded.
	 */
	public void flashLightOn(String as)
	{
		try
		{
			if(camSupp)
			{

				flashStatus = false;
				Handler handler1 = new Handler(Looper.getMainLooper());
				handler1.postDelayed(new Runnable() {
					@Override
					public void run() {
				// check if marshmallow
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					try {
						CameraManager camManager = (CameraManager) getSystemService(CAMERA_SERVICE);
						// Uses the first camera id reported, so the torch belongs to whichever
						// camera the system lists first.
						String cameraId = camManager.getCameraIdList()[0];
						camManager.setTorchMode(cameraId, true);
						flashStatus = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// no marshmallow
				} else {
					try {
						// The old API path depends on cam and params set in onStart. Torch mode is
						// applied only when the camera lists it among its supported flash modes;
						// any exception, including a missing camera, is caught.
						if (params.getSupportedFlashModes().contains(Parameters.FLASH_MODE_TORCH)) {
							// set the flash mode to FLASH_MODE_TORCH
							params.setFlashMode(Parameters.FLASH_MODE_TORCH);
							// set the parameter to camera
							cam.setParameters(params);
							flashStatus = true;
							Log.e("flashLightOnFLASH_MOD", "flashLightOnFLASH_MOD");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("Exception e", "Exception e");
					}

				}
			}
			}, 50);   // waiting




				Handler handler2 = new Handler(Looper.getMainLooper());
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (flashStatus)
						{

							// check if marshmallow
							if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
								try {
									CameraManager camManager = (CameraManager) getSystemService(CAMERA_SERVICE);
									String cameraId = camManager.getCameraIdList()[0];
									camManager.setTorchMode(cameraId, false);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// no marshmallow
							} else {
								try {

									{
										// set the flash mode to FLASH_MODE_OFF
										params.setFlashMode(Parameters.FLASH_MODE_OFF);
										// set the parameter to camera
										cam.setParameters(params);

										Log.e("flashLightOnFLASH_OFF", "flashLightOnFLASH_OFF");


									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("printStackTrace e", "printStackTrace e");
								}

							}
						}

					}
				}, 100);   // waiting



			}
		} catch (Exception e) {
			// Only exceptions thrown while posting the Runnables reach this handler; failures
			// inside the Runnables are caught where they occur.
			e.printStackTrace();
			String mesg = "Exception flashLightOn()";
			Toast.makeText(getBaseContext(), mesg, Toast.LENGTH_SHORT).show();
			Log.e("LENGTH_SHORT", "LENGTH_SHORT");
		}

	}

	public void flashLightOff(String str)
	{

	}

	public boolean HasCameraaPremission()
	{
		boolean v = false;
		// Below Android 6.0 permissions are granted at install time, so the camera permission
		// counts as held.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			v = true;
		}
		else
		{
			int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
			if(cameraPermission == PackageManager.PERMISSION_GRANTED)
			{
				v = true;
			}
		}

		return v;
	}

	public void RequestCameraPremission()
	{
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_ID_MULTIPLE_PERMISSIONS);
	}


	/**
	 * Flashes only when the camera permission is already held; it does not request it.
	 */
	public void Flash(String str)
	{
		if(HasCameraaPremission())
		{
			flashLightOn("");
		}

	}

	/**
	 * Opens the system chooser with a plain-text share whose subject includes the app name and
	 * whose text is a store link.
	 */
	public void Share(String s)
	{
	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	sendIntent.setType("text/plain");
	String subject = "Play with " + getString(R.string.app_name) + ", simulator of various weaponry.";
	sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.revolvergunssim");

	startActivity(Intent.createChooser(sendIntent, "Share"));

	}

	/**
	 * Tries the market: scheme first; if no store app can handle it, ActivityNotFoundException
	 * triggers the web store page instead.
	 */
	public void Rate(String p)
	{
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intentX = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intentX);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	private boolean rewardNotif = false;
	/**
	 * Schedules up to three one-shot reminders at 18:30:30 on the next three days, tagged
	 * notifType rew, with request codes alarm_id, alarm_id+1 and alarm_id+2. daysLeft defaults to
	 * 7 and is written back unchanged. For example, daysLeft 2 sets only the first day's alarm,
	 * and 7 sets all three.
	 */
	public void setRewardNotif(int alarm_id) {
		if(!rewardNotif)
		{
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName()+".v2.playerprefs", Context.MODE_PRIVATE);
		int daysLeft = pref.getInt("daysLeft", 7);
		pref.edit().putInt("daysLeft", daysLeft).commit();

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 18);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 30);

		// calendar.add moves the date forward one day before each check, so the three alarms fall
		// on consecutive days.
		calendar.add(Calendar.DATE, 1);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
		Log.e("ALARM 1", sdf.format(calendar.getTime()));
		if(daysLeft > 1)
		{
			Intent myIntent = new Intent(this, NotifReceiver.class);
			myIntent.putExtra("notifType", "rew");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), alarm_id, myIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}

		calendar.add(Calendar.DATE, 1);
		Log.e("ALARM 2", sdf.format(calendar.getTime()));
		if(daysLeft > 2)
		{
			Intent myIntent2 = new Intent(this, NotifReceiver.class);
			myIntent2.putExtra("notifType", "rew");
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), alarm_id+1, myIntent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager2.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent2);
		}

		calendar.add(Calendar.DATE, 1);
		Log.e("ALARM 2", sdf.format(calendar.getTime()));
		if(daysLeft > 3)
		{
			Intent myIntent3 = new Intent(this, NotifReceiver.class);
			myIntent3.putExtra("notifType", "rew");
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(getApplicationContext(), alarm_id + 2, myIntent3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager3 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager3.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent3);
		}
	}

	private boolean imaNative = false;
	private boolean imaInterNative = true;
	private boolean gardaVan = true;
	private boolean f_PRO = false;


	public void More(String p)
	{

		// Opens one of two developer pages in the store, chosen by gardaVan.
		if(gardaVan)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1000000000000000001")));
		}
		else
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1000000000000000002")));
		}
	}

	/**
	 * Resumes Unity and tells its Main Camera object to continue, for returning from a native ad.
	 */
	void hlp_nativeResumeUnity()
	{
		mUnityPlayer.resume();
		Log.e("resume", "resume 3") ;
		UnityPlayer.UnitySendMessage("Main Camera", "nastaviContinueIzAS", "ok");
	}

	public void RequestReadWritePremission()
	{
		int reqCode = 2;
		ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, reqCode);
	}

	public boolean HasReadWritePremission()
	{
		boolean v = false;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			v = true;
			Log.e("!!!LOW SDK", "hasPremission");
		}
		else
		{
			int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(readPermission == PackageManager.PERMISSION_GRANTED)
			{
				v = true;
				Log.e("!!!PREMISSIoN", "hasPremission TRUE");
			}
			else
			{
				Log.e("!!!PREMISSIoN", "hasPremission FALSE");
			}
		}

		return v;
	}

	/**
	 * Pictures directory from Android 11 onward, otherwise external storage root. The value is
	 * recomputed before each save, and ShareMore builds its file path from it, so the two must
	 * agree.
	 */
	String dir_path = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : Environment.getExternalStorageDirectory()).getPath();
	private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			dir_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
		} else {
			dir_path = Environment.getExternalStorageDirectory().getPath();
		}

		// Without storage permission the save is abandoned after requesting it, so the caller must
		// retry once the permission is granted.
		if(!HasReadWritePremission())
		{
			RequestReadWritePremission();
			return;
		}

		File direct = new File(dir_path  + "/Pictures/ArmorySim/");
		if(!direct.exists()) {
			File wallpaperDirectory = new File(dir_path + "/Pictures/ArmorySim/");
			wallpaperDirectory.mkdirs();
		}

		File root = new File(dir_path + "/Pictures/ArmorySim/");
		File destination = new File(root, fileName + ".jpg");

		// An existing file with the same name is deleted first, so each save replaces the previous
		// image of that name.
		if(destination.exists())
		{
			destination.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(destination);
			// JPEG at quality 100; on a write error the method returns before scanning and
			// sharing.
			imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The media scan makes the new image appear in gallery apps; the completion callback
		// ignores the result.
		MediaScannerConnection.scanFile(this, new String[]{destination.getAbsolutePath()},null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) { }
				});

		// Sharing starts right after the scan request and does not wait for the scan to finish.
		ShareMore(fileName);
	}

	public void ShareMore(String _name_photo)
	{
		Intent sharingIntent = new Intent();

		// allow sharing a file:// uri on API 24+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Rebuilds the same path the save wrote to from dir_path and the name, so it must run
		// after createDirectoryAndSaveFile has set dir_path.
		String st = "file:///" +  dir_path + "/Pictures/ArmorySim/" + _name_photo + ".jpg";
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(st));
		sharingIntent.setType("image/jpeg");
		startActivity(sharingIntent);
	}


	public void refresh_Native_AdMob() {
		adManager.refresh_Native_AdMob();
	}

//Network
	BroadcastReceiver mNetworkReceiver;
	BroadcastReceiver mNetworkReceiverAppLovin;
	private void registerNetworkChanges()
	{
		try
		{
			mNetworkReceiver = new NetworkChangeReceiver();

			// The connectivity receiver is registered only on Android 6.0 and above; below that it
			// is created but never registered.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
		catch (Throwable error) {}

	}

	protected void unregisterNetworkChanges()
	{
		try
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, as happens below Android 6.0, so the exception is caught here.
			unregisterReceiver(mNetworkReceiver);
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
		}
		catch (java.lang.Error e)
		{

		}

	}

	private void registerNetworkChangesAppLovin()
	{
		try
		{
			mNetworkReceiverAppLovin = new NetworkChangeReceiverAppLovin();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				registerReceiver(mNetworkReceiverAppLovin, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
		catch (Throwable error) {}

	}

	protected void unregisterNetworkChangesAppLovin()
	{
		try
		{
			unregisterReceiver(mNetworkReceiverAppLovin);
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
		}
		catch (java.lang.Error e)
		{

		}

	}

	/**
	 * The null check covers a destroy before registration; other exceptions are swallowed for the
	 * same reason as the network receivers.
	 */
	protected void unregisterInnerReceiver()
	{
		try
		{
			if(innerReceiver != null)
			{
				unregisterReceiver(innerReceiver);
			}
		}
		catch (java.lang.Exception e) {}
		catch (java.lang.Error e) {}

	}

    InnerRecevier innerReceiver;
	private void registerInnerReceiver()
	{
		innerReceiver = new InnerRecevier();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the home or recent apps keys dismiss
		// system dialogs, which lets the receiver react to the app being left.
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(innerReceiver, filter);
	}

}
