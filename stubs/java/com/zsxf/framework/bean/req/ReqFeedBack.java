// Stand-in for the maker's framework (com.zsxf.framework): request of /feedback/add.
package com.zsxf.framework.bean.req;

public class ReqFeedBack {
    private String app_id;
    private String phone_num;
    private String feed_back;
    private String imei;
    private String appId;
    private String token;
    private String channelNumber;
    private String appCode;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setFeed_back(String feed_back) {
        this.feed_back = feed_back;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
