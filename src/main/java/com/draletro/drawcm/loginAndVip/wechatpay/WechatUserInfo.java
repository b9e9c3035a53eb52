/*
 * Public fields for a user profile result, plus errcode and errmsg.
 */
package com.draletro.drawcm.loginAndVip.wechatpay;

public class WechatUserInfo {
    public String errcode;
    public String errmsg;
    public String headimgurl;
    public String nickname;
    public String openid;
}
