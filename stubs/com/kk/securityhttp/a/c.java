// Stand-in for the securityhttp library's server reply bean (no served package): {"code":..,"msg":..,"data":..}.
package com.kk.securityhttp.a;

public class c<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
