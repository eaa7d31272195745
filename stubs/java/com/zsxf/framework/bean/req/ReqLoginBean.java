// Stand-in for the maker's framework (com.zsxf.framework): request of /login.
package com.zsxf.framework.bean.req;

public class ReqLoginBean {
    private String appId;
    private String loginMode;
    private String openId;
    private String nickName;
    private String avatar;
    private String phone;
    private String channelNo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }
}
