/*
 * Getter and setter bean for a config result: an int code with a msg, a String-to-String map in
 * obj, and the int values closeAd and vacationNormal.
 */
package draw.dkqoir.qiao.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    /**
     * The int fields stay 0 until their setters run.
     */
    private int closeAd;
    private int code;
    private String msg;
    /**
     * Stays null until setObj is called, so getObj can return null and callers must check before
     * doing lookups.
     */
    private Map<String, String> obj;
    private int vacationNormal;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacationNormal(int vacationNormal) {
        this.vacationNormal = vacationNormal;
    }
}
