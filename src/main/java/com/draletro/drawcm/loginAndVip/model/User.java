/*
 * Holds one account's login and membership data as plain fields, read and written through paired
 * getters and setters with no logic between them. Membership state is spread over isVip, vipType,
 * vipDay, vipTimes and vipDeadline, and nothing here keeps those values consistent with each
 * other.
 */
package com.draletro.drawcm.loginAndVip.model;

/**
 * Mutable account holder. The setters store whatever they are given, without checks.
 */
public class User {
    private String id;
    /**
     * isOldUser is a String, not a boolean, so test it by comparing text. It reads null until it
     * is set.
     */
    private String isOldUser;
    /**
     * A primitive, so an unset value reads as 0. Every other field reads null until it is set.
     */
    private int isVip;
    private String loginType;
    private String nickName;
    private String orderNo;
    private String password;
    private String username;
    /**
     * vipDay and vipTimes are strings, so parse them before any arithmetic or comparison.
     */
    private String vipDay;
    private String vipTimes;
    private String vipType;

    public String getId() {
        return id;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    /**
     * This returns 0 both when isVip was never set and when it was set to 0, so callers cannot
     * tell those two cases apart.
     */
    public int getIsVip() {
        return isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * This returns the stored password exactly as it was set.
     */
    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getVipDay() {
        return vipDay;
    }

    public String getVipTimes() {
        return vipTimes;
    }

    public String getVipType() {
        return vipType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public void setVipTimes(String vipTimes) {
        this.vipTimes = vipTimes;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * Nothing in this class assigns token or vipDeadline. Through this class's own methods they
     * read null.
     */
    private String token;
    private String vipDeadline;

    public String getToken() {
        return token;
    }

    /**
     * vipDeadline is kept as text like the other VIP fields, so parse it before comparing it with
     * a time.
     */
    public String getVipDeadline() {
        return vipDeadline;
    }
}
