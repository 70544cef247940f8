/*
 * Stand-in for Play Core in-app review (no registry serves it): the request answers later, and
 * the review is a plain closable full-screen screen.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

import standin.StandIn;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        StandIn.later(() -> task.complete(new ReviewInfo()));
        return task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Task<Void> task = new Task<>();
        StandIn.showFullScreen(activity, "In-app review", () -> task.complete(null));
        return task;
    }
}
