package com.dalradex.egsapp.ext.glide;

import com.bumptech.glide.request.RequestOptions;
import com.dalradex.egsapp.R;

/**
 * The options of the app's image loads: the default picture while loading.
 */
public class CustomGlideOptions {
    public static RequestOptions getDefaultOptions() {
        return RequestOptions.placeholderOf(R.drawable.ic_default);
    }
}
