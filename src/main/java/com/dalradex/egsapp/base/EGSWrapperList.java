package com.dalradex.egsapp.base;

import java.util.List;

/**
 * One page of a paged answer, such as the access records.
 */
public class EGSWrapperList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
