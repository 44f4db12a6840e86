/*
 * Holds one face photo, which may have a local path, a remote URL or both, plus two status values.
 * It can be built from a PersonDetail or VisitorDetail picture, from a bare URL, or empty.
 * getPhotoPath prefers the local path. Equality and hashing look only at the two paths, never at
 * the statuses.
 */
package com.dalradex.egsapp.bean;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

public class FacePhotoWrapper {

    /**
     * Both statuses stay -9 unless they are copied from a picture or set later. The no-argument
     * and URL-only constructors leave them at -9.
     */
    private int status = -9;
    private int applicationStatus = -9;
    private String remoteUrl;
    private String locPath;

    public FacePhotoWrapper() {
    }

    public FacePhotoWrapper(PersonDetail.Pictrue pictrue) {
        status = pictrue.getStatus();
        applicationStatus = pictrue.getApplicationStatus();
        remoteUrl = pictrue.getPersonPicturePath();
    }

    public FacePhotoWrapper(VisitorDetail.Pictrue pictrue) {
        // Visitor pictures give their status through getPicStatus, while person pictures use
        // getStatus.
        status = pictrue.getPicStatus();
        applicationStatus = pictrue.getApplicationStatus();

        remoteUrl = pictrue.getPicturePath();
    }

    public FacePhotoWrapper(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public int getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(int applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocPath() {
        return locPath;
    }

    public void setLocPath(String locPath) {
        this.locPath = locPath;
    }

    /**
     * A null or empty locPath falls through to remoteUrl. For example, locPath "" with remoteUrl
     * "u" returns "u". When both are empty, remoteUrl is returned as is, which may be null or "".
     */
    public String getPhotoPath() {
        if (!Strings.isNullOrEmpty(locPath)) {
            return locPath;
        }
        return remoteUrl;
    }

    /**
     * True only when both paths are null or empty. A wrapper that has only one of them is not
     * empty.
     */
    public boolean isEmpty() {
        return Strings.isNullOrEmpty(locPath) && Strings.isNullOrEmpty(remoteUrl);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FacePhotoWrapper that = (FacePhotoWrapper) o;
        // Two wrappers with the same paths but different statuses are equal and hash alike, so a
        // HashSet keeps only one of them.
        return Objects.equal(locPath, that.locPath) && Objects.equal(remoteUrl, that.remoteUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(locPath, remoteUrl);
    }
}
