/*
 * Response body for a merchant list: a return code, a message and a list of DataBean rows, one per
 * merchant.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class MerchantInfoModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public int merchantid;
        public String logo;
        public String merchantname;
        public int follownum;
        public int cooperation;
        public int attention;
    }
}
