/*
 * Person record with contact, identity and department fields, a list of face pictures and a list
 * of device access entries. The sample in the comment shows the shape of the incoming record, in
 * which Pictures and Devices arrive as arrays. Each picture entry is a nested PicturesBean, and
 * each device entry is a DeviceAccessWrapper. The files and codes lists are extra state alongside
 * these fields. All members are plain accessors with no logic.
 */
package com.dalradex.egsapp.bean;

import java.io.File;
import java.util.List;

public class EGSPersonInfo {
    /**
     * Telephone :
     * Address :
     * Sex : 1
     * Name : 0629
     * CardType :
     * IdCard :
     * DepartCode : 806918
     * Code : 00000000006579026
     * Pictures : [{"PersonFeaturePath":"","PersonCode":"00000000006579026","PicturePath":"http://face.example/media/face/1810/imgface_00000000006579026635835200512.jpg","Seqid":1}]
     * Devices : [{"Byres":null,"SzDevUsername":"admin","Account":"root","SzDevSubname":"DS-K1T804MF20180405V000","SzDevName":"dz","SzDevModel":"","ConnectMode":0,"EzTime":null,"DwDevPort":8000,"Seqid":528356,"SzIpAddr":"203.0.113.29","DwOrgId":2768492,"SzDevSerialnum":"67537415","Server":"gw.example:15000","AccountAlias":null,"SzDevType":9}]
     */
    private List<File> files;
    /**
     * Neither files nor codes appears in the sample record; both are null until set.
     */
    private List<String> codes;

    private String Telephone;
    private String Address;
    /**
     * An int that defaults to 0 when it is never set.
     */
    private int Sex;
    private String Name;
    private String CardType;
    private String IdCard;
    private String DepartCode;
    /**
     * In the sample, each picture's PersonCode carries this same value, which links a picture to
     * its person.
     */
    private String Code;
    private List<PicturesBean> Pictures;
    /**
     * Each entry pairs a DeviceSimpleInfo with an access flag and a time window. A list like this
     * is what the DeviceAccessWrapper constructor taking a list searches by device code to decide
     * access.
     */
    private List<DeviceAccessWrapper> Devices;

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getDepartCode() {
        return DepartCode;
    }

    public void setDepartCode(String departCode) {
        DepartCode = departCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public List<PicturesBean> getPictures() {
        return Pictures;
    }

    public void setPictures(List<PicturesBean> pictures) {
        Pictures = pictures;
    }

    public List<DeviceAccessWrapper> getDevices() {
        return Devices;
    }

    public void setDevices(List<DeviceAccessWrapper> devices) {
        Devices = devices;
    }

    /**
     * One face picture of a person: its path, the owning person's code, seqids, and status fields.
     * Only the first four fields appear in the sample.
     */
    public static class PicturesBean {
        /**
         * PersonFeaturePath :
         * PersonCode : 00000000006579026
         * PicturePath : http://face.example/media/face/1810/imgface_00000000006579026635835200512.jpg
         * Seqid : 1
         */

        private String PersonFeaturePath;
        private String PersonCode;
        private String PicturePath;
        private int Seqid;
        private int PersonSeqid;
        private String Cause;
        private int Status;

        /**
         * Status and ApplicationStatus default to 0 here, whereas FacePhotoWrapper starts its
         * copies of these values at -9.
         */
        private int ApplicationStatus;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        /**
         * This getter and the setter below read and write the PicturePath field, but their names
         * differ from it. Tools that find properties by accessor name see "personPicturePath",
         * while tools that use field names see "PicturePath".
         */
        public String getPersonPicturePath() {
            return PicturePath;
        }

        public void setPersonPicturePath(String personPicturePath) {
            PicturePath = personPicturePath;
        }

        public String getCause() {
            return Cause;
        }

        public void setCause(String cause) {
            Cause = cause;
        }

        public int getApplicationStatus() {
            return ApplicationStatus;
        }

        public void setApplicationStatus(int applicationStatus) {
            ApplicationStatus = applicationStatus;
        }

        /**
         * PersonSeqid is a separate value from Seqid, and neither is filled from the other.
         */
        public int getPersonSeqid() {
            return PersonSeqid;
        }

        public void setPersonSeqid(int personSeqid) {
            PersonSeqid = personSeqid;
        }

        public int getSeqid() {
            return Seqid;
        }

        public void setSeqid(int seqid) {
            Seqid = seqid;
        }

        public String getPersonFeaturePath() {
            return PersonFeaturePath;
        }

        public void setPersonFeaturePath(String personFeaturePath) {
            PersonFeaturePath = personFeaturePath;
        }

        public String getPersonCode() {
            return PersonCode;
        }

        public void setPersonCode(String personCode) {
            PersonCode = personCode;
        }
    }
}
