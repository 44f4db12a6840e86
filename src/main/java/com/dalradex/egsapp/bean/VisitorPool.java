/*
 * Room entity for one pool visitor: card number, name and base picture, stored in
 * tbl_egs_visitor_pool.
 */
package com.dalradex.egsapp.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A visitor of the user's visitor pool, cached in tbl_egs_visitor_pool and keyed by id.
 */
@Entity(tableName = "tbl_egs_visitor_pool")
public class VisitorPool {
    @PrimaryKey
    private int id;
    private String cardNum;
    private String personName;
    private String basePicture;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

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
}
