/*
 * Loads images into ImageViews through Glide with a circular crop, and separately fetches a Bitmap
 * directly over HTTP.
 */
package com.dalradex.egsapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GlideControlUtil {
    public static void setCircleView(ImageView imageView, Object url, Context context) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public static void setCircleView2(ImageView imageView, Object url, Context context) {
        // Skips both the disk and memory caches, so the image is fetched again every time, even
        // when the URL is unchanged.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
    }

    /**
     * Blocks on network I/O, so it must run off the main thread; on the main thread Android
     * throws, the catch swallows it, and null is returned.
     */
    public static Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Only the connect phase is limited, to 6 seconds; no read timeout is set.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and that null is
            // what the method returns.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the connection, and with it a stream left open by a failed read.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }
}
