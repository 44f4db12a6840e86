/*
 * One pass record stating which person passed which device, and when. It also holds a float
 * temperature and three capture fields. passTime is kept as text in the "yyyy-MM-dd HH:mm:ss" form
 * shown in the sample. basePicture, capCardNum and capCardType are typed Object, so callers must
 * check their runtime type before using them. All members are plain accessors.
 */
package com.dalradex.egsapp.bean;

public class EGSRecord {/**
 * basePicture : null
 * capCardNum : null
 * capCardType : null
 * deviceCode : 67537675
 * deviceName : dvsage
 * passTime : 2018-09-14 15:02:29
 * personCode : 20263
 * temperature : 25.1
 */

    private Object basePicture;
    private Object capCardNum;
    private Object capCardType;
    private String deviceCode;
    private String deviceName;
    private String passTime;
    private String personCode;
    /**
     * personName, checkModeIndex and recordId do not appear in the sample. Each stays null or 0
     * until it is set.
     */
    private String personName;
    /**
     * A float cannot hold 25.1 exactly. Float.toString prints 25.1, but widening the value to
     * double shows 25.100000381469727, so compare temperatures with a tolerance rather than with
     * ==.
     */
    private float temperature;

    private int checkModeIndex;
    private int recordId;

    public int getCheckModeIndex() {
        return checkModeIndex;
    }

    public void setCheckModeIndex(int checkModeIndex) {
        this.checkModeIndex = checkModeIndex;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Object getBasePicture() {
        return basePicture;
    }

    public void setBasePicture(Object basePicture) {
        this.basePicture = basePicture;
    }

    public Object getCapCardNum() {
        return capCardNum;
    }

    public void setCapCardNum(Object capCardNum) {
        this.capCardNum = capCardNum;
    }

    public Object getCapCardType() {
        return capCardType;
    }

    public void setCapCardType(Object capCardType) {
        this.capCardType = capCardType;
    }


    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
