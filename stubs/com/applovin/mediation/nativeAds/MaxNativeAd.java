/* Stand-in for the AppLovin MAX SDK (no registry serves it): the placeholder content of a native ad. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MaxNativeAd {

    static final int ORANGE = Color.rgb(255, 140, 0);

    private final MaxNativeAdImage icon;
    private final View optionsView;

    MaxNativeAd(Context context) {
        Uri iconUri = iconFile(context);
        icon = iconUri == null ? null : new MaxNativeAdImage(iconUri);
        optionsView = new View(context);
        int size = Math.round(16 * context.getResources().getDisplayMetrics().density);
        optionsView.setMinimumWidth(size);
        optionsView.setMinimumHeight(size);
    }

    /**
     * Title and body are fixed texts here, where the SDK gives the loaded ad's own copy.
     */
    public String getTitle() {
        return "Sample ad";
    }

    public String getBody() {
        return "A stand-in ad, no network.";
    }

    public View getOptionsView() {
        return optionsView;
    }

    public MaxNativeAdImage getIcon() {
        return icon;
    }

    /** Writes a small solid orange PNG into the cache dir once; null if it cannot. */
    private static Uri iconFile(Context context) {
        // The icon is a locally generated solid image reused from the cache, not an image
        // downloaded for the ad.
        File file = new File(context.getCacheDir(), "standin_applovin_icon.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(ORANGE);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file.delete();
                return null;
            }
        }
        return Uri.fromFile(file);
    }

    public static class MaxNativeAdImage {

        private final Uri uri;

        private MaxNativeAdImage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
