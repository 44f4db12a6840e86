/*
 * Room entity for one pool person: name, base picture, card number and a numeric id, stored in
 * tbl_rgs_person_pool.
 */
package com.dalradex.egsapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A person of the user's person pool, cached in tbl_rgs_person_pool and keyed by personCode.
 */
@Entity(tableName = "tbl_rgs_person_pool")
public class PersonPool {
    private String personName;
    private String basePicture;
    private String cardNum;
    /**
     * A plain column; the row's key is personCode, not this id.
     */
    private int id;
    @PrimaryKey
    @NonNull
    private String personCode;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getBasePicture() {
        return basePicture;
    }

    public void setBasePicture(String basePicture) {
        this.basePicture = basePicture;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }
}
