package com.dalradex.egsapp.bean;

import com.dalradex.egsapp.base.IDetail;

/**
 * A person's or a visitor's detail as the info screen reads it. type is the PersonType of the
 * detail.
 */
public abstract class DetailWrapper<T> implements IDetail {
    private int type;

    public DetailWrapper(int type, T detail) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract boolean isUseful();

    public abstract String getQrCode();

    public abstract long getStart();

    public abstract long getEnd();
}
