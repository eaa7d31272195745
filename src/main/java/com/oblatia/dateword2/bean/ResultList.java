/*
 * Read-only holder of one text; the content field has no setter in this class.
 */
package com.oblatia.dateword2.bean;

/**
 * One written text of a finished task.
 */
public class ResultList {
    private String content;

    public String getContent() {
        return content;
    }
}
