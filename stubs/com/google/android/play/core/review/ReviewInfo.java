/* Stand-in for Play Core in-app review (no registry serves it): a granted review flow. */
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
