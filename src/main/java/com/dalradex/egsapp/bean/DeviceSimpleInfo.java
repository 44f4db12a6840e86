/*
 * Holds a device's name, code and IP address, copied from an EGSDevice or set one by one. equals
 * and hashCode use only the code, so two infos with the same code but different names or IPs are
 * equal and hash alike. DeviceAccessWrapper.judge relies on this equality when it searches its
 * list.
 */
package com.dalradex.egsapp.bean;

import com.google.common.base.Objects;

public class DeviceSimpleInfo {
    private String DeviceName;
    private String DeviceCode;
    private String DeviceIp;

    public DeviceSimpleInfo() {
    }

    /**
     * The device must not be null. Note the mapping: DeviceName comes from the sub-name, not from
     * SzDevName, and DeviceCode comes from the serial number.
     */
    public DeviceSimpleInfo(EGSDevice device) {
        DeviceName = device.getSzDevSubname();
        DeviceCode = device.getSzDevSerialnum();
        DeviceIp = device.getSzIpAddr();
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceCode() {
        return DeviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        DeviceCode = deviceCode;
    }

    public String getDeviceIp() {
        return DeviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        DeviceIp = deviceIp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceSimpleInfo that = (DeviceSimpleInfo) o;
        // Objects.equal treats two null codes as equal, so two infos that both lack a code compare
        // equal.
        return Objects.equal(DeviceCode, that.DeviceCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(DeviceCode);
    }
}
