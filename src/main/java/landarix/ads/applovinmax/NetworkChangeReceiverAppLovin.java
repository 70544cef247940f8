package landarix.ads.applovinmax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import landarix.ads.NetworkChangeReceiver;

/**
 * Posts the connected state to AppLovinAdManager.connectionFlag, which reloads the AppLovin ads
 * when the connection comes back.
 */
public class NetworkChangeReceiverAppLovin extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLovinAdManager.connectionFlag.postValue(NetworkChangeReceiver.isOnline(context));
    }
}
