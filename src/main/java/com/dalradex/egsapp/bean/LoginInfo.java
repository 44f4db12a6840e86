package com.dalradex.egsapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity stored in tbl_egs_user, one row per mobile number. e is the e-mail, m the mobile,
 * u the user name, uid the account id ("" once logged out) and p the password as typed at login.
 */
@Entity(tableName = "tbl_egs_user")
public class LoginInfo {
    private String e;
    @PrimaryKey
    @NonNull
    private String m;
    private String u;
    private String uid;
    private String p;

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
