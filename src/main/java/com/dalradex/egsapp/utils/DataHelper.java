package com.dalradex.egsapp.utils;

import android.text.TextUtils;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.FacePhotoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists joined by "|" as the server takes them; an empty or missing list gives "".
 */
public class DataHelper {

    public static String splitCodes(List<String> codes) {
        return codes == null ? "" : TextUtils.join(EGSConst.Value.DIVIDE_FLAG, codes);
    }

    /**
     * The server addresses (remote URLs) of the photos.
     */
    public static String splitFacePhoto(List<FacePhotoWrapper> photos) {
        List<String> urls = new ArrayList<>();
        if (photos != null) {
            for (FacePhotoWrapper photo : photos) {
                urls.add(photo.getRemoteUrl());
            }
        }
        return splitCodes(urls);
    }
}
