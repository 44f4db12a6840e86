/*
 * Value holder for one event notification, built through a single constructor that takes all ten
 * fields. Unlike EGSMessage it is not a Room entity and has no no-argument constructor, so every
 * value must be supplied at creation. Its fields match EGSMessage except that it has no
 * deviceLocation, and setters allow later changes.
 */
package com.dalradex.egsapp.bean;

public class EGSNotification {
    /**
     * deviceType : 48
     * propertyAccountPasswd : <password>
     * localTimeInfo : 2018-06-28 15:19:00
     * propertyAccountName : admin
     * fastgateTime : 2018-06-28 15:19:00
     * alarmTypes : 0
     * deviceName : root
     * SzDevName : 64D11FA27EF50773151
     * deviceInfo : 运维账号 admin 在 root 上进行了远程登录操作
     * seqid : 2
     */

    private int deviceType;
    private String propertyAccountPasswd;
    private String localTimeInfo;
    private String propertyAccountName;
    private String fastgateTime;
    private int alarmTypes;
    private String deviceName;
    private String SzDevName;
    private String deviceInfo;
    private int seqid;

    /**
     * The parameters follow the order in which the fields are declared. Seven of them are Strings,
     * so swapping two of them, for example localTimeInfo and fastgateTime, still compiles and
     * silently stores each value in the wrong field.
     */
    public EGSNotification(int deviceType, String propertyAccountPasswd, String localTimeInfo,
                           String propertyAccountName, String fastgateTime, int alarmTypes,
                           String deviceName, String szDevName, String deviceInfo, int seqid) {
        this.deviceType = deviceType;
        this.propertyAccountPasswd = propertyAccountPasswd;
        this.localTimeInfo = localTimeInfo;
        this.propertyAccountName = propertyAccountName;
        this.fastgateTime = fastgateTime;
        this.alarmTypes = alarmTypes;
        this.deviceName = deviceName;
        // No this. is needed here, because the field SzDevName and the parameter szDevName differ
        // in case.
        SzDevName = szDevName;
        this.deviceInfo = deviceInfo;
        this.seqid = seqid;
    }

    /**
     * The accessors below are plain: each returns or replaces one field and checks nothing.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getPropertyAccountPasswd() {
        return propertyAccountPasswd;
    }

    public void setPropertyAccountPasswd(String propertyAccountPasswd) {
        this.propertyAccountPasswd = propertyAccountPasswd;
    }

    public String getLocalTimeInfo() {
        return localTimeInfo;
    }

    public void setLocalTimeInfo(String localTimeInfo) {
        this.localTimeInfo = localTimeInfo;
    }

    public String getPropertyAccountName() {
        return propertyAccountName;
    }

    public void setPropertyAccountName(String propertyAccountName) {
        this.propertyAccountName = propertyAccountName;
    }

    public String getFastgateTime() {
        return fastgateTime;
    }

    public void setFastgateTime(String fastgateTime) {
        this.fastgateTime = fastgateTime;
    }

    public int getAlarmTypes() {
        return alarmTypes;
    }

    public void setAlarmTypes(int alarmTypes) {
        this.alarmTypes = alarmTypes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSzDevName() {
        return SzDevName;
    }

    public void setSzDevName(String szDevName) {
        SzDevName = szDevName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getSeqid() {
        return seqid;
    }

    public void setSeqid(int seqid) {
        this.seqid = seqid;
    }
}
