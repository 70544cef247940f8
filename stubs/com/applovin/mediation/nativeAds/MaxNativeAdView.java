/* Stand-in for the AppLovin MAX SDK (no registry serves it): holds the bound layout a native ad renders into. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;
    private final View mainView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        mainView = binder.mainView != null
                ? binder.mainView
                : LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false);
        addView(mainView);
    }

    public TextView getTitleTextView() {
        return find(binder.titleTextViewId);
    }

    public TextView getBodyTextView() {
        return find(binder.bodyTextViewId);
    }

    public ImageView getIconImageView() {
        return find(binder.iconImageViewId);
    }

    public ViewGroup getOptionsContentViewGroup() {
        return find(binder.optionsContentViewGroupId);
    }

    /** Shows the placeholder ad in the bound views that exist. */
    void render(MaxNativeAd ad) {
        TextView title = getTitleTextView();
        if (title != null) {
            title.setText(ad.getTitle());
        }
        TextView body = getBodyTextView();
        if (body != null) {
            body.setText(ad.getBody());
        }
        // The call-to-action label is fixed, and the icon is a plain colour rather than the ad's
        // image.
        Button callToAction = find(binder.callToActionButtonId);
        if (callToAction != null) {
            callToAction.setText("Open");
        }
        ImageView icon = getIconImageView();
        if (icon != null) {
            icon.setImageDrawable(new ColorDrawable(MaxNativeAd.ORANGE));
        }
    }

    private <T extends View> T find(int id) {
        return id == 0 ? null : mainView.findViewById(id);
    }
}
