// Stand-in for the maker's framework (com.zsxf.framework): answer of /login: data is the new session token.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

public class RespLoginBean extends RespCommon {
    private String data;

    public String getData() {
        return data;
    }
}
