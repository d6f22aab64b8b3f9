/*
 * One row of an activity list. It has plain public fields: ints stay 0 and strings stay null when
 * not set.
 */
package com.renlevio.onenotice.module;

public class ActiviListDataModel extends BaseModel {

    public int id;
    public String logo;
    public String title;
    public int status;
    public String begintime;
    public String region;
    public String detailed;
    public int number;
    public String hourly;
    public int collect;
    public String typename;
    public String artistname;
    public int signstatus;
    public int evaluation;
}
