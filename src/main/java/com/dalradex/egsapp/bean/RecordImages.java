/*
 * Pairs two picture strings, a base picture and an access picture, each stored and returned
 * unchanged through its own getter and setter.
 */
package com.dalradex.egsapp.bean;

public class RecordImages {
    private String basePicture;
    private String accessPicture;

    public String getBasePicture() {
        return basePicture;
    }

    public void setBasePicture(String basePicture) {
        this.basePicture = basePicture;
    }

    public String getAccessPicture() {
        return accessPicture;
    }

    public void setAccessPicture(String accessPicture) {
        this.accessPicture = accessPicture;
    }
}
