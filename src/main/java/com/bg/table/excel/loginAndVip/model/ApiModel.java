package com.bg.table.excel.loginAndVip.model;

/**
 * The account endpoints' answer: code 200 with the user in obj, else an error code and msg.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(User obj) {
        this.obj = obj;
    }
}
