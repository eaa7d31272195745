// Stand-in for the maker's framework (com.zsxf.framework): shows an ad for a slot. No ad service is present here, so no ad loads and the listener hears fail.
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdCommonUtils {
    public static void sendAdRequest(ReqAdParamBean params, Context context, Activity activity,
                                     ViewGroup container, AdCallBackListener listener) {
        if (listener != null) {
            listener.fail(params != null ? params.adsenseCode : null);
        }
    }
}
