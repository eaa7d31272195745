// Stand-in for the maker's framework (com.zsxf.framework): outcome of an ad request.
package com.zsxf.framework.ad;

public interface AdCallBackListener {
    void success(String adsenseCode);

    void fail(String adsenseCode);

    void error(String adsenseCode);

    void onTimeout(String adsenseCode);

    void close(String adsenseCode);
}
