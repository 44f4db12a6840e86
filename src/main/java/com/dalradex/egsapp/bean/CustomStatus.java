package com.dalradex.egsapp.bean;

/**
 * The outcome of a request as a screen sees it: the flag the caller passed with the request, the
 * answer's code and its message. The empty status carries flag -1, which no screen handles.
 */
public class CustomStatus {
    private int flag;
    private int code;
    private String msg;

    public CustomStatus() {
        this(-1, 0, null);
    }

    public CustomStatus(int flag, int code, String msg) {
        this.flag = flag;
        this.code = code;
        this.msg = msg;
    }

    public int getFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
