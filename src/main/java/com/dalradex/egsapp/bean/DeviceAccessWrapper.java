/*
 * Pairs one device's identity, held as a DeviceSimpleInfo, with an access flag and a time window
 * in milliseconds. The flag is either passed in or worked out at construction by judge, which
 * searches a list of other wrappers for one whose identity equals this one. DeviceSimpleInfo
 * equality compares only the device code, so this search matches by code alone. The static
 * formatTime turns millisecond values such as startTime and endTime into text with a caller-given
 * pattern.
 */
package com.dalradex.egsapp.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceAccessWrapper {
    /**
     * 开始时间
     */
    private long startTime = 0;
    /**
     * 结束时间
     */
    private long endTime = 24 * 60 * 60 * 1000;
    /**
     * 是否有权限
     * {@link #judge(List)},判断自己是否在权限列表中
     */
    private boolean access = false;

    private DeviceSimpleInfo mSimpleInfo;

    public DeviceAccessWrapper(DeviceSimpleInfo simpleInfo) {
        mSimpleInfo = simpleInfo;
    }

    public DeviceAccessWrapper(DeviceSimpleInfo simpleInfo, boolean access) {
        mSimpleInfo = simpleInfo;
        this.access = access;
    }

    public DeviceAccessWrapper(EGSDevice egsDevice) {
        mSimpleInfo = new DeviceSimpleInfo(egsDevice);
    }

    /**
     * 判断自己是否有权限
     * 构造DeviceAccessWrapper对象
     */
    public DeviceAccessWrapper(EGSDevice egsDevice, List<DeviceAccessWrapper> list) {
        this.mSimpleInfo = new DeviceSimpleInfo(egsDevice);
        // This must come after mSimpleInfo is set on the line above, because judge compares each
        // list entry against mSimpleInfo. In the other order the comparison would be
        // info.equals(null), which is false for every entry, so access would always be false.
        this.access = judge(list);
    }

    /**
     * Returns true at the first entry whose simple info equals ours. A null list, an empty list,
     * or a list where every entry has null info or a different code gives false. For example, with
     * entries coded "A" then "B" and our code "B", the loop skips "A" and returns true at "B".
     */
    private boolean judge(List<DeviceAccessWrapper> list) {
        if (list == null) {
            return false;
        }
        for (DeviceAccessWrapper wrapper : list) {
            DeviceSimpleInfo info = wrapper.mSimpleInfo;
            if (info == null) {
                continue;
            }
            if (!info.equals(mSimpleInfo)) {
                continue;
            }
            return true;
        }
        return false;
    }

    public DeviceAccessWrapper() {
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

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public DeviceSimpleInfo getSimpleInfo() {
        return mSimpleInfo;
    }

    public void setSimpleInfo(DeviceSimpleInfo simpleInfo) {
        mSimpleInfo = simpleInfo;
    }

    public String getDeviceDuring() {
        return "00:00~23:59";
    }

    public String getQrCOde() {
        return null;
    }

    /**
     * A negative time returns the fixed text "未知" without formatting. Zero and positive values are
     * formatted with Locale.US in the default time zone, so a time of 0 with pattern "HH:mm" gives
     * the epoch's local hour and minute. A new formatter is built on each call, so no formatter
     * state is shared between calls.
     */
    public static String formatTime(long time, String pattern) {
        if (time < 0) {
            return "未知";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return format.format(new Date(time));
    }
}
