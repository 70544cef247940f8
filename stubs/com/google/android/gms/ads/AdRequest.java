/* Stand-in for the AdMob SDK (no registry serves it): an ad request, which carries nothing here. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
