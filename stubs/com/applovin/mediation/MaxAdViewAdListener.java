/* Stand-in for the AppLovin MAX SDK (no registry serves it): the events of a banner. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
