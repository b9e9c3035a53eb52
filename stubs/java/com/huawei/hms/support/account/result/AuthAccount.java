// Stand-in for the Huawei account kit's AuthAccount (a signed-in account; the stand-in never gives one).
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private String displayName;
    private String openId;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
