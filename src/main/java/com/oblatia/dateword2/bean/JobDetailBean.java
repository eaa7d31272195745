/*
 * Gson target filled by field name: code and msg carry the outcome and data.result the list of
 * ResultList items. data or result is null when its key is absent, so callers must check both.
 */
package com.oblatia.dateword2.bean;

import java.util.List;

/**
 * Answer of /ai/detail for a finished task: the written texts.
 */
public class JobDetailBean {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ResultList> result;

        public List<ResultList> getResult() {
            return result;
        }
    }
}
