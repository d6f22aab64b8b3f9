/*
 * Response with a return code, a message and one DataBean of four strings: host, path, name and
 * frame1stName.
 */
package com.renlevio.onenotice.module;

public class PostFileModel extends BaseModel {

    public int retCode;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String host;
        public String path;
        public String name;
        public String frame1stName;
    }
}
