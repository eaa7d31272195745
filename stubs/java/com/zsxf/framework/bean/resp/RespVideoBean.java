// Stand-in for the maker's framework (com.zsxf.framework): answer of /video/list.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class RespVideoBean extends RespCommon {
    private List<VideoInfoBean> rows;
    private String total;

    public List<VideoInfoBean> getRows() {
        return rows;
    }
}
