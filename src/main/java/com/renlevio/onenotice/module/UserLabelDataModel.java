/*
 * One label row: labletype, lablenames and lableids, all kept as strings.
 */
package com.renlevio.onenotice.module;

public class UserLabelDataModel extends BaseModel {

    public String labletype;
    public String lablenames;
    public String lableids;
}
