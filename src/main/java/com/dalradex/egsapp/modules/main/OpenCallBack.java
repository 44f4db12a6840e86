/*
 * Single-method callback receiving a Boolean result and a NETDEV_LOGIN_INFO_S.
 */
package com.dalradex.egsapp.modules.main;

import com.sdk.NETDEV_LOGIN_INFO_S;

public interface OpenCallBack {
    void openResult(Boolean result, NETDEV_LOGIN_INFO_S netdev_login_info_s);
}
