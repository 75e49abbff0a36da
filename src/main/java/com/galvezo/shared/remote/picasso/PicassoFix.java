package com.galvezo.shared.remote.picasso;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

/**
 * The app's one Picasso. Its downloader is set explicitly: with OkHttp 1.x on the class path,
 * Picasso's own choice would need OkHttp 2.
 */
public class PicassoFix {

    private static Picasso sPicasso;

    public static synchronized Picasso with(Context context) {
        if (sPicasso == null) {
            Context appContext = context.getApplicationContext();
            sPicasso = new Picasso.Builder(appContext)
                    .downloader(new UrlConnectionDownloader(appContext))
                    .build();
        }
        return sPicasso;
    }
}
