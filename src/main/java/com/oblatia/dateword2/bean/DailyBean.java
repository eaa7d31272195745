/*
 * Gson target with one field; every other key in the answer is ignored.
 */
package com.oblatia.dateword2.bean;

/**
 * Answer of the report page service: msg holds the written report.
 */
public class DailyBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
