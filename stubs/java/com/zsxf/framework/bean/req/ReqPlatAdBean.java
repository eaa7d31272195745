// Stand-in for the maker's framework (com.zsxf.framework): request of /ad/platform.
package com.zsxf.framework.bean.req;

public class ReqPlatAdBean {
    private String adType;
    private String appId;
    private String adsenseCode;
    private String channelNumber;
    private String appCode;

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdsenseCode(String adsenseCode) {
        this.adsenseCode = adsenseCode;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
