/*
 * Plain holder for one row of RECORD_BEAN: RecordBeanDao fills it through the seven-argument
 * constructor or the setters, and reads it back through the getters. Every field is a nullable
 * object, and null maps to a NULL column.
 */
package com.oblatia.dateword2.Entity;

import java.util.Date;

/**
 * A saved text: title, the text (desc), when it was made, the user's rating (accurate) and its
 * kind (type). Table RECORD_BEAN, see RecordBeanDao.
 */
public class RecordBean {
    /**
     * Null until the row is inserted; RecordBeanDao then writes the row id here, and a non-null id
     * is what marks the entity as stored.
     */
    private Long id;
    private String title;
    private String desc;
    /**
     * Kept as epoch milliseconds in an INTEGER column, while time is a separate free-text string
     * with no link to it.
     */
    private Date date;
    private String time;
    private String accurate;
    private String type;

    /**
     * The argument order matches columns 0 to 6 as readEntity reads them.
     */
    public RecordBean(Long id, String title, String desc, Date date, String time,
                      String accurate, String type) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.date = date;
        this.time = time;
        this.accurate = accurate;
        this.type = type;
    }

    public RecordBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAccurate() {
        return this.accurate;
    }

    public void setAccurate(String accurate) {
        this.accurate = accurate;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
