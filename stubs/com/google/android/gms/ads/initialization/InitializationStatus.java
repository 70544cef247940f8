/* Stand-in for the AdMob SDK (no registry serves it): the result of initialization. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
