// Stand-in for the maker's framework (com.zsxf.framework): request of /user/function (the signed-in user's quota).
package com.zsxf.framework.bean.req;

public class ReqUserFuction {
    private String appId;
    private String token;
    private String productCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
