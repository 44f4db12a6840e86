/*
 * Holds one response page's items as a list of T, read only through getList.
 */
package com.dalradex.egsapp.modules.server.bean;

import java.util.List;

/**
 * One page of server/find.
 */
public class ServerList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
