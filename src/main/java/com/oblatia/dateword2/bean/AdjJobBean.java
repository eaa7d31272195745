/*
 * Gson target filled by field name: code and msg carry the outcome and data.taskId the task id;
 * data is null when the answer has no data object.
 */
package com.oblatia.dateword2.bean;

/**
 * Answer of /ai/submit: the id of the started writing task.
 */
public class AdjJobBean {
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
        private String taskId;

        public String getTaskId() {
            return taskId;
        }
    }
}
