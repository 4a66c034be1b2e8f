package com.ixbevel.bean;

/**
 * 服务器返回的通用结构：state、msg、data
 */
public class BaseResponseBean {
    private int state;
    private String msg;
    /**
     * data is kept as a raw string, and callers parse it themselves.
     */
    private String data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * state为1表示成功
     */
    public boolean isSuccess() {
        // Any other state, including the default 0, counts as failure.
        return state == 1;
    }
}
