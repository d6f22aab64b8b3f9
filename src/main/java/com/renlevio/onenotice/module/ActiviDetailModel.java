/*
 * Response for one activity's detail: a status code, a message and a single DataBean record. All
 * fields are public and there is no logic.
 */
package com.renlevio.onenotice.module;

public class ActiviDetailModel extends BaseModel {

    public int retCode;
    public String message;
    public DataBean data;

    /**
     * Static nested class, so it can be created without an outer instance. Fields that are never
     * set stay 0 or null.
     */
    public static class DataBean {
        public int id;
        public int merchantid;
        public String title;
        public String typename;
        public String artistname;
        public int status;
        public String begintime;
        public String endtime;
        public String beforetime;
        public String detailed;
        public int number;
        public String hourly;
        public String introduce;
        public int like;
        public int collect;
        public String photourl;
        public String fuser;
        public int likenum;
        public int collectnum;
        public int browsenum;
        public int enrollnum;
    }
}
