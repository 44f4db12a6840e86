/*
 * Read-only contract for a record that exposes a name, a number, an int sex value, a code, face
 * photo wrappers and device access wrappers.
 */
package com.dalradex.egsapp.base;

import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.bean.FacePhotoWrapper;

import java.util.List;

public interface IDetail {
    public String getName();

    public String getNum();

    public int getSex();

    public List<FacePhotoWrapper> getPhotos();

    public String getCode();

    public List<DeviceAccessWrapper> getDevices();


}
