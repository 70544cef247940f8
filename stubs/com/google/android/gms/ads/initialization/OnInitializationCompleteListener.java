/* Stand-in for the AdMob SDK (no registry serves it): told when initialization is done. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
