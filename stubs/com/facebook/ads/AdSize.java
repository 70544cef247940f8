/* Stand-in for Meta Audience Network (no registry serves it): the size of a banner. */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
