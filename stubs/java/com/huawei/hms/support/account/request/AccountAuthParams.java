// Stand-in for the Huawei account kit's AccountAuthParams (the sign-in scopes asked for).
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
