/*
 * Response with a return code, a message and a DataBean giving an int version and the versionaddr
 * string.
 */
package com.renlevio.onenotice.module;

public class UpdataInfoModel extends BaseModel {

    public int retCode;
    public String message;
    public DataBean data;

    public static class DataBean {
        public int version;
        public String versionaddr;
    }
}
