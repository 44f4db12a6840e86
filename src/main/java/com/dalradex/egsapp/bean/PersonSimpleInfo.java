/*
 * Summary of one person, stored as a Room entity in table tbl_egs_persons and keyed by the
 * non-null PersonCode. It also holds an in-memory picture list that is not persisted. getUsefulPic
 * picks one picture path from that list by status, and isEmpty tests whether name and card number
 * are both absent.
 */
package com.dalradex.egsapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.common.base.Strings;

import java.util.List;

@Entity(tableName = "tbl_egs_persons")
public class PersonSimpleInfo {

    private String PersonName;
    private int CardType;
    private int PersonType;
    private String CardNum;
    /**
     * The column is declared NOT NULL, so inserting an instance whose PersonCode is null fails.
     */
    @PrimaryKey
    @NonNull
    private String PersonCode;
    private int Seqid;
    /**
     * Excluded from the table, so rows read back through Room have a null list, and getUsefulPic
     * returns an empty string for them.
     */
    @Ignore
    private List<SimpleInfoPic> PicList;

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int cardType) {
        CardType = cardType;
    }

    public int getPersonType() {
        return PersonType;
    }

    public void setPersonType(int personType) {
        PersonType = personType;
    }

    public String getCardNum() {
        return CardNum;
    }

    public void setCardNum(String cardNum) {
        CardNum = cardNum;
    }

    public String getPersonCode() {
        return PersonCode;
    }

    public void setPersonCode(String personCode) {
        PersonCode = personCode;
    }

    /**
     * True only when both values are null or empty; a name alone, or a card number alone, makes it
     * false.
     */
    public boolean isEmpty() {
        return Strings.isNullOrEmpty(PersonName) && Strings.isNullOrEmpty(CardNum);
    }

    public int getSeqid() {
        return Seqid;
    }

    public void setSeqid(int seqid) {
        Seqid = seqid;
    }

    public List<SimpleInfoPic> getPicList() {
        return PicList;
    }

    public void setPicList(List<SimpleInfoPic> picList) {
        PicList = picList;
    }

    /**
     * Example: entries with status -2 and path A, then 1 and path B, then 3 and path C give B,
     * because B overwrites A and C is skipped. Adding a status-0 entry anywhere makes its path the
     * result as soon as the loop reaches it. With no usable entry the result is the empty string,
     * and a chosen entry with a null path gives null.
     */
    public String getUsefulPic() {
        String url = "";
        if (PicList == null || PicList.size() <= 0) {
            return url;
        }
        for (SimpleInfoPic spic : PicList) {
            if (spic.getPicStatus() == 3 || spic.getPicStatus() == -1) {
                //3,-1不显示
            } else if (spic.getPicStatus() == 0) {//审核通过，直接返回
                return spic.getPicPath();
            } else {//-2与其他状态都有显示
                url = spic.getPicPath();
            }
        }

        return url;
    }

    //-2 留存中 -1 不保留 0 审核通过 1-2-3无需审核
    public static class SimpleInfoPic {
        /**
         * Seqid : 1
         * PicPath : 当前用户证件照
         * PicStatus : 0
         */

        private int Seqid;
        private String PicPath;
        private int PicStatus;

        public int getSeqid() {
            return Seqid;
        }

        public void setSeqid(int seqid) {
            Seqid = seqid;
        }

        public String getPicPath() {
            return PicPath;
        }

        public void setPicPath(String picPath) {
            PicPath = picPath;
        }

        public int getPicStatus() {
            return PicStatus;
        }

        public void setPicStatus(int picStatus) {
            PicStatus = picStatus;
        }
    }
}
