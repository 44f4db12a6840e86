/*
 * Room entity for the table tbl_egs_device, one row per device, keyed on the serial number. Its
 * fields mirror the sample record in the comment block, which shows the shape of the incoming
 * data. Apart from the two-argument constructor it has only plain getters and setters.
 * DeviceSimpleInfo reads the sub-name, serial number and IP address from it to build a device
 * identity.
 */
package com.dalradex.egsapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "tbl_egs_device", primaryKeys = "SzDevSerialnum")
public class EGSDevice {
    /**
     * Leaves every field at its Java default, so SzDevSerialnum stays null until a setter fills
     * it. A non-null value must be set before the object is stored, because that field is the
     * primary key.
     */
    public EGSDevice() {
    }

    /**
     * Sets only the name and the serial number. All other fields stay at their defaults: null for
     * strings, 0 for numbers and false for booleans.
     */
    public EGSDevice(@NonNull String szDevName, @NonNull String szDevSerialnum) {
        setSzDevName(szDevName);
        setSzDevSerialnum(szDevSerialnum);
    }

    public EGSDevice(DeviceAccessWrapper accessWrapper) {

    }

    /**
     * Account : root
     * Server : gw.example:15000
     * SzDevModel :
     * SzDevSerialnum : 67540860
     * ConnectMode : 0
     * SzDevUsername : undefined
     * ConnectId : 0
     * SzIpAddr : 203.0.113.28
     * DwOrgId : 2768492
     * AccountAlias :
     * SzDevType : 48
     * Byres :
     * IsShareDev : false
     * DevCloudId : 0
     * AddToPassway : 0
     * SzDevSubname : 64D11FA27EF50773151
     * Seqid : 520111
     * DwDevPort : 17000
     * SzDevName : 67540860
     * SzShareDevUsername :
     * KeepAliveStatus : false
     * DwValidityShareTime : 0
     */

    private String Account;
    private String Server;
    private String SzDevModel;
    @NonNull
    private String SzDevSerialnum;
    private int ConnectMode;
    private String SzDevUsername;
    /**
     * ConnectId and DwValidityShareTime are long values, while the other numeric fields are int.
     */
    private long ConnectId;
    private String SzIpAddr;
    private int DwOrgId;
    private String AccountAlias;
    private int SzDevType;
    private String Byres;
    /**
     * The matching getter is getIsShareDev rather than an is-prefixed name. Any code that finds
     * properties by accessor name will therefore see "isShareDev" as the property name.
     */
    private boolean IsShareDev;
    private int DevCloudId;
    private int AddToPassway;
    /**
     * This value, not SzDevName, is what DeviceSimpleInfo copies as the device name.
     */
    private String SzDevSubname;
    private int Seqid;
    private int DwDevPort;
    private String SzDevName;
    private String SzShareDevUsername;
    private boolean KeepAliveStatus;
    private long DwValidityShareTime;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getServer() {
        return Server;
    }

    public void setServer(String server) {
        Server = server;
    }

    public String getSzDevModel() {
        return SzDevModel;
    }

    public void setSzDevModel(String szDevModel) {
        SzDevModel = szDevModel;
    }

    public String getSzDevSerialnum() {
        return SzDevSerialnum;
    }

    public void setSzDevSerialnum(String szDevSerialnum) {
        SzDevSerialnum = szDevSerialnum;
    }

    public int getConnectMode() {
        return ConnectMode;
    }

    public void setConnectMode(int connectMode) {
        ConnectMode = connectMode;
    }

    public String getSzDevUsername() {
        return SzDevUsername;
    }

    public void setSzDevUsername(String szDevUsername) {
        SzDevUsername = szDevUsername;
    }

    public long getConnectId() {
        return ConnectId;
    }

    public void setConnectId(long connectId) {
        ConnectId = connectId;
    }

    public String getSzIpAddr() {
        return SzIpAddr;
    }

    public void setSzIpAddr(String szIpAddr) {
        SzIpAddr = szIpAddr;
    }

    public int getDwOrgId() {
        return DwOrgId;
    }

    public void setDwOrgId(int dwOrgId) {
        DwOrgId = dwOrgId;
    }

    public String getAccountAlias() {
        return AccountAlias;
    }

    public void setAccountAlias(String accountAlias) {
        AccountAlias = accountAlias;
    }

    public int getSzDevType() {
        return SzDevType;
    }

    public void setSzDevType(int szDevType) {
        SzDevType = szDevType;
    }

    public String getByres() {
        return Byres;
    }

    public void setByres(String byres) {
        Byres = byres;
    }

    public boolean getIsShareDev() {
        return IsShareDev;
    }

    public void setIsShareDev(boolean isShareDev) {
        IsShareDev = isShareDev;
    }

    public int getDevCloudId() {
        return DevCloudId;
    }

    public void setDevCloudId(int devCloudId) {
        DevCloudId = devCloudId;
    }

    public int getAddToPassway() {
        return AddToPassway;
    }

    public void setAddToPassway(int addToPassway) {
        AddToPassway = addToPassway;
    }

    public String getSzDevSubname() {
        return SzDevSubname;
    }

    public void setSzDevSubname(String szDevSubname) {
        SzDevSubname = szDevSubname;
    }

    public int getSeqid() {
        return Seqid;
    }

    public void setSeqid(int seqid) {
        Seqid = seqid;
    }

    public int getDwDevPort() {
        return DwDevPort;
    }

    public void setDwDevPort(int dwDevPort) {
        DwDevPort = dwDevPort;
    }

    public String getSzDevName() {
        return SzDevName;
    }

    public void setSzDevName(String szDevName) {
        SzDevName = szDevName;
    }

    public String getSzShareDevUsername() {
        return SzShareDevUsername;
    }

    public void setSzShareDevUsername(String szShareDevUsername) {
        SzShareDevUsername = szShareDevUsername;
    }

    /**
     * An is-prefixed getter for a boolean, unlike getIsShareDev above.
     */
    public boolean isKeepAliveStatus() {
        return KeepAliveStatus;
    }

    public void setKeepAliveStatus(boolean keepAliveStatus) {
        KeepAliveStatus = keepAliveStatus;
    }

    public long getDwValidityShareTime() {
        return DwValidityShareTime;
    }

    public void setDwValidityShareTime(long dwValidityShareTime) {
        DwValidityShareTime = dwValidityShareTime;
    }
}
