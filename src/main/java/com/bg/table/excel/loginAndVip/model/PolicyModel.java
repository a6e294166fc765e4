/*
 * Holds a status code, a message and a nested object carrying one text field.
 */
package com.bg.table.excel.loginAndVip.model;

/**
 * 策略回调model
 */
public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    /**
     * Any int is accepted; nothing restricts it to the three constants above.
     */
    public int code;
    public String msg;

    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
