package com.dalradex.egsapp.bean;

import java.io.File;
import java.util.List;

/**
 * What the info screen sends to add or update a person or visitor: the new photo files and the
 * codes of the devices it may pass. startTime and endTime bound a visitor's access. The form has
 * no telephone or address field, so both stay null.
 */
public class DetailUpload {
    private int sex;
    private String name;
    private String cardNum;
    private String cardType;
    private List<File> files;
    private List<String> deviceCodes;
    private long startTime;
    private long endTime;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public List<String> getDeviceCodes() {
        return deviceCodes;
    }

    public void setDeviceCodes(List<String> deviceCodes) {
        this.deviceCodes = deviceCodes;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTelephone() {
        return null;
    }

    public String getAddress() {
        return null;
    }
}
