/* Stand-in for Meta Audience Network (no registry serves it): an ad, as its listener sees it. */
package com.facebook.ads;

public interface Ad {
}
