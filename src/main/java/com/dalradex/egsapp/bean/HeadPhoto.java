/*
 * Holds a small and a big picture string with plain accessors. Both fields are null until set, and
 * because they are package-private, other classes in this package can also read them directly.
 */
package com.dalradex.egsapp.bean;

public class HeadPhoto {
    String smalPicture;
    String bigPicture;

    public String getSmalPicture() {
        return smalPicture;
    }

    public void setSmalPicture(String smalPicture) {
        this.smalPicture = smalPicture;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }
}
