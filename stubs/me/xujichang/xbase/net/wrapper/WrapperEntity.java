/*
 * Stand-in for the xbase library's WrapperEntity (the library is not served by any registry): the
 * JSON envelope {"code": int, "message": string, "data": ...} of every answer of the server.
 */
package me.xujichang.xbase.net.wrapper;

public class WrapperEntity<T> implements IWrapper<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public int get_Code() {
        return code;
    }

    @Override
    public T get_Data() {
        return data;
    }

    @Override
    public String get_Msg() {
        return message;
    }
}
