/*
 * Application subclass that, after the parent App's own startup, registers the lifecycle callbacks
 * held by RealNameSDKManager so that object is told of every activity's lifecycle events in the
 * process.
 */
package com.bz.simplesdk.realname;

import android.app.Application;
import android.content.Context;

import com.gardavan.guns.App;
import com.game.realname.sdk.RealNameSDKManager;

public class FakeApp extends App {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseContextInit(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onCreateInit(this);
    }

    /**
     * Static, so it can be run with any Context; its body is empty, so attaching the base context
     * adds nothing beyond App's own handling.
     */
    public static void attachBaseContextInit(Context context) {
    }

    public static void onCreateInit(Application application) {
        application.registerActivityLifecycleCallbacks(RealNameSDKManager.activityLifecycleCallbacks);
    }

}
