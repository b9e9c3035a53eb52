/*
 * Describes one purchasable membership product, storing every value as a string. getName and
 * getSubPrice are the only methods that derive anything. getName picks a display label by falling
 * back from accName to productName. getSubPrice parses the two price strings and subtracts them.
 * Every other method just reads or writes one field.
 */
package com.draletro.drawcm.loginAndVip.model;

import android.text.TextUtils;

/**
 * Every field is a string, prices included, so parse them before comparing or summing amounts.
 */
public class VipGoodsModel {
    private String accName;
    private String accNum;
    private String cardDayNum;
    private String cloudSpaceNum;
    /**
     * isSelect is text, not a boolean, so compare it as a string.
     */
    private String isSelect;
    private String lsPaperWork;
    private String paperWork;
    private String productKey;
    private String productName;
    private String productOriginalPrice;
    private String productPrice;

    public String getAccName() {
        return accName;
    }

    public String getAccNum() {
        return accNum;
    }

    public String getCardDayNum() {
        return cardDayNum;
    }

    public String getCloudSpaceNum() {
        return cloudSpaceNum;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getLsPaperWork() {
        return lsPaperWork;
    }

    /**
     * Display name. accName wins unless it is null or empty, in which case productName is used;
     * the result is null when both are unset.
     */
    public String getName() {
        // TextUtils.isEmpty treats null and "" alike. A whitespace-only accName such as " " is not
        // empty, so it is returned as it stands.
        if (TextUtils.isEmpty(accName)) {
            return productName;
        }
        return accName;
    }

    /**
     * Price drop: original price less price, 0 when either is not a number.
     */
    public double getSubPrice() {
        try {
            // For example, original "39.9" and price "29.9" give a value close to 10.0, since
            // double subtraction can carry tiny rounding error. A price above the original, say
            // "15" against "12", gives -3.0. The text "NaN" parses without error, so the result is
            // NaN rather than 0.
            return Double.parseDouble(productOriginalPrice) - Double.parseDouble(productPrice);
        } catch (RuntimeException e) {
            // A null string makes parseDouble throw NullPointerException and non-numeric text
            // makes it throw NumberFormatException. Both are RuntimeExceptions, so either one
            // lands here.
            return 0;
        }
    }

    public String getPaperWork() {
        return paperWork;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public void setAccNum(String accNum) {
        this.accNum = accNum;
    }

    public void setCardDayNum(String cardDayNum) {
        this.cardDayNum = cardDayNum;
    }

    public void setCloudSpaceNum(String cloudSpaceNum) {
        this.cloudSpaceNum = cloudSpaceNum;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setLsPaperWork(String lsPaperWork) {
        this.lsPaperWork = lsPaperWork;
    }

    public void setPaperWork(String paperWork) {
        this.paperWork = paperWork;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }
}
