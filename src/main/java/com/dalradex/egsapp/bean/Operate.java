/*
 * Lists four operation kinds. ordinal() follows declaration order, so reordering the constants
 * changes any stored or compared ordinal value.
 */
package com.dalradex.egsapp.bean;

public enum Operate {
    //开门
    DEVICE_OPEN,
    DEVICE_PERSON,
    DEVICE_LOG,
    DEVICE_INFO,
}
