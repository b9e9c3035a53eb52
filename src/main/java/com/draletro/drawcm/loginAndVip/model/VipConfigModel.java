/*
 * Holds one membership configuration response: a status code and message, three int flags, and the
 * list of goods offered. Each field is read and written through its own accessor, with no logic
 * between them.
 */
package com.draletro.drawcm.loginAndVip.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialized id is computed from the class shape and
 * changes whenever the fields change.
 */
public class VipConfigModel implements Serializable {

    private int code;
    /**
     * An explicit 0 is the same as the int default, so an unset flag reads 0, just as one that was
     * set to 0 does.
     */
    private int isAliAppPay = 0;
    /**
     * isOpen has a getter but no setter in this class, so through these methods it stays 0.
     */
    private int isOpen = 0;
    private int isWechatAppPay = 0;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public int getIsAliAppPay() {
        return isAliAppPay;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getIsWechatAppPay() {
        return isWechatAppPay;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsAliAppPay(int isAliAppPay) {
        this.isAliAppPay = isAliAppPay;
    }

    public void setIsWechatAppPay(int isWechatAppPay) {
        this.isWechatAppPay = isWechatAppPay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only the list reference is stored, so later changes to the caller's list show through
     * getObj. obj stays null until this is called.
     */
    public void setObj(List<VipGoodsModel> obj) {
        this.obj = obj;
    }
}
