// Stand-in for the maker's framework (com.zsxf.framework): one content row of /video/list (templates and report prompts).
package com.zsxf.framework.bean;

public class VideoInfoBean {
    private String title;
    private String keywords;
    private String params1;
    private String params2;
    private String params3;

    public String getTitle() {
        return title;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getParams1() {
        return params1;
    }

    public String getParams2() {
        return params2;
    }

    public String getParams3() {
        return params3;
    }
}
