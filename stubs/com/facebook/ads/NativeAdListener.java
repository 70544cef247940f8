/* Stand-in for Meta Audience Network (no registry serves it): the events of a native ad. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
