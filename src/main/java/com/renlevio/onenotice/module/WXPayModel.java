/*
 * Response with a return code, a message and one DataBean of six strings; even timestamp is kept
 * as a string rather than a number.
 */
package com.renlevio.onenotice.module;

public class WXPayModel extends BaseModel {

    public int retCode;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String prepayid;
        public String noncestr;
        public String sign;
        public String partnerid;
        public String packagep;
        public String timestamp;
    }
}
