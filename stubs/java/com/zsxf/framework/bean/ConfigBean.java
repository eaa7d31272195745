// Stand-in for the maker's framework (com.zsxf.framework): answer of /config: the rows of one keyword.
package com.zsxf.framework.bean;

import java.util.List;

public class ConfigBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String configValue;
        private String remark;
        private String adType;
        private String payType;

        public String getConfigValue() {
            return configValue;
        }

        public String getRemark() {
            return remark;
        }

        public String getAdType() {
            return adType;
        }

        public String getPayType() {
            return payType;
        }
    }
}
