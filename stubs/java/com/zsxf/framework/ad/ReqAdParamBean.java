// Stand-in for the maker's framework (com.zsxf.framework): parameters of one ad slot, and whether a rewarded ad earned its reward.
package com.zsxf.framework.ad;

public class ReqAdParamBean {
    String adsenseCode;
    private boolean rewardValid;

    public boolean isRewardValid() {
        return rewardValid;
    }
}
