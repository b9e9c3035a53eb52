/*
 * Holds a login token result in public fields, with errcode and errmsg fields for errors.
 */
package com.draletro.drawcm.loginAndVip.wechatpay;

public class WechatLoginModel {
    public String access_token;
    public String errcode;
    public String errmsg;
    public int expires_in;
    public String openid;
    public String refresh_token;
    public String scope;
    public String unionid;

}
