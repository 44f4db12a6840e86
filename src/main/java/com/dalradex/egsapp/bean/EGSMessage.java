/*
 * Room entity for the table tbl_egs_messages, where each row is one event or alarm message about a
 * device. seqid is the primary key, so two messages with the same seqid map to one row. Both time
 * fields are kept as strings in the form shown in the sample, and are never parsed here. It
 * carries the same fields as EGSNotification plus deviceLocation.
 */
package com.dalradex.egsapp.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tbl_egs_messages")
public class EGSMessage {

    /**
     * deviceType : 48
     * localTimeInfo : 2018-06-29 20:22:09
     * fastgateTime : 2018-06-29 20:22:00
     * alarmTypes : 0
     * deviceName : root
     * propertyAccountName : admin
     * deviceInfo : 高权限运维账号超出 5 次，门禁控制器
     * seqid : 1
     */

    private int deviceType;
    /**
     * Stored as text in the form "yyyy-MM-dd HH:mm:ss" shown in the sample. Comparing two of these
     * strings gives chronological order only while every value keeps that exact zero-padded form.
     */
    private String localTimeInfo;
    private String fastgateTime;
    private int alarmTypes;
    private String deviceName;
    private String propertyAccountName;
    private String propertyAccountPasswd;
    private String deviceInfo;
    @PrimaryKey
    private int seqid;
    /**
     * Capitalised unlike its neighbours, and its setter assigns it without this., because the
     * parameter szDevName differs from it in case.
     */
    private String SzDevName;
    private String deviceLocation;

    public String getPropertyAccountName() {
        return propertyAccountName;
    }

    public void setPropertyAccountName(String propertyAccountName) {
        this.propertyAccountName = propertyAccountName;
    }

    public String getPropertyAccountPasswd() {
        return propertyAccountPasswd;
    }

    public void setPropertyAccountPasswd(String propertyAccountPasswd) {
        this.propertyAccountPasswd = propertyAccountPasswd;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getLocalTimeInfo() {
        return localTimeInfo;
    }

    public void setLocalTimeInfo(String localTimeInfo) {
        this.localTimeInfo = localTimeInfo;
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

    public int getSeqid() {
        return seqid;
    }

    public void setSeqid(int seqid) {
        this.seqid = seqid;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getSzDevName() {
        return SzDevName;
    }

    public void setSzDevName(String szDevName) {
        SzDevName = szDevName;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }
}
