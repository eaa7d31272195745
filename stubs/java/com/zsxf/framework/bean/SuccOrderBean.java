// Stand-in for the maker's framework (com.zsxf.framework): a finished order shown on the VIP page.
package com.zsxf.framework.bean;

public class SuccOrderBean {
    private String userName;
    private String times;
    private String name;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
