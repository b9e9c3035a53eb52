/*
 * LitePal-persisted record with nine public string fields, stored and queried through
 * LitePalSupport.
 */
package draw.dkqoir.qiao.loginAndVip.model;

import org.litepal.crud.LitePalSupport;

public class HsModel extends LitePalSupport {
    public String hs;
    public String a;
    public String b;
    public String c;
    public String d;
    public String astr;
    public String bstr;
    public String cstr;
    public String dstr;
}
