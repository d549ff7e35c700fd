package com.umeng.socialize.media;

import android.content.Context;

/**
 * A plain stand-in for the Umeng share SDK's image, written from the app's calls (UMShareUtil):
 * the address of the picture that goes with a share.
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
