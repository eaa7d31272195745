/*
 * Request body built only through setters and then handed whole to RequestGetReward, which posts
 * it to the reward path.
 */
package com.oblatia.dateword2.bean;

/**
 * Request of /reward: the share reward for the signed-in user.
 */
public class RewardBean {
    /**
     * There are no getters, so these values are only read when the object is taken as a whole.
     */
    private String appId;
    private String channelNo;
    private String appCode;
    /**
     * An int field that is never set stays 0 and cannot be told apart from one set to 0.
     */
    private int coinNum;
    private int coinType;
    private int coinUnit;
    private int formType;
    private int type;
    private String sign;
    private String productCode;
    /**
     * The signed-in user's token goes in the same body as the reward fields.
     */
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public void setCoinUnit(int coinUnit) {
        this.coinUnit = coinUnit;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
