/*
 * Response with a return code, a message and one DataBean holding a balance string and an id.
 */
package com.renlevio.onenotice.module;

public class PlayupInfoModel extends BaseModel {

    public int retCode;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String balance;
        public int id;
    }
}
